/*
 * Holds one listed item with a name, brief, pic, url, unit and price, behind plain getters and
 * setters.
 */
package com.jalmerel.entity;

import java.math.BigDecimal;

public class InsRecord {
	private String name;
	private String brief;
	private String pic;
	/**
	 * price is a BigDecimal, so decimal amounts keep their exact value instead of being rounded as
	 * a double would be. It is null until set.
	 */
	private BigDecimal price;
	private String unit;
	private String url;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
