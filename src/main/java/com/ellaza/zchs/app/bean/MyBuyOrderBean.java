/*
 * Holds one order entry: identifiers and title as text, an int status, and statusTitle plus
 * statusColor, which are supplied with the order rather than derived from status here.
 */
package com.ellaza.zchs.app.bean;

/**
 * A points exchange order (data.items of infoExchange_orderList).
 */
public class MyBuyOrderBean {
	private String pid;
	private String oid;
	/**
	 * This class has no mapping from status to statusTitle or statusColor; the three are set
	 * independently and can disagree.
	 */
	private int status;
	private String title;
	private String exchangeTime;
	/**
	 * totalPrice is text and is not parsed here.
	 */
	private String totalPrice;
	private String img;
	/**
	 * Kept as a String exactly as received; any conversion to a color value happens outside this
	 * bean.
	 */
	private String statusColor;
	private String statusTitle;

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getExchangeTime() {
		return exchangeTime;
	}

	public void setExchangeTime(String exchangeTime) {
		this.exchangeTime = exchangeTime;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getStatusColor() {
		return statusColor;
	}

	public void setStatusColor(String statusColor) {
		this.statusColor = statusColor;
	}

	public String getStatusTitle() {
		return statusTitle;
	}

	public void setStatusTitle(String statusTitle) {
		this.statusTitle = statusTitle;
	}
}
