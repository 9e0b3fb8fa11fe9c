package com.jalmerel.entity;

public class MessageEntity {
	private int id;
	private int msgType;
	private String title;
	private String messagestring;
	private String sendtime;
	private String topictype;
	private String activityurl;
	private ToParamsEntity toParams;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessagestring() {
		return messagestring;
	}

	public void setMessagestring(String messagestring) {
		this.messagestring = messagestring;
	}

	public String getSendtime() {
		return sendtime;
	}

	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}

	public String getTopictype() {
		return topictype;
	}

	public void setTopictype(String topictype) {
		this.topictype = topictype;
	}

	public String getActivityurl() {
		return activityurl;
	}

	public void setActivityurl(String activityurl) {
		this.activityurl = activityurl;
	}

	public ToParamsEntity getToParams() {
		return toParams;
	}

	public void setToParams(ToParamsEntity toParams) {
		this.toParams = toParams;
	}
}
