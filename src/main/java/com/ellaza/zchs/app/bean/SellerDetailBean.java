/*
 * Carries one seller's detail record as plain fields, each behind a getter and setter that copies
 * the value in or out with no checks. It implements Serializable, so a whole instance can be
 * written out, for example into an Android Bundle. Every field is a String or an int, so nothing
 * blocks serialization. No serialVersionUID is declared, so the runtime derives one from the class
 * shape, and adding or removing a field makes data written by an older build fail to read back.
 */
package com.ellaza.zchs.app.bean;

import java.io.Serializable;

public class SellerDetailBean implements Serializable{

	private int sid;
	private String sname;
	private String address;
	private String telePhone;
	/**
	 * The is-prefixed int fields (isOpen, isInvoice, isFreight, isMinus, isColl) accept any
	 * integer, since no range is enforced here, and each reads 0 until set.
	 */
	private int isOpen;
	private String time;
	private String invoiceStr;
	private int isInvoice;
	private String freightStr;
	/**
	 * freight and sendUpPrices look numeric but are Strings, so callers must parse them and handle
	 * null before comparing or adding them.
	 */
	private String freight;
	private int isFreight;
	private int isMinus;
	private String minusStr;
	private String sendUpPrices;
	private String longAlt;
	private String logo;
	private String evalStar;
	private int isColl;
	/**
	 * collectId is a String while sid is an int, so the two identifiers cannot be compared without
	 * converting one of them.
	 */
	private String collectId;
	private String remarks;
	private String link;
	
	

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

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

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getEvalStar() {
		return evalStar;
	}

	public void setEvalStar(String evalStar) {
		this.evalStar = evalStar;
	}

	public String getSendUpPrices() {
		return sendUpPrices;
	}

	public void setSendUpPrices(String sendUpPrices) {
		this.sendUpPrices = sendUpPrices;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public int getIsColl() {
		return isColl;
	}

	public void setIsColl(int isColl) {
		this.isColl = isColl;
	}

	public String getSname() {
		return sname;
	}

	public void setSname(String sname) {
		this.sname = sname;
	}

	public String getFreightStr() {
		return freightStr;
	}

	public void setFreightStr(String freightStr) {
		this.freightStr = freightStr;
	}

	public int getIsOpen() {
		return isOpen;
	}

	public void setIsOpen(int isOpen) {
		this.isOpen = isOpen;
	}

	public String getTelePhone() {
		return telePhone;
	}

	public void setTelePhone(String telePhone) {
		this.telePhone = telePhone;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	
	public String getInvoiceStr() {
		return invoiceStr;
	}

	public void setInvoiceStr(String invoiceStr) {
		this.invoiceStr = invoiceStr;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getIsInvoice() {
		return isInvoice;
	}

	public void setIsInvoice(int isInvoice) {
		this.isInvoice = isInvoice;
	}

	public String getFreight() {
		return freight;
	}

	public void setFreight(String freight) {
		this.freight = freight;
	}

	public int getIsFreight() {
		return isFreight;
	}

	public void setIsFreight(int isFreight) {
		this.isFreight = isFreight;
	}

	public int getIsMinus() {
		return isMinus;
	}

	public void setIsMinus(int isMinus) {
		this.isMinus = isMinus;
	}

	public String getMinusStr() {
		return minusStr;
	}

	public void setMinusStr(String minusStr) {
		this.minusStr = minusStr;
	}

	public String getCollectId() {
		return collectId;
	}

	public void setCollectId(String collectId) {
		this.collectId = collectId;
	}
	
}
