/*
 * Serializable holder of one project's summary: name, ids, role, unit, work flags and counters,
 * and a list of message strings, each read and written through a plain getter and setter.
 */
package com.jalmerel.entity;

import java.io.Serializable;
import java.util.List;

public class HomeProjectEntity implements Serializable {
	/**
	 * Fixed so serialized copies keep matching after compatible field changes; altering it makes
	 * older copies fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -8450939972930208114L;

	private String name;
	private long projectId;
	private int userRole;
	private String unitName;
	/**
	 * Read through isHasWork rather than getHasWork, which matters to tools that map JavaBean
	 * properties by accessor name.
	 */
	private boolean hasWork;
	private int signinPeopleNum;
	private long createrId;
	private int manHour;//管理员上一月统计工时
	private int signinNum;
	private String workType;
	/**
	 * getMessage returns the same list reference that setMessage stored, so changes through the
	 * returned list show in this object. The field is null until set.
	 */
	private List<String> message;
	/**
	 * An int, not a boolean, so getIsUnder returns the raw stored code; it is 0 until set.
	 */
	private int isUnder; 
	
	/**
	 * 是否实名制，1代表实名制，0代表未实名制
	 * */
	private int isRNS; 
	
	
	public int getIsRNS() {
		return isRNS;
	}

	public void setIsRNS(int isRNS) {
		this.isRNS = isRNS;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getProjectId() {
		return projectId;
	}

	public void setProjectId(long projectId) {
		this.projectId = projectId;
	}

	public int getUserRole() {
		return userRole;
	}

	public void setUserRole(int userRole) {
		this.userRole = userRole;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public boolean isHasWork() {
		return hasWork;
	}

	public void setHasWork(boolean hasWork) {
		this.hasWork = hasWork;
	}
	

	public int getSigninPeopleNum() {
		return signinPeopleNum;
	}

	public void setSigninPeopleNum(int signinPeopleNum) {
		this.signinPeopleNum = signinPeopleNum;
	}

	public long getCreaterId() {
		return createrId;
	}

	public void setCreaterId(long createrId) {
		this.createrId = createrId;
	}

	public int getManHour() {
		return manHour;
	}

	public void setManHour(int manHour) {
		this.manHour = manHour;
	}

	public int getSigninNum() {
		return signinNum;
	}

	public void setSigninNum(int signinNum) {
		this.signinNum = signinNum;
	}

	public String getWorkType() {
		return workType;
	}

	public void setWorkType(String workType) {
		this.workType = workType;
	}

	public int getIsUnder() {
		return isUnder;
	}

	public void setIsUnder(int isUnder) {
		this.isUnder = isUnder;
	}

	public List<String> getMessage() {
		return message;
	}

	public void setMessage(List<String> message) {
		this.message = message;
	}
	
}
