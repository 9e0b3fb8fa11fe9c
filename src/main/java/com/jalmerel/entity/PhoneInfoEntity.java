/*
 * Holds six string values, each written through its own setter with no checks; the class offers no
 * getters, and calling a setter again replaces the earlier value.
 */
package com.jalmerel.entity;

public class PhoneInfoEntity {
	private String partnerId;
	private String orgcode;
	private String paypassword;
	private String keyValue;
	private String agentId;
	private String password;

	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}

	public void setOrgcode(String orgcode) {
		this.orgcode = orgcode;
	}

	public void setPaypassword(String paypassword) {
		this.paypassword = paypassword;
	}

	public void setKeyValue(String keyValue) {
		this.keyValue = keyValue;
	}

	public void setAgentId(String agentId) {
		this.agentId = agentId;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
