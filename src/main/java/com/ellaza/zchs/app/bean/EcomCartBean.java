/*
 * Holds a store cart as priced by the server, in three parts. obj has the delivery address, the
 * store name and the money totals; dates has the delivery days with their time slots; plist has
 * the product lines. All the classes are Serializable, so the whole cart can be handed to another
 * screen in an Intent. Types are mixed: totalPrice is a float, while freight, minusPrice and each
 * line's price and num are strings that need parsing before any arithmetic.
 */
package com.ellaza.zchs.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A store cart priced by the server (data of storeOrder_submitCart).
 */
public class EcomCartBean implements Serializable {
	private ObjItemBean obj;
	private List<DateBean> dates;
	private List<PlistItemBean> plist;

	public ObjItemBean getObj() {
		return obj;
	}

	public void setObj(ObjItemBean obj) {
		this.obj = obj;
	}

	public List<DateBean> getDates() {
		return dates;
	}

	public void setDates(List<DateBean> dates) {
		this.dates = dates;
	}

	public List<PlistItemBean> getPlist() {
		return plist;
	}

	public void setPlist(List<PlistItemBean> plist) {
		this.plist = plist;
	}

	public static class ObjItemBean implements Serializable {
		private String userName;
		private String cellPhone;
		private String address;
		private String sname;
		/**
		 * As a float, the amount carries binary rounding: 19.9f is stored as about 19.899999, and
		 * printing it with two decimals gives 19.90.
		 */
		private float totalPrice;
		private String freight;
		private String minusPrice;
		private int aid;
		private String sid;
		/**
		 * A raw int kept as sent. The bean puts no bounds on it, and it reads as 0 when unset.
		 */
		private int usableNum;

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

		public String getSid() {
			return sid;
		}

		public void setSid(String sid) {
			this.sid = sid;
		}

		public int getUsableNum() {
			return usableNum;
		}

		public void setUsableNum(int usableNum) {
			this.usableNum = usableNum;
		}
	}

	/**
	 * One delivery day label with its list of time strings. The list is null rather than empty
	 * when it was never set.
	 */
	public static class DateBean implements Serializable {
		private String week;
		private List<String> times;

		public String getWeek() {
			return week;
		}

		public void setWeek(String week) {
			this.week = week;
		}

		public List<String> getTimes() {
			return times;
		}

		public void setTimes(List<String> times) {
			this.times = times;
		}
	}

	public static class PlistItemBean implements Serializable {
		private String title;
		/**
		 * num is a string here, unlike the int num in CartItemBean, so it needs Integer.parseInt
		 * before any counting.
		 */
		private String num;
		private String price;
		private String pid;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getNum() {
			return num;
		}

		public void setNum(String num) {
			this.num = num;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getPid() {
			return pid;
		}

		public void setPid(String pid) {
			this.pid = pid;
		}
	}
}
