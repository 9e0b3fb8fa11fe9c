/*
 * Holds paging counters, a balance and lists of OrderEntity grouped under string keys, all set and
 * read through plain accessors.
 */
package com.jalmerel.entity;

import java.util.List;
import java.util.TreeMap;

public class CashLogEntity {
	private int pageNo;
	private int totalCount;
	private int pageSize;
	private int balance;
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * Starts as an empty TreeMap, so getMonths is non-null until setMonths(null). Keys iterate in
	 * String.compareTo order, so "10" comes before "9".
	 */
	private  TreeMap<String,List<OrderEntity>> months = new TreeMap<String , List<OrderEntity>>();
	
	

	public void setBalance(int balance) {
		this.balance = balance;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	
	public int getPageSize() {
		return pageSize;
	}

	public int getBalance() {
		return balance;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public int getPageNo() {
		return pageNo;
	}
	public TreeMap<String, List<OrderEntity>> getMonths() {
		return months;
	}

	public void setMonths(TreeMap<String, List<OrderEntity>> months) {
		this.months = months;
	}
	
	

}
