package com.jalmerel.entity;

import org.json.JSONObject;

public class DepositShowEntity {
	private int status;

	/**
	 * Reads the deposit status from the "content" object of a deposit query.
	 */
	public DepositShowEntity parseJson(JSONObject json) {
		setStatus(json.optInt("status"));
		return this;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
