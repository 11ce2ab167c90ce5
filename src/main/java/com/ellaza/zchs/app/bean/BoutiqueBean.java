/*
 * Plain holder for one boutique product row. The prices are strings, kept exactly as sent, so they
 * must be parsed before any sum or comparison. pid and salesNum are ints and read as 0 when unset.
 */
package com.ellaza.zchs.app.bean;

/**
 * A boutique group-buy product (data.items of buyProduct_boutique).
 */
public class BoutiqueBean {
	private int pid;
	private String img;
	private String title;
	private String content;
	/**
	 * Because the price is a string, "9.9" and "9.90" differ as text even though they are the same
	 * amount.
	 */
	private String price;
	private String oldPrice;
	private int salesNum;

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getOldPrice() {
		return oldPrice;
	}

	public void setOldPrice(String oldPrice) {
		this.oldPrice = oldPrice;
	}

	public int getSalesNum() {
		return salesNum;
	}

	public void setSalesNum(int salesNum) {
		this.salesNum = salesNum;
	}
}
