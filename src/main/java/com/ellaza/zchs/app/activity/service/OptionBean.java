/*
 * Holds one filter option as plain get/set pairs: an int id, a display title and an int count that
 * defaults to 0.
 */
package com.ellaza.zchs.app.activity.service;

/**
 * A filter option of a service category (data.items of infoBase_listLeveLType).
 */
public class OptionBean {
	private int tid;
	private String title;
	private int num;

	public int getTid() {
		return tid;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}
}
