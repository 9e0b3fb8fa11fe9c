/*
 * Built from a JSON object by parseJson, which takes the product name and turns each element of
 * "items" into a MembersEntity. Each of those gets a name, id card and avatar, and the results are
 * held as productName and members.
 */
package com.jalmerel.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class InsuranceOrderEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String productName;
	private List<MembersEntity> members;

	/**
	 * Fills this entity from the "insure" object of a cash log detail: the product name and the
	 * insured persons of "items".
	 */
	public InsuranceOrderEntity parseJson(JSONObject json) {
		// optString yields "" when "product" is absent, so productName is never null after
		// parsing.
		setProductName(json.optString("product"));
		List<MembersEntity> list = new ArrayList<MembersEntity>();
		JSONArray array = json.optJSONArray("items");
		// If "items" is missing or not an array, array is null and the loop stops at once. members
		// then becomes an empty list rather than null.
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject obj = array.optJSONObject(i);
			MembersEntity member = new MembersEntity();
			member.setRealname(obj.optString("name"));
			member.setIdCard(obj.optString("idcard"));
			member.setAvatar(obj.optString("avatar"));
			list.add(member);
		}
		// A fresh list replaces any earlier members, so parsing again does not append.
		setMembers(list);
		return this;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public List<MembersEntity> getMembers() {
		return members;
	}

	public void setMembers(List<MembersEntity> members) {
		this.members = members;
	}
}
