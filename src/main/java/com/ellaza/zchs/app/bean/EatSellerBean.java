/*
 * Holds one shop's listing data: id, photo, hours, rating, sales, delivery threshold, distance,
 * and yes-or-no flags for free shipping, cashback, open state and invoices. Unlike
 * MarcketSellerBean, which keeps the same kinds of values as strings, numbers here are typed: the
 * flags are int 0 or 1, and money, stars and distance are floats.
 */
package com.ellaza.zchs.app.bean;

public class EatSellerBean {

	private int sid;
	private String img;// 照片地址
	private String time;// 时间
	/**
	 * longAlt is a plain string stored and returned as set, with no parsing here.
	 */
	private String longAlt;
	private int isFreight;// 是否免邮，0否，1是
	private float freight;// 邮费

	private float evalStar;// 星级
	private int salesNum;// 销售量

	/**
	 * The flags are ints, so a value other than 0 or 1 is stored without any check.
	 */
	private int isMinus;// 是否返现,0否，1是

	private float sendUpPrices;// 起送价格

	private String sname;// 店铺名称
	private int isOpen;// 营业时间 0不营业，1营业

	/**
	 * distance is a float with no unit stated here.
	 */
	private float distance;// 距离
	private int isInvoice;// 是否可以发票,0否，1是

	public String getLongAlt() {
		return longAlt;
	}

	public void setLongAlt(String longAlt) {
		this.longAlt = longAlt;
	}

	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public float getEvalStar() {
		return evalStar;
	}

	public void setEvalStar(float evalStar) {
		this.evalStar = evalStar;
	}

	public int getSalesNum() {
		return salesNum;
	}

	public void setSalesNum(int salesNum) {
		this.salesNum = salesNum;
	}

	public int getIsMinus() {
		return isMinus;
	}

	public void setIsMinus(int isMinus) {
		this.isMinus = isMinus;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public float getSendUpPrices() {
		return sendUpPrices;
	}

	public void setSendUpPrices(float sendUpPrices) {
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

	public float getDistance() {
		return distance;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getIsInvoice() {
		return isInvoice;
	}

	public void setIsInvoice(int isInvoice) {
		this.isInvoice = isInvoice;
	}

	public float getFreight() {
		return freight;
	}

	public void setFreight(float freight) {
		this.freight = freight;
	}

	public int getIsFreight() {
		return isFreight;
	}

	public void setIsFreight(int isFreight) {
		this.isFreight = isFreight;
	}
}
