/*
 * One bank card record holding the card and bank, the holder's details, an avatar, and ids for the
 * record and the user. It implements Serializable with serialVersionUID fixed at 1, so adding or
 * removing fields does not by itself cause an InvalidClassException when reading. The type, userId
 * and mobile fields have setters only.
 */
package com.jalmerel.entity;

import java.io.Serializable;

public class BankEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private int type;
	private int userId;
	private String bank;
	private String card;
	private String avatar;
	private String idcard;
	private String mobile;
	private String realname;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public String getCard() {
		return card;
	}

	public void setCard(String card) {
		this.card = card;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}
}
