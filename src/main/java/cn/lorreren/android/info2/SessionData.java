/*
 * Plain mutable holder for a locally saved session, whose defaults mean nothing is stored and a
 * refresh is due.
 */
package cn.lorreren.android.info2;

/**
 * 本地保存的会话信息。新建时为“没有会话”：无保存时间、空会话、降级标记为占位值、需要刷新。
 */
public class SessionData {
	/** 保存时间，毫秒；-1 表示没有 */
	public long preTime = -1;
	public String session = "";
	public String demote = "XX||XX||XX||XX||XX";
	public boolean needRefresh = true;
}
