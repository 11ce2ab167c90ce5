/*
 * Holds one collection item's values as plain fields with getters and setters and no checks.
 * Counts and points such as points, cjnum and cjno are Strings that callers must parse. bflg and
 * flg are ints that read 0 until set.
 */
package com.ellaza.zchs.app.bean;

public class ZjBean {
	/**
	 * id is a String, unlike the int ids in the other beans, so compare it with equals rather than
	 * ==.
	 */
	private String id;
	private String points;// 积分
	private String cjnum;
	private String cjno;// 征集份数
	private String dt;// 时间
	private int bflg;// 是否征集
	private int flg;// 是否评论
	private String cjsub;// 征集主题
	private String bpoints;// 托付征集积分
	private String cjpart;// 征集话题
	
	

	public String getCjpart() {
		return cjpart;
	}

	public void setCjpart(String cjpart) {
		this.cjpart = cjpart;
	}

	public String getBpoints() {
		return bpoints;
	}

	public void setBpoints(String bpoints) {
		this.bpoints = bpoints;
	}

	public String getCjsub() {
		return cjsub;
	}

	public void setCjsub(String cjsub) {
		this.cjsub = cjsub;
	}

	public int getFlg() {
		return flg;
	}

	public void setFlg(int flg) {
		this.flg = flg;
	}

	public int getBflg() {
		return bflg;
	}

	public void setBflg(int bflg) {
		this.bflg = bflg;
	}

	public String getDt() {
		return dt;
	}

	public void setDt(String dt) {
		this.dt = dt;
	}

	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	public String getCjnum() {
		return cjnum;
	}

	public void setCjnum(String cjnum) {
		this.cjnum = cjnum;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCjno() {
		return cjno;
	}

	public void setCjno(String cjno) {
		this.cjno = cjno;
	}

}
