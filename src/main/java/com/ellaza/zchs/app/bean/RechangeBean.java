/*
 * Holds one recharge choice as an id and a price, both strings, with plain accessors; neither is
 * parsed or checked here.
 */
package com.ellaza.zchs.app.bean;

/**
 * A recharge option (data.items of recharge_list).
 */
public class RechangeBean {
	private String rid;
	private String price;

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
