/*
 * Holds one recharge template: its id, title, amount of money and the score it grants, with plain
 * getters and setters.
 */
package com.ellaza.zchs.app.bean;

/**
 * 充值
 * 
 */
public class ChargeBean {
	private int smId;// 充值模板id
	/**
	 * The amount is a float, so any arithmetic on it carries float rounding.
	 */
	private float smMoney;// 充值金额
	private int smScore;// 充值积分
	private String smTitle;// 充值标题
	public String getSmTitle() {
		return smTitle;
	}
	public void setSmTitle(String smTitle) {
		this.smTitle = smTitle;
	}
	public int getSmId() {
		return smId;
	}
	public void setSmId(int smId) {
		this.smId = smId;
	}
	public float getSmMoney() {
		return smMoney;
	}
	public void setSmMoney(float smMoney) {
		this.smMoney = smMoney;
	}
	public int getSmScore() {
		return smScore;
	}
	public void setSmScore(int smScore) {
		this.smScore = smScore;
	}

	
}
