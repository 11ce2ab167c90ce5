/*
 * Describes a store's home page in three parts: the store itself in ObjBean, a list of adverts,
 * and the product groups in ItemsBean, each holding ListBean products. Only ObjBean implements
 * Serializable, so the store details can be passed on alone but the page as a whole cannot be
 * serialized. Any part missing from a new instance stays null.
 */
package com.ellaza.zchs.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A store home page (data of storeSeller_hot).
 */
public class TSellerHotBean {
	private ObjBean obj;
	private List<AdvertListBean> advertList;
	private List<ItemsBean> items;

	public ObjBean getObj() {
		return obj;
	}

	public void setObj(ObjBean obj) {
		this.obj = obj;
	}

	public List<AdvertListBean> getAdvertList() {
		return advertList;
	}

	public void setAdvertList(List<AdvertListBean> advertList) {
		this.advertList = advertList;
	}

	public List<ItemsBean> getItems() {
		return items;
	}

	public void setItems(List<ItemsBean> items) {
		this.items = items;
	}

	public static class ObjBean implements Serializable {
		/**
		 * sid is a String here, while other beans keep seller ids as ints, so comparing them needs
		 * a conversion.
		 */
		private String sid;
		private String sname;
		private String logo;
		private String time;
		/**
		 * A float, unlike the String prices of ListBean, so comparing a sum of those prices with
		 * it needs each price parsed first.
		 */
		private float sendUpPrices;
		private int isOpen;// 0 = 休息中

		public String getSid() {
			return sid;
		}

		public void setSid(String sid) {
			this.sid = sid;
		}

		public String getSname() {
			return sname;
		}

		public void setSname(String sname) {
			this.sname = sname;
		}

		public String getLogo() {
			return logo;
		}

		public void setLogo(String logo) {
			this.logo = logo;
		}

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public float getSendUpPrices() {
			return sendUpPrices;
		}

		public void setSendUpPrices(float sendUpPrices) {
			this.sendUpPrices = sendUpPrices;
		}

		public int getIsOpen() {
			return isOpen;
		}

		public void setIsOpen(int isOpen) {
			this.isOpen = isOpen;
		}
	}

	public static class AdvertListBean {
		private String img;
		/**
		 * link is kept as raw text and not checked here.
		 */
		private String link;

		public String getImg() {
			return img;
		}

		public void setImg(String img) {
			this.img = img;
		}

		public String getLink() {
			return link;
		}

		public void setLink(String link) {
			this.link = link;
		}
	}

	public static class ItemsBean {
		private int lid;
		private String lable;
		private List<ListBean> list;

		public int getLid() {
			return lid;
		}

		public void setLid(int lid) {
			this.lid = lid;
		}

		public String getLable() {
			return lable;
		}

		public void setLable(String lable) {
			this.lable = lable;
		}

		public List<ListBean> getList() {
			return list;
		}

		public void setList(List<ListBean> list) {
			this.list = list;
		}
	}

	/**
	 * num is the count in the local cart.
	 */
	public static class ListBean {
		private int pid;
		private String title;
		private String img;
		private String price;
		/**
		 * num starts at 0 on a new instance, and the class puts no bound on it, so any count, even
		 * a negative one, is kept as given.
		 */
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

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public int getNum() {
			return num;
		}

		public void setNum(int num) {
			this.num = num;
		}
	}
}
