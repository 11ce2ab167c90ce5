/*
 * Holds one listing order's detail as plain fields with matching getters and setters, and does
 * nothing beyond storing them. It implements Serializable and every field is an int or a String,
 * so a whole instance can be written out and read back by Java serialization with no extra
 * handling.
 */
package com.ellaza.zchs.app.bean;

import java.io.Serializable;

/**
 * A listing order (data.obj of infoPublish_orderView).
 */
public class OrderInfoDetailBean implements Serializable {
	/**
	 * Status is a raw int with no names or range defined here, and a new instance holds 0 until it
	 * is set.
	 */
	private int status;
	private int isSeller;// 0 = 买家
	private String img;
	private String title;
	private String orderNum;
	private String moneyType;// "2" = 积分
	/**
	 * Kept as text, so any sum or comparison needs parsing first; whether the amount is money or
	 * points is decided by moneyType, not by this field.
	 */
	private String totalPrice;
	private String createDate;
	private String userName;
	private String cellPhone;
	private String address;
	private String remark;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getIsSeller() {
		return isSeller;
	}

	public void setIsSeller(int isSeller) {
		this.isSeller = isSeller;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getMoneyType() {
		return moneyType;
	}

	public void setMoneyType(String moneyType) {
		this.moneyType = moneyType;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getCellPhone() {
		return cellPhone;
	}

	public void setCellPhone(String cellPhone) {
		this.cellPhone = cellPhone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
