/*
 * Holds one property bill found by a search: an int bill id plus room, owner, price, dates and
 * status as strings, with plain accessors.
 */
package com.ellaza.zchs.app.bean;

/**
 * A property bill (data.items of estateBill_search).
 */
public class PropertyListBean {
	private int billId;
	private String room;
	private String ownerName;
	private String totalPrice;
	/**
	 * The start and end dates are kept as text, so ordering or range checks need parsing first;
	 * nothing here requires the start to precede the end.
	 */
	private String startDate;
	private String endDate;
	private String status;// "0" 未缴, "1" 已缴

	public int getBillId() {
		return billId;
	}

	public void setBillId(int billId) {
		this.billId = billId;
	}

	public String getRoom() {
		return room;
	}

	public void setRoom(String room) {
		this.room = room;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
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

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
