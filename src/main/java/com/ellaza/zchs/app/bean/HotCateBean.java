/*
 * Holds one label as an int lid and a String title; lid reads 0 and title null until they are set.
 */
package com.ellaza.zchs.app.bean;

/**
 * A product label of a store (data.items of storeProduct_labelList).
 */
public class HotCateBean {
	private int lid;
	private String title;

	public int getLid() {
		return lid;
	}

	public void setLid(int lid) {
		this.lid = lid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
