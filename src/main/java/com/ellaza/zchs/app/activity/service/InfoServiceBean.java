/*
 * Holds one service entry as plain get/set pairs with no checks: id, title, address, score, a
 * count and a phone number. Score is kept as text, while num is an int that stays 0 when it is
 * never set.
 */
package com.ellaza.zchs.app.activity.service;

/**
 * A convenience service (data.items of infoService_list).
 */
public class InfoServiceBean {
	private String pid;
	private String title;
	private String address;
	private String score;
	private int num;
	private String phone;

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
