/*
 * Holds one recycling box order's number, weight, price and date as strings with plain accessors.
 */
package com.ellaza.zchs.app.bean;

/**
 * A recycling box order (data.items of garbageBox_orderList), a row of OrderInfoAdapter.
 */
public class OrderInfoListBean {
	/**
	 * oid has a getter but no setter, and nothing in this class assigns it, so a value can arrive
	 * only by writing the field directly; otherwise it stays null.
	 */
	private String oid;
	private String orderNum;
	private String weight;
	private String totalPrice;
	private String createDate;

	public String getOid() {
		return oid;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
}
