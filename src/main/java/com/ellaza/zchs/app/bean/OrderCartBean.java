/*
 * Holds a cart in three parts: obj with the buyer's contact details, the shop name and the money
 * totals; dates as a list of strings; and plist with one entry per product line. The outer class
 * and both nested classes implement Serializable, so the whole object graph can go through Java
 * serialization together.
 */
package com.ellaza.zchs.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A takeaway cart priced by the server (data of eatOrder_submitCart).
 */
public class OrderCartBean implements Serializable {
	private ObjItemBean obj;
	/**
	 * For the outer bean to serialize, dates must hold a serializable List implementation such as
	 * ArrayList; a null list serializes as null.
	 */
	private List<String> dates;
	private List<PlistItemBean> plist;

	public ObjItemBean getObj() {
		return obj;
	}

	public void setObj(ObjItemBean obj) {
		this.obj = obj;
	}

	public List<String> getDates() {
		return dates;
	}

	public void setDates(List<String> dates) {
		this.dates = dates;
	}

	public List<PlistItemBean> getPlist() {
		return plist;
	}

	public void setPlist(List<PlistItemBean> plist) {
		this.plist = plist;
	}

	/**
	 * Must stay Serializable, because a non-serializable field value inside a serialized object
	 * makes writeObject throw NotSerializableException.
	 */
	public static class ObjItemBean implements Serializable {
		private String userName;
		private String cellPhone;
		private String address;
		private String sname;
		/**
		 * totalPrice is a float while freight and minusPrice are strings, so combining them needs
		 * parsing first; an unset float reads 0.0f.
		 */
		private float totalPrice;
		private String freight;
		private String minusPrice;
		/**
		 * aid and sid read 0 when unset.
		 */
		private int aid;
		private int sid;

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public String getCellPhone() {
			return cellPhone;
		}

		public void setCellPhone(String cellPhone) {
			this.cellPhone = cellPhone;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getSname() {
			return sname;
		}

		public void setSname(String sname) {
			this.sname = sname;
		}

		public float getTotalPrice() {
			return totalPrice;
		}

		public void setTotalPrice(float totalPrice) {
			this.totalPrice = totalPrice;
		}

		public String getFreight() {
			return freight;
		}

		public void setFreight(String freight) {
			this.freight = freight;
		}

		public String getMinusPrice() {
			return minusPrice;
		}

		public void setMinusPrice(String minusPrice) {
			this.minusPrice = minusPrice;
		}

		public int getAid() {
			return aid;
		}

		public void setAid(int aid) {
			this.aid = aid;
		}

		public int getSid() {
			return sid;
		}

		public void setSid(int sid) {
			this.sid = sid;
		}
	}

	public static class PlistItemBean implements Serializable {
		private int pid;
		private String title;
		/**
		 * num is an int and price a String; no line amount is computed here.
		 */
		private int num;
		private String price;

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
	}
}
