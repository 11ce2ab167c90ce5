/*
 * Groups a restaurant's seller details with three lists of day and time strings used for booking.
 * The class and its nested ObjBean implement Serializable, but the lists are typed only as List,
 * so Java serialization succeeds only when the list objects actually stored are serializable too.
 */
package com.ellaza.zchs.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A restaurant's booking info (data of eatSeller_deskInfo): the seller and the bookable days and times.
 */
public class PreOrderInfo implements Serializable {
	private ObjBean obj;
	/**
	 * Each list holds plain strings in the order given; nothing here ties an entry of dt to an
	 * entry of either time list.
	 */
	private List<String> dt;
	private List<String> currTime;
	private List<String> futherTime;

	public ObjBean getObj() {
		return obj;
	}

	public void setObj(ObjBean obj) {
		this.obj = obj;
	}

	public List<String> getDt() {
		return dt;
	}

	public void setDt(List<String> dt) {
		this.dt = dt;
	}

	public List<String> getCurrTime() {
		return currTime;
	}

	public void setCurrTime(List<String> currTime) {
		this.currTime = currTime;
	}

	public List<String> getFutherTime() {
		return futherTime;
	}

	public void setFutherTime(List<String> futherTime) {
		this.futherTime = futherTime;
	}

	public static class ObjBean implements Serializable {
		private String sname;
		private String address;
		private String logo;

		public String getSname() {
			return sname;
		}

		public void setSname(String sname) {
			this.sname = sname;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getLogo() {
			return logo;
		}

		public void setLogo(String logo) {
			this.logo = logo;
		}
	}
}
