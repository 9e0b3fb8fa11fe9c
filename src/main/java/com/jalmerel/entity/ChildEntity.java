/*
 * A tree node: each node has an id, a name and a parent id, and childDatas holds nodes of the same
 * type, so a whole tree nests under one root. The four-argument constructor leaves enabled and
 * ratio at 0; those two fields and parentId have setters only.
 */
package com.jalmerel.entity;

import java.util.List;

public class ChildEntity {
	private String id;
	private String name;
	private String parentId;
	private int enabled;
	private int ratio;
	private List<ChildEntity> childDatas;

	public ChildEntity() {
	}

	/**
	 * The list is stored as passed, not copied, so later changes to that list show up in this
	 * node.
	 */
	public ChildEntity(String id, String name, String parentId, List<ChildEntity> childDatas) {
		this.id = id;
		this.name = name;
		this.parentId = parentId;
		this.childDatas = childDatas;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public void setEnabled(int enabled) {
		this.enabled = enabled;
	}

	public void setRatio(int ratio) {
		this.ratio = ratio;
	}

	public List<ChildEntity> getChildDatas() {
		return childDatas;
	}

	public void setChildDatas(List<ChildEntity> childDatas) {
		this.childDatas = childDatas;
	}
}
