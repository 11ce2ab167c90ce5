/*
 * Holds the balance as a single String, null until set.
 */
package com.ellaza.zchs.app.bean;

/**
 * The balance (data of baseData_money).
 */
public class MoneyBean {
	private String money;

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}
}
