/*
 * Holds one coupon with plain accessors; it implements Serializable and has only int and String
 * fields, so it serializes without extra handling.
 */
package com.ellaza.zchs.app.bean;

import java.io.Serializable;

/**
 * A coupon (data.items of coupons_mylist / coupons_usable); type 1 = 通用, else only for seller sid.
 */
public class PrivilegeBean implements Serializable {
	private int id;
	private int sid;
	private int type;
	/**
	 * A String, not an int, so matching a template means comparing text such as "1".
	 */
	private String template;// "1".."4"
	/**
	 * sum and lastSum are kept as strings, so comparing or subtracting them needs parsing first; a
	 * missing value stays null, not 0.
	 */
	private String sum;
	private String lastSum;
	private String sname;
	private String validDate;
	private String remarks;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	public String getSum() {
		return sum;
	}

	public void setSum(String sum) {
		this.sum = sum;
	}

	public String getLastSum() {
		return lastSum;
	}

	public void setLastSum(String lastSum) {
		this.lastSum = lastSum;
	}

	public String getSname() {
		return sname;
	}

	public void setSname(String sname) {
		this.sname = sname;
	}

	public String getValidDate() {
		return validDate;
	}

	public void setValidDate(String validDate) {
		this.validDate = validDate;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
}
