/*
 * Plain holder for a home-page advert. type and columnType are raw ints, carried with sid, link
 * and img. The bean makes no choice itself, so any routing based on these values happens where
 * they are read. Unset ints read as 0.
 */
package com.ellaza.zchs.app.bean;

/**
 * A home-page advert (data.items of baseData_advert); type 1 opens a screen chosen by columnType.
 */
public class AdBean {
	private int type;
	private int columnType;
	private int sid;
	private String link;
	private String img;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getColumnType() {
		return columnType;
	}

	public void setColumnType(int columnType) {
		this.columnType = columnType;
	}

	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
