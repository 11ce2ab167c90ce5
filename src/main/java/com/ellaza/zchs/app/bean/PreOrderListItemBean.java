/*
 * Holds one on-site service booking as an int id and four strings with plain accessors.
 */
package com.ellaza.zchs.app.bean;

/**
 * An on-site service booking (data.items of serve_bookingList).
 */
public class PreOrderListItemBean {
	private int said;
	private String title;
	private String address;
	private String serveTime;
	/**
	 * The status is text, not a number, so it must be compared as a string; the class itself
	 * checks no range.
	 */
	private String status;// "1".."n"

	public int getSaid() {
		return said;
	}

	public void setSaid(int said) {
		this.said = said;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getServeTime() {
		return serveTime;
	}

	public void setServeTime(String serveTime) {
		this.serveTime = serveTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
