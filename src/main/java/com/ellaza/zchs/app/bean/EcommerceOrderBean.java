/*
 * Holds one e-commerce order as a header object plus a list of product lines. getObj returns the
 * EcOrderItem with buyer, shop, address and money fields. getPlist returns the EcOrderProInfo
 * lines with title, price, quantity and product id.
 */
package com.ellaza.zchs.app.bean;

import java.util.List;

public class EcommerceOrderBean {
	private EcOrderItem obj;
	/**
	 * Stays null until setPlist is called; nothing here creates an empty list.
	 */
	private List<EcOrderProInfo> plist;

	public void setPlist(List<EcOrderProInfo> plist) {
		this.plist = plist;
	}

	public List<EcOrderProInfo> getPlist() {
		return plist;
	}

	public void setObj(EcOrderItem obj) {
		this.obj = obj;
	}

	public EcOrderItem getObj() {
		return obj;
	}

	/**
	 * A non-static inner class, so creating one in code needs an EcommerceOrderBean instance, as
	 * in order.new EcOrderProInfo().
	 */
	public class EcOrderProInfo {
		private String title;
		/**
		 * Price is a string while num is an int, so a line total needs the price parsed first.
		 */
		private String price;
		private int num;
		private int pid;

		public void setTi(String title) {
			this.title = title;
		}

		public String getTi() {
			return title;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getPrice() {
			return price;
		}

		public void setNum(int num) {
			this.num = num;
		}

		public int getNum() {
			return num;
		}

		public void setPid(int pid) {
			this.pid = pid;
		}

		public int getPid() {
			return pid;
		}

	}

	/**
	 * Also a non-static inner class, tied to an outer EcommerceOrderBean instance like
	 * EcOrderProInfo.
	 */
	public class EcOrderItem {
		private String userName;
		/**
		 * All money values, including freight, total price and minus price, are strings; only aid
		 * and sid are ints.
		 */
		private String money;
		private String cellPhone;
		private String freight;
		private String invoice;
		private String address;
		private String totalPrice;
		private String minusPrice;
		private String sname;
		private int aid;
		private int sid;

		public void setMinusPrice(String minusPrice) {
			this.minusPrice = minusPrice;
		}

		public String getMinusPrice() {
			return minusPrice;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getAddress() {
			return address;
		}

		public void setInvoice(String invoice) {
			this.invoice = invoice;
		}

		public String getInvoice() {
			return invoice;
		}

		public void setFreight(String freight) {
			this.freight = freight;
		}

		public String getFreight() {
			return freight;
		}

		public void setCellPhone(String cellPhone) {
			this.cellPhone = cellPhone;
		}

		public String getCellPhone() {
			return cellPhone;
		}

		public void setMoney(String money) {
			this.money = money;
		}

		public String getMoney() {
			return money;
		}

		/**
		 * Uname maps to the userName field.
		 */
		public void setUname(String userName) {
			this.userName = userName;
		}

		public String getUname() {
			return userName;
		}

		public void setSname(String sname) {
			this.sname = sname;
		}

		public String getSname() {
			return sname;
		}

		public void setTotalPrice(String totalPrice) {
			this.totalPrice = totalPrice;
		}

		public String getTotalPrice() {
			return totalPrice;
		}

		public void setSid(int sid) {
			this.sid = sid;
		}

		public int getSid() {
			return sid;
		}

		public void setAid(int aid) {
			this.aid = aid;
		}

		public int getAid() {
			return aid;
		}
	}
}
