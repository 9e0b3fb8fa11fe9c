package com.jalmerel.entity;

import java.util.List;

public class ProductEntity {
	private int id;
	private String name;
	private String remark;
	private List<PriceEntity> child;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public List<PriceEntity> getChild() {
		return child;
	}

	public void setChild(List<PriceEntity> child) {
		this.child = child;
	}
}
