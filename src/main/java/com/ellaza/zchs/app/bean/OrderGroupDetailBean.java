/*
 * Holds one order as obj, the order header fields, and codeList, one OrderCodeListBean per code,
 * each with its own int status. The outer class and both nested classes implement Serializable, so
 * the order and its codes serialize together. Every method reads or writes one field, so counts
 * and money stay the text they were given.
 */
package com.ellaza.zchs.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A group-buy order (data of buyOrder_view).
 */
public class OrderGroupDetailBean implements Serializable {
	private OrderObjBean obj;
	/**
	 * Null until set; the outer bean serializes only if this holds a serializable List
	 * implementation.
	 */
	private List<OrderCodeListBean> codeList;

	public OrderObjBean getObj() {
		return obj;
	}

	public void setObj(OrderObjBean obj) {
		this.obj = obj;
	}

	public List<OrderCodeListBean> getCodeList() {
		return codeList;
	}

	public void setCodeList(List<OrderCodeListBean> codeList) {
		this.codeList = codeList;
	}

	public static class OrderObjBean implements Serializable {
		private String oid;
		/**
		 * An unset status reads 0, which matches none of the listed states.
		 */
		private int status;// 1 待付款, 2 待消费 …
		private String title;
		private String content;
		private String img;
		private String price;
		/**
		 * Nothing in this class enforces that: the field starts null and setOldPrice stores null
		 * unchanged, so whoever fills the bean must supply a value.
		 */
		private String oldPrice;// 须非 null
		/**
		 * num and totalPrice are strings here, unlike the int num of the cart and order item
		 * beans.
		 */
		private String num;
		private String totalPrice;
		private String sname;
		private String address;
		private String orderNum;
		private String createDate;
		private String cellPhone;
		private String telePhone;
		/**
		 * evalStar and salesNum are strings in this class.
		 */
		private String evalStar;
		private String salesNum;

		public String getOid() {
			return oid;
		}

		public void setOid(String oid) {
			this.oid = oid;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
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

		public String getOldPrice() {
			return oldPrice;
		}

		public void setOldPrice(String oldPrice) {
			this.oldPrice = oldPrice;
		}

		public String getNum() {
			return num;
		}

		public void setNum(String num) {
			this.num = num;
		}

		public String getTotalPrice() {
			return totalPrice;
		}

		public void setTotalPrice(String totalPrice) {
			this.totalPrice = totalPrice;
		}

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

		public String getOrderNum() {
			return orderNum;
		}

		public void setOrderNum(String orderNum) {
			this.orderNum = orderNum;
		}

		public String getCreateDate() {
			return createDate;
		}

		public void setCreateDate(String createDate) {
			this.createDate = createDate;
		}

		public String getCellPhone() {
			return cellPhone;
		}

		public void setCellPhone(String cellPhone) {
			this.cellPhone = cellPhone;
		}

		public String getTelePhone() {
			return telePhone;
		}

		public void setTelePhone(String telePhone) {
			this.telePhone = telePhone;
		}

		public String getEvalStar() {
			return evalStar;
		}

		public void setEvalStar(String evalStar) {
			this.evalStar = evalStar;
		}

		public String getSalesNum() {
			return salesNum;
		}

		public void setSalesNum(String salesNum) {
			this.salesNum = salesNum;
		}
	}

	public static class OrderCodeListBean implements Serializable {
		/**
		 * Each code string is kept as received, with no format check.
		 */
		private String disCode;
		/**
		 * An unset code status reads 0, which is outside both listed values.
		 */
		private int status;// 1 未消费, 2 已消费

		public String getDisCode() {
			return disCode;
		}

		public void setDisCode(String disCode) {
			this.disCode = disCode;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}
	}
}
