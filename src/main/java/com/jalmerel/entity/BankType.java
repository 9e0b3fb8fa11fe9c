/*
 * Describes one kind of bank by its type, name, icon and identifier, all held as Strings. The only
 * constructor requires all four values, so there is no empty instance, though the setters can
 * still change each field afterwards.
 */
package com.jalmerel.entity;

public class BankType {
	private String type;
	private String bankName;
	private String bankIcon;
	private String bankIden;

	public BankType(String type, String bankName, String bankIcon, String bankIden) {
		this.type = type;
		this.bankName = bankName;
		this.bankIcon = bankIcon;
		this.bankIden = bankIden;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBankIcon() {
		return bankIcon;
	}

	public void setBankIcon(String bankIcon) {
		this.bankIcon = bankIcon;
	}

	public String getBankIden() {
		return bankIden;
	}

	public void setBankIden(String bankIden) {
		this.bankIden = bankIden;
	}
}
