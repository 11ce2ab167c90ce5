/*
 * Plain holder for one saved product among the favourites. collectId and pid are ints and read as
 * 0 when unset. The prices stay strings exactly as received, so "12" and "12.00" remain distinct.
 */
package com.ellaza.zchs.app.bean;

/**
 * A favourite product (data.items of collect_list type 2).
 */
public class CollectProductBean {
	private int collectId;
	private int pid;
	private String img;
	private String title;
	private String content;
	private String price;
	private String oldPrice;
	/**
	 * longAlt is plain text, and the bean never splits or parses it.
	 */
	private String longAlt;

	public int getCollectId() {
		return collectId;
	}

	public void setCollectId(int collectId) {
		this.collectId = collectId;
	}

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

	public String getLongAlt() {
		return longAlt;
	}

	public void setLongAlt(String longAlt) {
		this.longAlt = longAlt;
	}
}
