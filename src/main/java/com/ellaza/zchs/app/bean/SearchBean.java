/*
 * Holds one search hit with plain accessors; type is the field that tells which kind of seller it
 * is.
 */
package com.ellaza.zchs.app.bean;

/**
 * A seller found by baseData_search; type 1 store, 2 takeaway, else group buy.
 */
public class SearchBean {
	/**
	 * No range check is made: 0, the value of a new instance, and any value besides 1 and 2 all
	 * count as the last case.
	 */
	private int type;
	private int sid;
	private String lable;
	private String img;
	private String title;
	private String remarks;
	/**
	 * evalStar is text, so a numeric rating needs parsing by the caller.
	 */
	private String evalStar;
	private String longAlt;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public String getLable() {
		return lable;
	}

	public void setLable(String lable) {
		this.lable = lable;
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

	public String getLongAlt() {
		return longAlt;
	}

	public void setLongAlt(String longAlt) {
		this.longAlt = longAlt;
	}
}
