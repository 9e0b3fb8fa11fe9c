/*
 * Holds one choosable entry: id, sort, state, type, header, content, picurl, price and url. Only
 * picurl and url have getters; the rest are written through setters alone.
 */
package com.jalmerel.entity;

public class MedicaTreatmentChooseEntity {
	private int id;
	private int sort;
	private int state;
	private int type;
	private String header;
	private String content;
	private String picurl;
	/**
	 * price is kept as a String, so it holds whatever text is set, with no numeric parsing.
	 */
	private String price;
	private String url;

	public void setId(int id) {
		this.id = id;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
