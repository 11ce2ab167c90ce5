/*
 * Holds one usable coupon of the user. Only the id is numeric; amounts, counts, dates and type are
 * kept as strings that callers must parse themselves.
 */
package com.ellaza.zchs.app.bean;

/**
 * 可用优惠券
 * 
 */
public class CouponValidBean {

	private int id;// 代表用户优惠券信息的ID；
	private String template;// 代表优惠券的最大金额信息，单位是元；
	/**
	 * num and lastSum are both strings, so comparing the remaining count with the total, e.g. "3"
	 * against "10", needs parsing first.
	 */
	private String num;// 代表优惠券的数量；
	private String lastSum;// 代表优惠券剩余的数量；
	/**
	 * The date string is stored as received; nothing here checks that it matches the stated
	 * pattern.
	 */
	private String validDate;// 代表优惠券的有效期时间，格式是yyyy:MM:dd；
	private String sum;// 代表优惠券的最小金额信息，单位是元；
	private String remarks;// 代表优惠券的说明信息；
	private String type;// 代表优惠券的类型id；
	private String sname;
	private String total;

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	public String getTemplate() {
		return template;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getNum() {
		return num;
	}

	public void setLastSum(String lastSum) {
		this.lastSum = lastSum;
	}

	public String getLastSum() {
		return lastSum;
	}

	public void setValidDate(String validDate) {
		this.validDate = validDate;
	}

	public String getValidDate() {
		return validDate;
	}

	public void setSum(String sum) {
		this.sum = sum;
	}

	public String getSum() {
		return sum;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public void setSname(String sname) {
		this.sname = sname;
	}

	public String getSname() {
		return sname;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getTotal() {
		return total;
	}

}
