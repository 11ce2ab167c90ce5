/*
 * Holds one item in three parts: obj with the item's own fields, sellerInfo with the seller's
 * name, address, location and phone, and items, a list of image holders. Either source may leave
 * some parts unset, so those read null, or zero for the numeric fields of obj.
 */
package com.ellaza.zchs.app.bean;

import java.util.List;

/**
 * A points exchange item (data of infoExchange_viewMytInfo / infoExchange_orderView).
 */
public class MytInfoBean {
	private ObjItemBean obj;
	private SellerInfoBean sellerInfo;
	/**
	 * Holds itemsBean objects, a nested class whose name starts in lower case; each carries only
	 * an img string, and the list itself is null until set.
	 */
	private List<itemsBean> items;

	public ObjItemBean getObj() {
		return obj;
	}

	public void setObj(ObjItemBean obj) {
		this.obj = obj;
	}

	public SellerInfoBean getSellerInfo() {
		return sellerInfo;
	}

	public void setSellerInfo(SellerInfoBean sellerInfo) {
		this.sellerInfo = sellerInfo;
	}

	public List<itemsBean> getItems() {
		return items;
	}

	public void setItems(List<itemsBean> items) {
		this.items = items;
	}

	public static class ObjItemBean {
		private String pid;
		private String title;
		private String content;
		private String img;
		private String price;
		/**
		 * num is an int and score a float, while price and commNum stay text; numeric fields that
		 * are never set read 0.
		 */
		private int num;
		private float score;
		private String commNum;
		private String link;
		/**
		 * exchangeCode is a String held with no format check.
		 */
		private String exchangeCode;
		private String collectId;
		/**
		 * A missing value is null, not "0", so "1".equals(isCollect) is the form of test that
		 * cannot throw on it.
		 */
		private String isCollect;// "1" = 已收藏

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

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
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

		public float getScore() {
			return score;
		}

		public void setScore(float score) {
			this.score = score;
		}

		public String getCommNum() {
			return commNum;
		}

		public void setCommNum(String commNum) {
			this.commNum = commNum;
		}

		public String getLink() {
			return link;
		}

		public void setLink(String link) {
			this.link = link;
		}

		public String getExchangeCode() {
			return exchangeCode;
		}

		public void setExchangeCode(String exchangeCode) {
			this.exchangeCode = exchangeCode;
		}

		public String getCollectId() {
			return collectId;
		}

		public void setCollectId(String collectId) {
			this.collectId = collectId;
		}

		public String getIsCollect() {
			return isCollect;
		}

		public void setIsCollect(String isCollect) {
			this.isCollect = isCollect;
		}
	}

	/**
	 * All four seller fields, including sellerLongAlt, are strings passed through as received.
	 */
	public static class SellerInfoBean {
		private String sellerName;
		private String sellerAddr;
		private String sellerLongAlt;
		private String sellerPhone;

		public String getSellerName() {
			return sellerName;
		}

		public void setSellerName(String sellerName) {
			this.sellerName = sellerName;
		}

		public String getSellerAddr() {
			return sellerAddr;
		}

		public void setSellerAddr(String sellerAddr) {
			this.sellerAddr = sellerAddr;
		}

		public String getSellerLongAlt() {
			return sellerLongAlt;
		}

		public void setSellerLongAlt(String sellerLongAlt) {
			this.sellerLongAlt = sellerLongAlt;
		}

		public String getSellerPhone() {
			return sellerPhone;
		}

		public void setSellerPhone(String sellerPhone) {
			this.sellerPhone = sellerPhone;
		}
	}

	/**
	 * Each element carries one img string; getItems returns a list of these objects, not a list of
	 * strings.
	 */
	public static class itemsBean {
		private String img;

		public String getImg() {
			return img;
		}

		public void setImg(String img) {
			this.img = img;
		}
	}
}
