/*
 * Plain holder for one cart line: the product, its quantity and unit price, and the seller it
 * belongs to, with the seller's name and sendUpPrices. Because every line carries its seller,
 * lines can be grouped by sellerId. price and sendUpPrices are strings and need parsing for any
 * sum; for example, num 3 at price "2.50" gives 7.50.
 */
package com.ellaza.zchs.app.bean;

/**
 * A row of the local cart table (SQLite), not read from the server.
 */
public class CartItemBean {
	private int id;
	private String img;
	private int num;
	private String price;
	private String title;
	private int sellerId;
	private String sellerName;
	private String sendUpPrices;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getSellerId() {
		return sellerId;
	}

	public void setSellerId(int sellerId) {
		this.sellerId = sellerId;
	}

	public String getSellerName() {
		return sellerName;
	}

	public void setSellerName(String sellerName) {
		this.sellerName = sellerName;
	}

	public String getSendUpPrices() {
		return sendUpPrices;
	}

	public void setSendUpPrices(String sendUpPrices) {
		this.sendUpPrices = sendUpPrices;
	}
}
