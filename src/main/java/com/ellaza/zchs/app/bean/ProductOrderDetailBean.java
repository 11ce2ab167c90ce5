/*
 * Describes one product page as three parts: the product itself in objBean, a list of image
 * strings, and a list of recommended sellers reusing HotSellerBean.SellerItemBean. Nothing here is
 * Serializable, and any part absent from a new instance stays null.
 */
package com.ellaza.zchs.app.bean;

import java.util.List;

/**
 * A product (data of eatProduct_view / storeProduct_view).
 */
public class ProductOrderDetailBean {
	private objBean obj;
	private List<String> imgList;
	/**
	 * Reuses the seller item type from HotSellerBean, so a change to that class changes what this
	 * list holds.
	 */
	private List<HotSellerBean.SellerItemBean> recomList;

	public objBean getObj() {
		return obj;
	}

	public void setObj(objBean obj) {
		this.obj = obj;
	}

	public List<String> getImgList() {
		return imgList;
	}

	public void setImgList(List<String> imgList) {
		this.imgList = imgList;
	}

	public List<HotSellerBean.SellerItemBean> getRecomList() {
		return recomList;
	}

	public void setRecomList(List<HotSellerBean.SellerItemBean> recomList) {
		this.recomList = recomList;
	}

	public static class objBean {
		private int pid;
		/**
		 * sid links the product to its seller while pid identifies the product; both are ints and
		 * stay 0 until set.
		 */
		private int sid;
		private String title;
		private String img;
		private String price;
		private String sname;
		private String remarks;

		public int getPid() {
			return pid;
		}

		public void setPid(int pid) {
			this.pid = pid;
		}

		public int getSid() {
			return sid;
		}

		public void setSid(int sid) {
			this.sid = sid;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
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

		public String getSname() {
			return sname;
		}

		public void setSname(String sname) {
			this.sname = sname;
		}

		public String getRemarks() {
			return remarks;
		}

		public void setRemarks(String remarks) {
			this.remarks = remarks;
		}
	}
}
