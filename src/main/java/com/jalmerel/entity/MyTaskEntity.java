/*
 * Holds one task: id, name, desc, url, create time, integral text, several int codes and the
 * actualNum and targetNum counters. userId, createTime, integralType, processType, validateType,
 * status and sort have setters only, so they can't be read back through this class.
 */
package com.jalmerel.entity;

public class MyTaskEntity {
	private int id;
	private int userId;
	private String name;
	private String desc;
	private String url;
	private String createTime;
	/**
	 * integralString is text kept apart from integralType, and nothing here ties the two together.
	 */
	private String integralString;
	private int integralType;
	private int processType;
	private int validateType;
	private int taskStrategy;
	/**
	 * taskStaus and status are separate fields: setTaskStaus writes only the first and setStatus
	 * only the second.
	 */
	private int taskStaus;
	private int status;
	private int sort;
	/**
	 * actualNum and targetNum are set independently, and nothing keeps actualNum at or below
	 * targetNum. A caller computing progress, say 3 of 5 as 0.6, must handle a targetNum of 0
	 * itself.
	 */
	private int actualNum;
	private int targetNum;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getIntegralString() {
		return integralString;
	}

	public void setIntegralString(String integralString) {
		this.integralString = integralString;
	}

	public void setIntegralType(int integralType) {
		this.integralType = integralType;
	}

	public void setProcessType(int processType) {
		this.processType = processType;
	}

	public void setValidateType(int validateType) {
		this.validateType = validateType;
	}

	public int getTaskStrategy() {
		return taskStrategy;
	}

	public void setTaskStrategy(int taskStrategy) {
		this.taskStrategy = taskStrategy;
	}

	public int getTaskStaus() {
		return taskStaus;
	}

	public void setTaskStaus(int taskStaus) {
		this.taskStaus = taskStaus;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public int getActualNum() {
		return actualNum;
	}

	public void setActualNum(int actualNum) {
		this.actualNum = actualNum;
	}

	public int getTargetNum() {
		return targetNum;
	}

	public void setTargetNum(int targetNum) {
		this.targetNum = targetNum;
	}
}
