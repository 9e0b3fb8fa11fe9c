/*
 * Holds one message: id, msgType, title, text, send time, topic type, activity url and a
 * ToParamsEntity. Every member is a setter, so the class only collects values.
 */
package com.jalmerel.entity;

public class MessageEntity {
	private int id;
	private int msgType;
	private String title;
	private String messagestring;
	/**
	 * sendtime is stored as a String, so no date parsing or format check happens here.
	 */
	private String sendtime;
	private String topictype;
	private String activityurl;
	private ToParamsEntity toParams;

	public void setId(int id) {
		this.id = id;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setMessagestring(String messagestring) {
		this.messagestring = messagestring;
	}

	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}

	public void setTopictype(String topictype) {
		this.topictype = topictype;
	}

	public void setActivityurl(String activityurl) {
		this.activityurl = activityurl;
	}

	public void setToParams(ToParamsEntity toParams) {
		this.toParams = toParams;
	}
}
