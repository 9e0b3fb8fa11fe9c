/*
 * Holds one project or class group: ids and role codes, names, a work type, a create time, a
 * company name, contract and training counts, and two MembersEntity lists for members and
 * managers. It is Serializable, with plain getters and setters for every field.
 */
package com.jalmerel.entity;

import java.io.Serializable;
import java.util.List;

public class ProjectClassEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * projectId is a long while groupId, createrId, userRole and hasCompany are ints, so an id
	 * above the int range fits here only in projectId.
	 */
	private long projectId;
	private int groupId;
	private int createrId;
	private int userRole;
	/**
	 * hasCompany is an int rather than a boolean, and this class puts no limit on its values.
	 */
	private int hasCompany;
	/**
	 * builder is a Boolean object, so it can be null as well as true or false. Unboxing a null
	 * getBuilder() into a boolean throws NullPointerException.
	 */
	private Boolean builder;
	private String name;
	private String unitName;
	private String workType;
	private String createTime;
	private String companyName;
	/**
	 * contractCount and trainCount are Strings, so arithmetic on them needs the caller to parse
	 * them first, for example "3" to 3.
	 */
	private String contractCount;
	private String trainCount;
	/**
	 * members and managers are separate lists, each stored by reference as passed to its setter. A
	 * person in both is held twice.
	 */
	private List<MembersEntity> members;
	private List<MembersEntity> managers;

	public long getProjectId() {
		return projectId;
	}

	public void setProjectId(long projectId) {
		this.projectId = projectId;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public int getCreaterId() {
		return createrId;
	}

	public void setCreaterId(int createrId) {
		this.createrId = createrId;
	}

	public int getUserRole() {
		return userRole;
	}

	public void setUserRole(int userRole) {
		this.userRole = userRole;
	}

	public int getHasCompany() {
		return hasCompany;
	}

	public void setHasCompany(int hasCompany) {
		this.hasCompany = hasCompany;
	}

	public Boolean getBuilder() {
		return builder;
	}

	public void setBuilder(Boolean builder) {
		this.builder = builder;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public String getWorkType() {
		return workType;
	}

	public void setWorkType(String workType) {
		this.workType = workType;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getContractCount() {
		return contractCount;
	}

	public void setContractCount(String contractCount) {
		this.contractCount = contractCount;
	}

	public String getTrainCount() {
		return trainCount;
	}

	public void setTrainCount(String trainCount) {
		this.trainCount = trainCount;
	}

	public List<MembersEntity> getMembers() {
		return members;
	}

	public void setMembers(List<MembersEntity> members) {
		this.members = members;
	}

	public List<MembersEntity> getManagers() {
		return managers;
	}

	public void setManagers(List<MembersEntity> managers) {
		this.managers = managers;
	}
}
