/*
 * Describes one bank account bound to the user; it is Serializable, so it can be passed wherever
 * Java serialization is used, such as Intent extras.
 */
package com.ellaza.zchs.app.bean;

import java.io.Serializable;

/**
 * 用户绑定的银行卡
 * 
 */
public class BankAccountBean implements Serializable{

	private int bindId;
	private String bindName;
	private String bankName;// 银行名称
	private String bindAccount;// 帐号
	private String bindType;
	private String isDef;// 代表是否为默认的账户信息，如果是1则代表是默认信息，如果是0则代表非默认信息；

	public void setBindType(String bindType) {
		this.bindType = bindType;
	}

	public String getBindType() {
		return bindType;
	}

	public void setIsDef(String isDef) {
		this.isDef = isDef;
	}

	public String getIsDef() {
		return isDef;
	}

	/**
	 * Accessor names differ from the fields: account name maps to bindName, bank account to
	 * bindAccount, and bank id to bindId.
	 */
	public void setAccountName(String accountName) {
		this.bindName = accountName;
	}

	public String getAccountName() {
		return bindName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankAccount(String bankAccount) {
		this.bindAccount = bankAccount;
	}

	public String getBankAccount() {
		return bindAccount;
	}

	public void setBankId(int bankId) {
		this.bindId = bankId;
	}

	public int getBankId() {
		return bindId;
	}

}
