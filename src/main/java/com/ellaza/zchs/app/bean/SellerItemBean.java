/*
 * Holds a short seller record for lists: an int sid, a name, sendUpPrices as a String and an int
 * isOpen. It has plain accessors and no validation, and unset fields read null or 0.
 */
package com.ellaza.zchs.app.bean;

public class SellerItemBean {
	private int sid;
	private String sendUpPrices;
	private String sname;
	private int isOpen;
	public int getSid() {
		return sid;
	}
	public void setSid(int sid) {
		this.sid = sid;
	}
	public String getSendUpPrices() {
		return sendUpPrices;
	}
	public void setSendUpPrices(String sendUpPrices) {
		this.sendUpPrices = sendUpPrices;
	}
	public String getSname() {
		return sname;
	}
	public void setSname(String sname) {
		this.sname = sname;
	}
	public int getIsOpen() {
		return isOpen;
	}
	public void setIsOpen(int isOpen) {
		this.isOpen = isOpen;
	}
	
}
