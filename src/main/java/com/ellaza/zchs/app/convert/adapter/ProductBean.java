/*
 * Holder for one product with every field exposed through a getter and setter. Being Serializable,
 * it can be put whole into an Intent or Bundle. The price is kept as text while score is a float
 * and num an int, so any arithmetic on the price needs it parsed first.
 */
package com.ellaza.zchs.app.convert.adapter;

import java.io.Serializable;

/**
 * A points-exchange product (data.items of infoExchange_list), also built from MytInfoBean for the buy screen.
 */
public class ProductBean implements Serializable {
	private String pid;
	private String title;
	private String img;
	private String price;
	private String address;
	private int num;
	private float score;

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}
}
