/*
 * Pairs a bank name with its integer id through plain getters and setters.
 */
package com.ellaza.zchs.app.bean;

public class BankCateBean {
	private String bankName;// 银行名称
	private int bankId;// 银行ID

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankId(int id) {
		this.bankId = id;
	}

	public int getBankId() {
		return bankId;
	}
}
