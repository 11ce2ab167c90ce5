/*
 * Serves only as a holder for two nested types: ItemsBean is one seller's section with its name
 * and product list, and PlistItemBean is a product in that list. SaleBean itself has no fields, so
 * its data lives only in instances of the nested types.
 */
package com.ellaza.zchs.app.bean;

import java.util.List;

/**
 * Flash sale: a section per seller (data.items of seckillProduct_list) holding its products.
 */
public class SaleBean {

	public static class ItemsBean {
		private String sname;
		private List<PlistItemBean> plist;

		public String getSname() {
			return sname;
		}

		public void setSname(String sname) {
			this.sname = sname;
		}

		public List<PlistItemBean> getPlist() {
			return plist;
		}

		public void setPlist(List<PlistItemBean> plist) {
			this.plist = plist;
		}
	}

	public static class PlistItemBean {
		private int pid;
		private String title;
		private String img;
		private String price;
		/**
		 * oldPrice sits beside price as text, so comparing the two needs both parsed first.
		 */
		private String oldPrice;
		/**
		 * An int flag that a new instance holds as 0 until set, which is the available state.
		 */
		private int sellout;// 0 = 可抢购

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

		public String getOldPrice() {
			return oldPrice;
		}

		public void setOldPrice(String oldPrice) {
			this.oldPrice = oldPrice;
		}

		public int getSellout() {
			return sellout;
		}

		public void setSellout(int sellout) {
			this.sellout = sellout;
		}
	}
}
