package com.jalmerel.entity;

import java.util.List;

public class SignCountEntity {
	private String title;
	private List<SignCount> data;

	/**
	 * Row 0 of a section is its title, rows 1 and up are its members.
	 */
	public Object getItem(int position) {
		return position == 0 ? title : data.get(position - 1);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<SignCount> getData() {
		return data;
	}

	public void setData(List<SignCount> data) {
		this.data = data;
	}
}
