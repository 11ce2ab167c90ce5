/*
 * Plain holder for one saved seller among the favourites: its ids, a label, a logo, a name,
 * remarks, a rating and longAlt. type is a raw int that the bean never checks, so a value outside
 * the ones noted is stored and read back unchanged.
 */
package com.ellaza.zchs.app.bean;

/**
 * A favourite seller (data.items of collect_list type 1); type 1 store, 2 takeaway, else group buy.
 */
public class CollectSellerBean {
	private int collectId;
	private int type;
	private int sid;
	private String lable;
	private String logo;
	private String sname;
	private String remarks;
	/**
	 * The rating is a string, so it must be parsed, for example Float.parseFloat("4.5"), before it
	 * can drive a star bar. Null text throws a NullPointerException there and empty text throws a
	 * NumberFormatException.
	 */
	private String evalStar;
	private String longAlt;

	public int getCollectId() {
		return collectId;
	}

	public void setCollectId(int collectId) {
		this.collectId = collectId;
	}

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

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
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
