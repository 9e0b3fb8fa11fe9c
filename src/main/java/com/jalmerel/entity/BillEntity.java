/*
 * Holds one bill record of nine fields and moves it between Android components as a Parcelable.
 * writeToParcel writes the fields in a fixed sequence, and CREATOR reads them back in that same
 * sequence through the setters. The two lists must therefore stay aligned whenever a field is
 * added, removed or reordered.
 */
package com.jalmerel.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class BillEntity implements Parcelable {
	private String targetId;
	private String targetRealname;
	private String avatar;
	private int type;
	private int amount;
	private String userId;
	private String mobile;
	private String note;
	private String date;

	
	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setTargetRealname(String targetRealname) {
		this.targetRealname = targetRealname;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public void setDate(String date) {
		this.date = date;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getAmount() {
		return amount;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getTargetId() {
		return targetId;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getMobile() {
		return mobile;
	}
	public String getTargetRealname() {
		return targetRealname;
	}

	public String getNote() {
		return note;
	}

	public String getDate() {
		return date;
	}

	public String getUserId() {
		return userId;
	}
	public int getType() {
		return type;
	}
	
	/**
	 * Returns 0 because no field is a file descriptor, so no special contents flag applies.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The sequence is targetRealname, amount, avatar, mobile, targetId, note, date, userId,
		// type. A Parcel keeps no field names, so reading in any other sequence would put values
		// into the wrong fields or read an int where a string was written.
		dest.writeString(targetRealname);
		dest.writeInt(amount);
		dest.writeString(avatar);
		dest.writeString(mobile);
		dest.writeString(targetId);
		dest.writeString(note);
		dest.writeString(date);
		dest.writeString(userId);
		dest.writeInt(type);
	}

	/**
	 * Android looks up this static field by name when unparceling. newArray only sizes an empty
	 * array for typed array reads.
	 */
	public static final Parcelable.Creator<BillEntity> CREATOR = new Creator<BillEntity>() {
		public BillEntity createFromParcel(Parcel source) {
			BillEntity create = new BillEntity();
			create.setTargetRealname (source.readString());
			create.setAmount (source.readInt());
			create.setAvatar (source.readString());
			create.setMobile(source.readString());
			create.setTargetId(source.readString());
			create.setNote (source.readString());
			create.setDate(source.readString());
			create.setUserId(source.readString());
			create.setType(source.readInt());
			return create;
		} 
		public BillEntity[] newArray(int size) {
			return new BillEntity[size];
		}
	};

}
