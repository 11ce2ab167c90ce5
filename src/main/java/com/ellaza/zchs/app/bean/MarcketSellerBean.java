/*
 * Holds one shop's listing data with the same kinds of values as EatSellerBean, but only sid is an
 * int. Stars, sales, prices, distance and the 0-or-1 flags are all strings.
 */
package com.ellaza.zchs.app.bean;

public class MarcketSellerBean {
	private int sid;
	private String img;// 照片地址
	private String time;// 时间
	private String longAlt;
	/**
	 * Flags such as isFreight are the strings "0" or "1", so checks must use equals on those
	 * strings rather than int comparison.
	 */
	private String isFreight;// 是否支持免邮，0否，1是
	/**
	 * Money and distance values are strings that must be parsed before any arithmetic, e.g. "12.5"
	 * into a float.
	 */
	private String freight;// 邮费
	private String evalStar;// 星级

	private String salesNum;// 销售量

	private String isMinus;// 是否返现,0否，1是

	private String sendUpPrices;// 起送价格

	private String sname;// 标题

	private String isOpen;// 营业时间 0不营业，1营业

	private String distance;// 距离
	private String isInvoice;// 是否可以发票,0否，1是

	public void setSid(int id) {
		this.sid = id;
	}

	public int getSid() {
		return sid;
	}

	public void setLongAlt(String longAlt) {
		this.longAlt = longAlt;
	}

	public String getLongAlt() {
		return longAlt;
	}

	public void setEvalStar(String evalStar) {
		this.evalStar = evalStar;
	}

	public String getEvalStar() {
		return evalStar;
	}

	public void setSalesNum(String salesNum) {
		this.salesNum = salesNum;
	}

	public String getSalesNum() {
		return salesNum;
	}

	public void setIsMinus(String isMinus) {
		this.isMinus = isMinus;
	}

	public String getIsMinus() {
		return isMinus;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getImg() {
		return img;
	}

	public void setSendUpPrices(String sendUpPrices) {
		this.sendUpPrices = sendUpPrices;
	}

	public String getSendUpPrices() {
		return sendUpPrices;
	}

	public void setSname(String sname) {
		this.sname = sname;
	}

	public String getSname() {
		return sname;
	}

	public void setIsOpen(String isOpen) {
		this.isOpen = isOpen;
	}

	public String getIsOpen() {
		return isOpen;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getDistance() {
		return distance;
	}

	/**
	 * The ServiceTime accessors read and write the time field; there is no getTime or setTime.
	 */
	public void setServiceTime(String serviceTime) {
		this.time = serviceTime;
	}

	public String getServiceTime() {
		return time;
	}

	public void setIsInvoice(String isInvoice) {
		this.isInvoice = isInvoice;
	}

	public String getIsInvoice() {
		return isInvoice;
	}

	public void setFreight(String freight) {
		this.freight = freight;
	}

	public String getFreight() {
		return freight;
	}

	public void setIsFreight(String isFreight) {
		this.isFreight = isFreight;
	}

	public String getIsFreight() {
		return isFreight;
	}

}
