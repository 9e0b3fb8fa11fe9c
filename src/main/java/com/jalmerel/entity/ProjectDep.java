/*
 * Holds one project department assignment: project id and name, work type and code, staff type,
 * foreMan, labour, and the begin and end times of the addition. Every number uses a wrapper type,
 * so each value can be null to mean unset. It is Serializable, with plain accessors.
 */
package com.jalmerel.entity;

import java.io.Serializable;

public class ProjectDep implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Because projectId, staffType and foreMan are wrappers, == compares object references. equals
	 * is needed for values, and unboxing a null throws NullPointerException.
	 */
	private Long projectId;
	private String projectName;
	private String workType;
	private String workCode;
	private Integer staffType;
	private Integer foreMan;
	private String labour;
	/**
	 * addBeginTime and addEndTime are stored as given strings, and nothing checks that the begin
	 * comes before the end.
	 */
	private String addBeginTime;
	private String addEndTime;

	public Long getProjectId() {
		return projectId;
	}

	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getWorkType() {
		return workType;
	}

	public void setWorkType(String workType) {
		this.workType = workType;
	}

	public String getWorkCode() {
		return workCode;
	}

	public void setWorkCode(String workCode) {
		this.workCode = workCode;
	}

	public Integer getStaffType() {
		return staffType;
	}

	public void setStaffType(Integer staffType) {
		this.staffType = staffType;
	}

	public Integer getForeMan() {
		return foreMan;
	}

	public void setForeMan(Integer foreMan) {
		this.foreMan = foreMan;
	}

	public String getLabour() {
		return labour;
	}

	public void setLabour(String labour) {
		this.labour = labour;
	}

	public String getAddBeginTime() {
		return addBeginTime;
	}

	public void setAddBeginTime(String addBeginTime) {
		this.addBeginTime = addBeginTime;
	}

	public String getAddEndTime() {
		return addEndTime;
	}

	public void setAddEndTime(String addEndTime) {
		this.addEndTime = addEndTime;
	}
}
