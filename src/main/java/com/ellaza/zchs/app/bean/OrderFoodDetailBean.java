/*
 * Holds one order as obj, the order header with status, money, contact and timing fields, and
 * items, one OrderItemsBean per product line with title, num, price and img. Both nested classes
 * implement Serializable along with the outer class, so the order serializes as one graph. No
 * method computes anything, so the money fields keep the text they were given.
 */
package com.ellaza.zchs.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A takeaway or store order (data of eatOrder_view / storeOrder_view).
 */
public class OrderFoodDetailBean implements Serializable {
	private OrderEatDetailBean obj;
	/**
	 * Null until set; when set, the list must be a serializable implementation for the outer bean
	 * to serialize.
	 */
	private List<OrderItemsBean> items;

	public OrderEatDetailBean getObj() {
		return obj;
	}

	public void setObj(OrderEatDetailBean obj) {
		this.obj = obj;
	}

	public List<OrderItemsBean> getItems() {
		return items;
	}

	public void setItems(List<OrderItemsBean> items) {
		this.items = items;
	}

	public static class OrderEatDetailBean implements Serializable {
		private String oid;
		/**
		 * The int default is 0, which lies outside the range in the comment, so an unset status
		 * matches none of the listed states.
		 */
		private int status;// 1 待付款 … 6
		/**
		 * An unset value reads 0, so any test against 1 takes the other branch.
		 */
		private int isComment;// 1 = 已评价
		private String title;
		private String img;
		private String sname;
		/**
		 * totalPrice, freight, minusPrice and payPrice are all strings. The class never checks
		 * that they add up, so each is shown as received.
		 */
		private String totalPrice;
		private String freight;
		private String minusPrice;
		private String payPrice;
		/**
		 * payAlias and statusAlias are strings set independently of status; nothing here derives
		 * one from the other.
		 */
		private String payAlias;
		private String statusAlias;
		private String orderNum;
		private String createDate;
		/**
		 * freightTime and createDate are kept as strings, with no date parsing.
		 */
		private String freightTime;
		private String userName;
		private String cellPhone;
		private String address;
		private String remarks;
		/**
		 * Unlike the rating fields of the listing beans, evalStar and salesNum are strings in this
		 * class.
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

		public int getIsComment() {
			return isComment;
		}

		public void setIsComment(int isComment) {
			this.isComment = isComment;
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

		public String getSname() {
			return sname;
		}

		public void setSname(String sname) {
			this.sname = sname;
		}

		public String getTotalPrice() {
			return totalPrice;
		}

		public void setTotalPrice(String totalPrice) {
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

		public String getPayPrice() {
			return payPrice;
		}

		public void setPayPrice(String payPrice) {
			this.payPrice = payPrice;
		}

		public String getPayAlias() {
			return payAlias;
		}

		public void setPayAlias(String payAlias) {
			this.payAlias = payAlias;
		}

		public String getStatusAlias() {
			return statusAlias;
		}

		public void setStatusAlias(String statusAlias) {
			this.statusAlias = statusAlias;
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

		public String getFreightTime() {
			return freightTime;
		}

		public void setFreightTime(String freightTime) {
			this.freightTime = freightTime;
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

		public String getRemarks() {
			return remarks;
		}

		public void setRemarks(String remarks) {
			this.remarks = remarks;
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

	public static class OrderItemsBean implements Serializable {
		private String title;
		/**
		 * num is the only int here; price and img are text, and a null img stays null.
		 */
		private int num;
		private String price;
		private String img;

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

		public String getImg() {
			return img;
		}

		public void setImg(String img) {
			this.img = img;
		}
	}
}
