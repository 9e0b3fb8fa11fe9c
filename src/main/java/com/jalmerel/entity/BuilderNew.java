/*
 * Serializable holder of an id, a name, a work type and a work code, each with a plain getter and
 * setter.
 */
package com.jalmerel.entity;

import java.io.Serializable;

public class BuilderNew  implements Serializable{
		
	 /**
	  * Fields have package access, so classes in this package can bypass the setters. builderId is
	  * a boxed Long and may be null.
	  */
	 Long builderId;
	 String builderName;
	 String worktype;//工种
	 String workcode;//工号
	public Long getBuilderId() {
		return builderId;
	}
	public void setBuilderId(Long builderId) {
		this.builderId = builderId;
	}
	public String getBuilderName() {
		return builderName;
	}
	public void setBuilderName(String builderName) {
		this.builderName = builderName;
	}
	public String getWorktype() {
		return worktype;
	}
	public void setWorktype(String worktype) {
		this.worktype = worktype;
	}
	public String getWorkcode() {
		return workcode;
	}
	public void setWorkcode(String workcode) {
		this.workcode = workcode;
	}
	 
}
