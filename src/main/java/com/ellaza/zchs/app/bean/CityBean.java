/*
 * Groups cities under a key, and each group holds a list of CityLocationBean. The list is returned
 * by reference, so a caller that changes it changes the group. An unset list is null, not empty,
 * so loops over getList must check for null first.
 */
package com.ellaza.zchs.app.bean;

import java.util.List;

/**
 * A letter group of cities (data.items of baseData_city).
 */
public class CityBean {
	private String key;
	private List<CityLocationBean> list;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public List<CityLocationBean> getList() {
		return list;
	}

	public void setList(List<CityLocationBean> list) {
		this.list = list;
	}

	/**
	 * A city; xid, vTitle and bid are filled in locally when a neighbourhood is picked.
	 */
	public class CityLocationBean {
		/**
		 * CityLocationBean is an inner class and not static. So creating one needs an enclosing
		 * CityBean instance, as in outer.new CityLocationBean(), and creating one by reflection
		 * also needs that outer instance.
		 */
		private String title;
		private String code;
		private int cid;
		private double longitude;
		private double latitude;
		private int bid;
		private int xid;
		private String vTitle;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public int getCid() {
			return cid;
		}

		public void setCid(int cid) {
			this.cid = cid;
		}

		public double getLongitude() {
			return longitude;
		}

		public void setLongitude(double longitude) {
			this.longitude = longitude;
		}

		public double getLatitude() {
			return latitude;
		}

		public void setLatitude(double latitude) {
			this.latitude = latitude;
		}

		public int getBid() {
			return bid;
		}

		public void setBid(int bid) {
			this.bid = bid;
		}

		public int getXid() {
			return xid;
		}

		public void setXid(int xid) {
			this.xid = xid;
		}

		public String getVTitle() {
			return vTitle;
		}

		public void setVTitle(String vTitle) {
			this.vTitle = vTitle;
		}
	}
}
