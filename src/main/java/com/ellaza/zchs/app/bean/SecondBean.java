/*
 * Holds one list entry's display data as plain fields, each with a getter and setter and no
 * validation or derived values. Unset String fields stay null and int fields stay 0. Amounts and
 * status values such as totalPrice, statusTitle and statusColor are kept as Strings, so callers
 * must parse them before any arithmetic or comparison.
 */
package com.ellaza.zchs.app.bean;

public class SecondBean {
	private String title;
	private String content;
	private String img;
	private String createDate;
	private int num;
	private int oid;
	private int pid;
	private String totalPrice;
	private String statusTitle;
	private String orderNum;
	private String statusColor;
	private String status;

	public void setNum(int n) {
		this.num = n;
	}

	public int getNum() {
		return num;
	}

	public void setOid(int oi) {
		this.oid = oi;
	}

	public int getOid() {
		return oid;
	}

	public void setPid(int pi) {
		this.pid = pi;
	}

	public int getPid() {
		return pid;
	}

	public void setTotalPrice(String pric) {
		this.totalPrice = pric;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	/**
	 * The Dt accessor pair reads and writes createDate; there is no getter named after createDate
	 * itself.
	 */
	public void setDt(String dt) {
		this.createDate = dt;
	}

	public String getDt() {
		return createDate;
	}

	public void setStatusTitle(String sta) {
		this.statusTitle = sta;
	}

	public String getStatusTitle() {
		return statusTitle;
	}

	public void setOrderNum(String num) {
		this.orderNum = num;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setImg(String im) {
		this.img = im;
	}

	public String getImg() {
		return img;
	}

	public void setStatusColor(String c) {
		this.statusColor = c;
	}

	public String getStatusColor() {
		return statusColor;
	}

	public void setStatus(String sta) {
		this.status = sta;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * The Ti accessor pair is the only way to reach the title field.
	 */
	public void setTi(String ti) {
		this.title = ti;
	}

	public String getTi() {
		return title;
	}

	public void setContent(String con) {
		this.content = con;
	}

	public String getContent() {
		return content;
	}

}
