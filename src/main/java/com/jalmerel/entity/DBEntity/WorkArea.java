/*
 * A named area whose children list holds sub-areas of the same type, so areas nest to any depth;
 * children stays null until it is set.
 */
package com.jalmerel.entity.DBEntity;

import java.util.List;

public class WorkArea {
	private String name;
	private List<WorkArea> children;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<WorkArea> getChildren() {
		return children;
	}

	public void setChildren(List<WorkArea> children) {
		this.children = children;
	}
}
