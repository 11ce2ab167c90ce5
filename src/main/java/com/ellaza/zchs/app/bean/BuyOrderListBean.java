/*
 * Plain holder for one group-buy order: an image, a title, content, a total price as text, an item
 * count and a status code.
 */
package com.ellaza.zchs.app.bean;

/**
 * A group-buy order (data.items of buyOrder_list); only the unused OrderGroupAdapter shows it.
 */
public class BuyOrderListBean {
	private String img;
	private String title;
	private String totalPrice;
	private int num;
	private String content;
	/**
	 * status is an unchecked int, and its meaning is given wherever it is read. An unset status
	 * reads as 0.
	 */
	private int status;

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

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
