/*
 * Holds one property fee order from a list reply as five string fields with plain accessors.
 */
package com.ellaza.zchs.app.bean;

/**
 * A property fee order (data.items of estateBill_list).
 */
public class PayPropertyBean {
	private String oid;
	private String orderNum;
	private String totalPrice;
	private String startDate;
	/**
	 * A String, so checks must compare text such as "1" rather than a number; a null or any other
	 * value matches neither case.
	 */
	private String status;// "0" 未缴, "1" 已缴

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
