/*
 * Holds one second-hand listing's id, title, image, price, time and top colour with plain
 * accessors.
 */
package com.ellaza.zchs.app.bean;

/**
 * A second-hand listing (data.items of infoPublish_list).
 */
public class ProductNew {
	private int pid;
	private String title;
	private String img;
	/**
	 * The price is text, so any arithmetic or sorting by it needs parsing first.
	 */
	private String price;
	private String createTime;
	/**
	 * Stored as raw text; nothing here parses or checks its format, so a null or malformed value
	 * reaches whatever code parses it.
	 */
	private String topColor;// "#rrggbb" when topped

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getTopColor() {
		return topColor;
	}

	public void setTopColor(String topColor) {
		this.topColor = topColor;
	}
}
