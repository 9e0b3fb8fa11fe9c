/*
 * Holds a status flag, a message, an order_id and a double balance. It exposes setters only, with
 * no getters to read them back.
 */
package com.jalmerel.entity;

public class HAccountBalance {
	private boolean status;
	private String message;
	private String order_id;
	private double balance;

	public void setStatus(boolean status) {
		this.status = status;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}
}
