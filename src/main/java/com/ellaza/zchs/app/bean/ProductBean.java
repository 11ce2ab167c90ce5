/*
 * Groups a seller's products under one label: each ProductBean holds the label text and a list of
 * ProductItemBean rows. Both implement Serializable, so a label can be written out with its items
 * when the list object is serializable.
 */
package com.ellaza.zchs.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A label of a seller's products (data.items of eatProduct_list / storeProduct_list).
 */
public class ProductBean implements Serializable {
	private String lable;
	private List<ProductItemBean> list;

	public String getLable() {
		return lable;
	}

	public void setLable(String lable) {
		this.lable = lable;
	}

	public List<ProductItemBean> getList() {
		return list;
	}

	public void setList(List<ProductItemBean> list) {
		this.list = list;
	}

	/**
	 * num is the count in the local cart, not sent by the server.
	 */
	public class ProductItemBean implements Serializable {
		/**
		 * ProductItemBean is a non-static inner class, so each item carries a hidden reference to
		 * its enclosing ProductBean, and serializing one item also writes that bean and its whole
		 * list.
		 */
		private int pid;
		private String title;
		private String img;
		private String imgMini;
		/**
		 * price is a float here while most other beans keep prices as strings, so mixing the two
		 * needs a conversion.
		 */
		private float price;
		private int salesNum;
		private int num;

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

		public String getImgMini() {
			return imgMini;
		}

		public void setImgMini(String imgMini) {
			this.imgMini = imgMini;
		}

		public float getPrice() {
			return price;
		}

		public void setPrice(float price) {
			this.price = price;
		}

		public int getSalesNum() {
			return salesNum;
		}

		public void setSalesNum(int salesNum) {
			this.salesNum = salesNum;
		}

		public int getNum() {
			return num;
		}

		public void setNum(int num) {
			this.num = num;
		}
	}
}
