/*
 * Pairs a delivery contact in ObjItemBean with the priced products in plist. The outer class and
 * both nested types implement Serializable and hold only int and String fields besides the list,
 * so the cart can be written out whole when the stored list is serializable.
 */
package com.ellaza.zchs.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A flash-sale cart priced by the server (data of storeOrder_submitCart for one product).
 */
public class SaleCartBean implements Serializable {
	/**
	 * obj carries aid plus the user name, phone and address; aid is an int that stays 0 until set.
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

	public static class ObjItemBean implements Serializable {
		private int aid;
		private String userName;
		private String cellPhone;
		private String address;

		public int getAid() {
			return aid;
		}

		public void setAid(int aid) {
			this.aid = aid;
		}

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
	}

	public static class PlistItemBean implements Serializable {
		private int pid;
		private String title;
		private String price;
		/**
		 * num is an int count while price is text, so a line amount cannot be computed without
		 * parsing price first.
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
