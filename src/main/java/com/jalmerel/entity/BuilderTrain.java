/*
 * A train item with its id, name, creation time, and two counts for done and not done.
 */
package com.jalmerel.entity;

import java.util.Date;

public class BuilderTrain {
	/**
	 * trainId is a boxed Long and may be null.
	 */
	private Long trainId;
	private String trainName;
	/**
	 * The getter returns this same Date object, so changing it through the getter also changes
	 * this entity.
	 */
	private Date createTime;
	private int doneNumber;
	private int notDoneNumber;

	public Long getTrainId() {
		return trainId;
	}

	public void setTrainId(Long trainId) {
		this.trainId = trainId;
	}

	public String getTrainName() {
		return trainName;
	}

	public void setTrainName(String trainName) {
		this.trainName = trainName;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public int getDoneNumber() {
		return doneNumber;
	}

	public void setDoneNumber(int doneNumber) {
		this.doneNumber = doneNumber;
	}

	public int getNotDoneNumber() {
		return notDoneNumber;
	}

	public void setNotDoneNumber(int notDoneNumber) {
		this.notDoneNumber = notDoneNumber;
	}
}
