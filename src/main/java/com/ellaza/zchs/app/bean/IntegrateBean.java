/*
 * Holds one sub-category as tid, title and img, and implements Serializable so it can pass through
 * Java serialization; tid reads 0 when unset.
 */
package com.ellaza.zchs.app.bean;

import java.io.Serializable;

/**
 * A group-buy sub-category (data.items of baseData_typeTwo).
 */
public class IntegrateBean implements Serializable {
	private int tid;
	private String title;
	private String img;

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

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
