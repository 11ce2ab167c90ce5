/*
 * Plain holder for one saved listing among the favourites. collectId and pid are strings here,
 * while CollectProductBean and CollectSellerBean hold int ids, so code that handles several kinds
 * of favourite can't assume one id type. price and oldPrice are strings shown as sent. longAlt is
 * carried as text and the bean never parses it.
 */
package com.ellaza.zchs.app.bean;

/**
 * A favourite listing (data.items of collect_list type 3); infoType 11 second-hand, 13 service, else points exchange.
 */
public class CollectInfoBean {
	private String collectId;
	private int infoType;
	private String pid;
	private String img;
	private String title;
	private String content;
	/**
	 * A string code, so it is compared with equals. A null moneyType matches no code.
	 */
	private String moneyType;// "2" = 积分
	private String price;
	private String oldPrice;
	private String longAlt;

	public String getCollectId() {
		return collectId;
	}

	public void setCollectId(String collectId) {
		this.collectId = collectId;
	}

	public int getInfoType() {
		return infoType;
	}

	public void setInfoType(int infoType) {
		this.infoType = infoType;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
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

	public String getMoneyType() {
		return moneyType;
	}

	public void setMoneyType(String moneyType) {
		this.moneyType = moneyType;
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
