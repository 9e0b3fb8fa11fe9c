/*
 * Holds three ints named name, icon and desc, fixed by the constructor. There are no setters, and
 * desc has no getter.
 */
package com.jalmerel.entity;

public class ServiceEntity {
	private int name;
	private int icon;
	private int desc;

	public ServiceEntity(int name, int icon, int desc) {
		this.name = name;
		this.icon = icon;
		this.desc = desc;
	}

	public int getName() {
		return name;
	}

	public int getIcon() {
		return icon;
	}
}
