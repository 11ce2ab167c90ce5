/*
 * Holds one seller's details in obj and that seller's products in plist, the two parts of a single
 * data object. ObjItemBean carries descriptive, contact and collect fields, and PlistItemBean
 * carries one product each. Nothing is computed: each method sets or returns one field.
 */
package com.ellaza.zchs.app.bean;

import java.util.List;

/**
 * A group-buy seller (data of buySeller_view).
 */
public class ISellerDetailBean {
	/**
	 * Null until setObj runs, so code that reads seller details through getObj() must allow for
	 * data without obj.
	 */
	private ObjItemBean obj;
	private List<PlistItemBean> plist;

	public ObjItemBean getObj() {
		return obj;
	}

	public void setObj(ObjItemBean obj) {
		this.obj = obj;
	}

	public List<PlistItemBean> getPlist() {
		return plist;
	}

	public void setPlist(List<PlistItemBean> plist) {
		this.plist = plist;
	}

	/**
	 * The rating is a float and isColl an int flag; every other field, including average, is kept
	 * as text.
	 */
	public static class ObjItemBean {
		private String logo;
		private String sname;
		private String average;
		private String address;
		private float evalStar;
		private String longAlt;
		private String telePhone;
		/**
		 * isColl is an int while collectId is a String; when isColl is never set it reads 0.
		 */
		private int isColl;
		private String collectId;
		private String link;
		private String remarks;

		public String getLogo() {
			return logo;
		}

		public void setLogo(String logo) {
			this.logo = logo;
		}

		public String getSname() {
			return sname;
		}

		public void setSname(String sname) {
			this.sname = sname;
		}

		public String getAverage() {
			return average;
		}

		public void setAverage(String average) {
			this.average = average;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public float getEvalStar() {
			return evalStar;
		}

		public void setEvalStar(float evalStar) {
			this.evalStar = evalStar;
		}

		public String getLongAlt() {
			return longAlt;
		}

		public void setLongAlt(String longAlt) {
			this.longAlt = longAlt;
		}

		public String getTelePhone() {
			return telePhone;
		}

		public void setTelePhone(String telePhone) {
			this.telePhone = telePhone;
		}

		public int getIsColl() {
			return isColl;
		}

		public void setIsColl(int isColl) {
			this.isColl = isColl;
		}

		public String getCollectId() {
			return collectId;
		}

		public void setCollectId(String collectId) {
			this.collectId = collectId;
		}

		public String getLink() {
			return link;
		}

		public void setLink(String link) {
			this.link = link;
		}

		public String getRemarks() {
			return remarks;
		}

		public void setRemarks(String remarks) {
			this.remarks = remarks;
		}
	}

	/**
	 * Repeats the field set of IProductListBean.PlistItemBean as its own nested type, so the two
	 * are not assignable to each other, and changing one does not change the other.
	 */
	public static class PlistItemBean {
		private int pid;
		private String img;
		private String title;
		private String content;
		/**
		 * price and oldPrice stay unparsed text, so any arithmetic on them needs a parse step
		 * elsewhere.
		 */
		private String price;
		private String oldPrice;
		private int salesNum;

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

		public int getSalesNum() {
			return salesNum;
		}

		public void setSalesNum(int salesNum) {
			this.salesNum = salesNum;
		}
	}
}
