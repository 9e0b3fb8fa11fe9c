/*
 * Plain data bean for one goods item with a name, image, label, price and link, each read and
 * written only through its getter and setter.
 */
package com.jalmerel.entity;

import java.math.BigDecimal;

public class AppGoods {
	private String name;
	private String image;
	private String label;
	/**
	 * BigDecimal keeps the price exact; compare prices with compareTo, because equals also
	 * compares scale.
	 */
	private BigDecimal price;
	private String url;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
