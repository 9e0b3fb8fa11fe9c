/*
 * Groups lists of MyScoreDetailEntity under string month keys, next to a totalCount set on its
 * own. The TreeMap iterates keys in ascending String order, so "10" comes before "9".
 */
package com.jalmerel.entity;

import java.util.List;
import java.util.TreeMap;

public class ScoreDetailMapEntity {
	private int totalCount;
	private TreeMap<String,List<MyScoreDetailEntity>> months;

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public TreeMap<String,List<MyScoreDetailEntity>> getMonths() {
		return months;
	}

	public void setMonths(TreeMap<String,List<MyScoreDetailEntity>> months) {
		this.months = months;
	}
}
