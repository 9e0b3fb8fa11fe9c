/*
 * greenDAO row for a piece-count shortcut: value holds the shortcut as text and times holds how
 * often it was used.
 */
package com.jalmerel.entity.DBEntity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A keyboard shortcut value in pieces and how often it was entered.
 */
@Entity
public class UnitNumberEntity {
	/**
	 * If id is left null on insert, the AUTOINCREMENT column fills it in; an id that is already
	 * set is used as given.
	 */
	@Id(autoincrement = true)
	private Long id;
	private int times;
	private String value;

	public UnitNumberEntity(Long id, int times, String value) {
		this.id = id;
		this.times = times;
		this.value = value;
	}

	public UnitNumberEntity() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public int getTimes() {
		return times;
	}

	public void setTimes(int times) {
		this.times = times;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
