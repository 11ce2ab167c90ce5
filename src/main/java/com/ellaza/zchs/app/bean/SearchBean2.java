/*
 * Holds one search result's image, title, remarks and price, all strings, with plain accessors;
 * unlike SearchBean it carries no id or type, so nothing here identifies which item was found.
 */
package com.ellaza.zchs.app.bean;

/**
 * An item found by baseData_searchAll.
 */
public class SearchBean2 {
	private String img;
	private String title;
	private String remarks;
	private String price;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
