/*
 * A product with an id, a name, a remark and its list of PriceEntity entries; setChild keeps the
 * list reference it is given.
 */
package com.jalmerel.entity;

import java.util.List;

public class ProductEntity {
	private int id;
	private String name;
	private String remark;
	private List<PriceEntity> child;

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setChild(List<PriceEntity> child) {
		this.child = child;
	}
}
