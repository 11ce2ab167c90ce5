/*
 * Holds one recharge record's title, price and date as strings with plain accessors, ready to be
 * shown as text without conversion.
 */
package com.ellaza.zchs.app.bean;

/**
 * A recharge record (data.items of recharge_detail), a row of RechangeInfoAdapter.
 */
public class RechangeDetailBean {
	private String title;
	private String price;
	private String createDate;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
}
