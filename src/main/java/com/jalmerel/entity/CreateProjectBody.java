/*
 * Collects six values through a fluent builder: two names, a unit name, a mobile, a role and a
 * work type. The builder is the only way to create an instance because the constructor is private.
 * Each builder method stores one value and returns the builder, and build copies all six into a
 * new object. Setters can still change the values afterwards.
 */
package com.jalmerel.entity;

import java.io.Serializable;

/**
 * 创建工程的参数内容
 */
public class CreateProjectBody implements Serializable {

	/**
	 * Fixed so serialized copies keep matching after compatible changes.
	 */
	private static final long serialVersionUID = -424213019341923761L;
	private String bName;
	private String name;
	private String mobile;
	private int userRole;
	private String unitName;
	private String workType;

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public String getbName() {
		return bName;
	}

	public void setbName(String bName) {
		this.bName = bName;
	}

	public int getUserRole() {
		return userRole;
	}

	public void setUserRole(int userRole) {
		this.userRole = userRole;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getWorkType() {
		return workType;
	}

	public void setWorkType(String workType) {
		this.workType = workType;
	}

	/**
	 * Copies the builder's current values, so later builder calls do not affect a body that was
	 * already built.
	 */
	private CreateProjectBody(CreateProjectBodyBuilder builder){
		this.unitName = builder.unitName;
		this.bName = builder.bName;
		this.userRole = builder.userRole;
		this.mobile = builder.mobile;
		this.name = builder.name;
		this.workType = builder.workType;
	}

	/**
	 * Values never set stay null, and userRole stays 0. build can be called again to make further
	 * independent bodies.
	 */
	public static class CreateProjectBodyBuilder{
		private String unitName;
		private String bName;
		private String name;
		private String mobile;
		private int userRole;
		private String workType;

		public CreateProjectBodyBuilder unitName(String unitName){
			this.unitName = unitName;
			return this;
		}
		public CreateProjectBodyBuilder bName(String bName){
			this.bName = bName;
			return this;
		}

		public CreateProjectBodyBuilder userRole(int userRole){
			this.userRole = userRole;
			return this;
		}
		public CreateProjectBodyBuilder mobile(String mobile){
			this.mobile = mobile;
			return this;
		}
		public CreateProjectBodyBuilder name(String name){
			this.name = name;
			return this;
		}
		public CreateProjectBodyBuilder workType(String workType){
			this.workType = workType;
			return this;
		}

		public CreateProjectBody build(){
			return new CreateProjectBody(this);
		}
	}
}
