/*
 * Holds an id and a title: setXid and getXid read and write ccid, while setTi and getTi read and
 * write title.
 */
package com.ellaza.zchs.app.bean;

public class VillageBean {
	private int ccid;
	private String title;

	public void setTi(String ti) {
		this.title = ti;
	}

	public String getTi() {
		return title;
	}

	public void setXid(int id) {
		this.ccid = id;
	}

	public int getXid() {
		return ccid;
	}

}
