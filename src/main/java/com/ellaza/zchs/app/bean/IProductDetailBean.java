/*
 * Holds one flat product record with identifiers, rating, price text, seller contact fields and a
 * collect flag. It implements Serializable, so it can be written with Java serialization. Every
 * method reads or writes one field, and nothing is checked or converted.
 */
package com.ellaza.zchs.app.bean;

import java.io.Serializable;

/**
 * A group-buy product (data.obj of buyProduct_view).
 */
public class IProductDetailBean implements Serializable {
	/**
	 * No serialVersionUID is declared, so the JVM computes one from the class shape. Adding,
	 * removing or retyping a field changes that value, and an instance serialized before such a
	 * change will not read back.
	 */
	private int pid;
	private int sid;
	private float evalStar;
	/**
	 * Held as an int flag, so it reads 0 when the value is never set.
	 */
	private int isColl;
	private String collectId;
	private String sname;
	private String link;
	private String content;
	private String img;
	/**
	 * price and oldPrice are kept as text and never parsed here, unlike evalStar, which is a
	 * float.
	 */
	private String price;
	private String oldPrice;
	private int salesNum;
	private String address;
	private String longAlt;
	private String telePhone;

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

	public float getEvalStar() {
		return evalStar;
	}

	public void setEvalStar(float evalStar) {
		this.evalStar = evalStar;
	}

	public int getIsColl() {
		return isColl;
	}

	public void setIsColl(int isColl) {
		this.isColl = isColl;
	}

	public String getCollectId() {
		return collectId;
	}

	public void setCollectId(String collectId) {
		this.collectId = collectId;
	}

	public String getSname() {
		return sname;
	}

	public void setSname(String sname) {
		this.sname = sname;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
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

	public int getSalesNum() {
		return salesNum;
	}

	public void setSalesNum(int salesNum) {
		this.salesNum = salesNum;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLongAlt() {
		return longAlt;
	}

	public void setLongAlt(String longAlt) {
		this.longAlt = longAlt;
	}

	public String getTelePhone() {
		return telePhone;
	}

	public void setTelePhone(String telePhone) {
		this.telePhone = telePhone;
	}
}
