/*
 * Plain holder with getters and setters for one activity entry's type, image and timing. It does
 * no checking, so a value that is never set reads as 0 or null.
 */
package com.ellaza.zchs.app.bean;

/**
 * A home-page activity entry (data.actList); type 6 opens the boutique list, 7 the flash sale.
 */
public class ActBean {
	private int type;
	private String img;
	private long timing;// 倒计时秒数

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public long getTiming() {
		return timing;
	}

	public void setTiming(long timing) {
		this.timing = timing;
	}
}
