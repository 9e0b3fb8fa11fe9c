/*
 * Serializable holder of one dynamic entry: a long id, a text, a type string, a creation time and
 * a MonentEntity content object, each with a plain getter and setter.
 */
package com.jalmerel.entity;

import com.jalmerel.entity.DBEntity.MonentEntity;

import java.io.Serializable;

public class DynamicEntity implements Serializable {

	private static final long serialVersionUID = -5787426128168841806L;

	/**
	 * 动态ID
	 */
	private long dynamicId;
	/**
	 * 动态的文本
	 */
	private String dynamicText;
	
	/**动态类型*/
	private String dynamicType;
	
	/**
	 * 动态内容
	 */
	private MonentEntity content ;
	
	/**动态创建的时间*/
	private long dynamicCreated;

	/**
	 * Returns the MonentEntity reference given to setContent, or null if none was set. Serializing
	 * this object also serializes that content.
	 */
	public MonentEntity getContent() {
		return content;
	}

	public void setContent(MonentEntity content) {
		this.content = content;
	}

	public long getDynamicCreated() {
		return dynamicCreated;
	}

	public void setDynamicCreated(long dynamicCreated) {
		this.dynamicCreated = dynamicCreated;
	}

	public long getDynamicId() {
		return dynamicId;
	}

	public void setDynamicId(long dynamicId) {
		this.dynamicId = dynamicId;
	}

	public String getDynamicText() {
		return dynamicText;
	}

	public void setDynamicText(String dynamicText) {
		this.dynamicText = dynamicText;
	}

	public String getDynamicType() {
		return dynamicType;
	}

	public void setDynamicType(String dynamicType) {
		this.dynamicType = dynamicType;
	}

}
