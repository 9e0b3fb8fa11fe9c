/*
 * Each constructor sets only its own fields and nothing changes them afterwards, so new
 * RemoteEvent("x") reports code 0 with a null string and a null object.
 */
package com.solrinex.sdk.event;

/**
 * 总线上传递的事件：数字码或字符串码，可带一个字符串或一个对象。
 */
public class RemoteEvent<T> {
	private int code;
	private String codeStr;
	private String str;
	private T obj;

	public RemoteEvent(int code) {
		this.code = code;
	}

	public RemoteEvent(String codeStr) {
		this.codeStr = codeStr;
	}

	public RemoteEvent(int code, String str) {
		this.code = code;
		this.str = str;
	}

	public RemoteEvent(int code, T obj) {
		this.code = code;
		this.obj = obj;
	}

	public int getCode() {
		return code;
	}

	public String getCodeStr() {
		return codeStr;
	}

	public String getStr() {
		return str;
	}

	public T getObj() {
		return obj;
	}
}
