/*
 * Plain holder for one delivery address. It implements Serializable, so a whole address can be put
 * into an Intent or Bundle extra. isDef is a plain int, and the bean never checks that only one
 * address has it set. An unset aid or isDef reads as 0.
 */
package com.ellaza.zchs.app.bean;

import java.io.Serializable;

/**
 * A delivery address (data.items of address_list).
 */
public class AddrBean implements Serializable {
	private int aid;
	private String userName;
	private String cellPhone;
	private String address;
	private int isDef;// 1 = 默认地址

	public int getAid() {
		return aid;
	}

	public void setAid(int aid) {
		this.aid = aid;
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

	public int getIsDef() {
		return isDef;
	}

	public void setIsDef(int isDef) {
		this.isDef = isDef;
	}
}
