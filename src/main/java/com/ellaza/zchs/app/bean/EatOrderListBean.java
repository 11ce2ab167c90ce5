/*
 * Plain holder for one order row: oid, a status code, an image and title to show, the total price
 * and creation date as text, and the total item count. The bean stores status as sent, so a value
 * outside 1 to 6 is kept unchanged.
 */
package com.ellaza.zchs.app.bean;

/**
 * A takeaway or store order row (data.items of eatOrder_list / storeOrder_list); status 1 unpaid … 6.
 */
public class EatOrderListBean {
	private int oid;
	private int status;
	private String img;
	private String title;
	private String totalPrice;
	private String createDate;
	private int totalNum;

	public int getOid() {
		return oid;
	}

	public void setOid(int oid) {
		this.oid = oid;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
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

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public int getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}
}
