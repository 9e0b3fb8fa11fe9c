/*
 * Pairs an int id with a province name; the empty constructor leaves id at 0 and province null
 * until the setters run.
 */
package com.jalmerel.entity;

public class CityEntity {
	private int id;
	private String province;

	public CityEntity() {
	}

	public CityEntity(int id, String province) {
		this.id = id;
		this.province = province;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}
}
