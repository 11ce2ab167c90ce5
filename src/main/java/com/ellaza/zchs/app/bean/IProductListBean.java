/*
 * Holds one seller entry together with that seller's product entries: the outer fields describe
 * the seller, and plist holds one PlistItemBean per product. All members are plain field
 * accessors, so whatever values are supplied pass through unchanged.
 */
package com.ellaza.zchs.app.bean;

import java.util.List;

/**
 * A group-buy seller with products (data.items of buySeller_list).
 */
public class IProductListBean {
	private int sid;
	private String sname;
	/**
	 * Unlike the price fields in PlistItemBean, evalStar is a float, so a missing rating reads as
	 * 0.0f rather than null.
	 */
	private float evalStar;
	private String remarks;
	private String average;
	private String label;
	private String longAlt;
	/**
	 * Stays null, not empty, when never set; the getter returns this same list, so callers that
	 * iterate it should check for null first.
	 */
	private List<PlistItemBean> plist;

	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public String getSname() {
		return sname;
	}

	public void setSname(String sname) {
		this.sname = sname;
	}

	public float getEvalStar() {
		return evalStar;
	}

	public void setEvalStar(float evalStar) {
		this.evalStar = evalStar;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getAverage() {
		return average;
	}

	public void setAverage(String average) {
		this.average = average;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLongAlt() {
		return longAlt;
	}

	public void setLongAlt(String longAlt) {
		this.longAlt = longAlt;
	}

	public List<PlistItemBean> getPlist() {
		return plist;
	}

	public void setPlist(List<PlistItemBean> plist) {
		this.plist = plist;
	}

	/**
	 * Has the same fields as ISellerDetailBean.PlistItemBean but is a separate type, so items from
	 * one list cannot be placed in the other without copying.
	 */
	public static class PlistItemBean {
		private int pid;
		private String img;
		private String title;
		private String content;
		private String price;
		private String oldPrice;
		/**
		 * An int, so a missing count reads 0.
		 */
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
