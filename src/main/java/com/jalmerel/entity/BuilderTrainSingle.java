/*
 * One entry with a name, a creation Date and a primitive boolean state that is false until set;
 * its getter is named getState rather than isState.
 */
package com.jalmerel.entity;

import java.util.Date;

public class BuilderTrainSingle {
	private String name;
	private Date createTime;
	private boolean state;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public boolean getState() {
		return state;
	}

	public void setState(boolean state) {
		this.state = state;
	}
}
