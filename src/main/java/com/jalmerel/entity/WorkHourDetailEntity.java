/*
 * Groups work-hour and daily bill records together with paging counters, totals and name fields.
 * The records are bucketed by string key in two TreeMaps, one holding WorkHourEntity lists and one
 * holding BillDailyEntity lists. The class only stores the maps, and the getters hand back the
 * same map objects, so edits made through them change this entity.
 */
package com.jalmerel.entity;

import java.util.List;
import java.util.TreeMap;

public class WorkHourDetailEntity {
	/**
	 * The paging counters are stored as given; nothing here checks them against the size of the
	 * maps.
	 */
	private int totalCount;
	private int pageNo;
	private int pageSize;
	private String realname;
	private String projectName;
	private int mangerId;
	private String remarkName;
	private int totalManhour;
	private int totalBill;
	
	/**
	 * TreeMap iterates its keys in String order. Equal-length digit keys come out in numeric
	 * order, but "9" sorts after "10", so keys need a fixed width to stay in numeric order.
	 */
	private TreeMap<String, List<WorkHourEntity>> months;
	private TreeMap<String, List<BillDailyEntity>> bills;
	
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public int getPageNo() {
		return pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public String getRealname() {
		return realname;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setTotalManhour(int totalManhour) {
		this.totalManhour = totalManhour;
	}

	public int getTotalManhour() {
		return totalManhour;
	}

	public int getTotalBill() {
		return totalBill;
	}

	public void setTotalBill(int totalBill) {
		this.totalBill = totalBill;
	}

	public TreeMap<String, List<WorkHourEntity>> getMonths() {
		return months;
	}

	public void setMonths(TreeMap<String, List<WorkHourEntity>> months) {
		this.months = months;
	}



	public TreeMap<String, List<BillDailyEntity>> getBills() {
		return bills;
	}



	public void setBills(TreeMap<String, List<BillDailyEntity>> bills) {
		this.bills = bills;
	}



	public int getMangerId() {
		return mangerId;
	}



	public void setMangerId(int mangerId) {
		this.mangerId = mangerId;
	}



	public String getRemarkName() {
		return remarkName;
	}



	public void setRemarkName(String remarkName) {
		this.remarkName = remarkName;
	}
	
	
}
