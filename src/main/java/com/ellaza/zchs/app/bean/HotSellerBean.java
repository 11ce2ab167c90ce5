/*
 * Holds one seller record with a nested list of product entries. The outer bean carries sid, sname
 * and sendUpPrices, and each SellerItemBean carries one product's pid, img, price and title. No
 * method does more than read or write a single field.
 */
package com.ellaza.zchs.app.bean;

import java.util.List;

/**
 * A hot seller with some of its products (data.items of baseData_hot).
 */
public class HotSellerBean {
	private int sid;
	private String sname;
	private float sendUpPrices;
	/**
	 * Null until setList runs; getList hands back this same list object, so changes made through
	 * it show up in the bean.
	 */
	private List<SellerItemBean> list;

	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public String getSname() {
		return sname;
	}

	public void setSname(String sname) {
		this.sname = sname;
	}

	public float getSendUpPrices() {
		return sendUpPrices;
	}

	public void setSendUpPrices(float sendUpPrices) {
		this.sendUpPrices = sendUpPrices;
	}

	public List<SellerItemBean> getList() {
		return list;
	}

	public void setList(List<SellerItemBean> list) {
		this.list = list;
	}

	public static class SellerItemBean {
		private int pid;
		private String img;
		private float price;
		private String title;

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

		public float getPrice() {
			return price;
		}

		public void setPrice(float price) {
			this.price = price;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}
	}
}
