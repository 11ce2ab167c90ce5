/*
 * Holds one repair request as five strings with plain accessors.
 */
package com.ellaza.zchs.app.bean;

/**
 * A repair request (data.items of estateRepair_list).
 */
public class RepairsBean {
	/**
	 * repairId is a String while several other beans use int ids, so it is passed on as text.
	 */
	private String repairId;
	private String orderNum;
	private String title;
	private String createDate;
	/**
	 * Text, not a number, so callers compare strings; a null or a value outside the listed range
	 * passes through unchanged.
	 */
	private String status;// "0".."3"

	public String getRepairId() {
		return repairId;
	}

	public void setRepairId(String repairId) {
		this.repairId = repairId;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
