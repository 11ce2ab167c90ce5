/*
 * Holds one order with its time, site name, int state and two nested objects: itemInfo, which
 * carries an item name, and emploee, which carries a person's name. The accessors only pass
 * references in and out.
 */
package com.ellaza.zchs.app.bean;

/**
 * A recycling order (the whole reply of appUser/getAllOrder is an array of these).
 */
public class MyOrderBean {
	private String time;
	private String siteName;
	/**
	 * itemInfo and emploee stay null when not supplied, so a chain such as getEmploee().getName()
	 * needs a null check on the middle step.
	 */
	private ItemInfoBean itemInfo;
	private EmploeeBean emploee;
	/**
	 * An int, so an unset state reads 0.
	 */
	private int recycleOrderState;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getSiteName() {
		return siteName;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	public ItemInfoBean getItemInfo() {
		return itemInfo;
	}

	public void setItemInfo(ItemInfoBean itemInfo) {
		this.itemInfo = itemInfo;
	}

	public EmploeeBean getEmploee() {
		return emploee;
	}

	public void setEmploee(EmploeeBean emploee) {
		this.emploee = emploee;
	}

	public int getRecycleOrderState() {
		return recycleOrderState;
	}

	public void setRecycleOrderState(int recycleOrderState) {
		this.recycleOrderState = recycleOrderState;
	}

	public static class ItemInfoBean {
		private String itemInfoName;

		public String getItemInfoName() {
			return itemInfoName;
		}

		public void setItemInfoName(String itemInfoName) {
			this.itemInfoName = itemInfoName;
		}
	}

	public static class EmploeeBean {
		private String name;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
}
