/*
 * Holds one prize entry of a game list: image, title, status text, end time, socres and prize id.
 */
package com.ellaza.zchs.app.bean;

public class GameItemInfo {
	private String imgUrl;
	private String title;
	private String status;// 状态 有券=得积分、无券=死神来磨吧、不足抽奖金额=不足抽奖的金额
	/**
	 * endTime is kept as a raw string with no parsing here.
	 */
	private String endTime;
	private String socres;// 积分
	private int prizeId;

	public void setSocres(String socres) {
		this.socres = socres;
	}

	public String getSocres() {
		return socres;
	}

	/**
	 * Accessor names differ from the fields: Img maps to imgUrl, Ti to title, Dt to endTime, and
	 * Id to prizeId.
	 */
	public void setImg(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getImg() {
		return imgUrl;
	}

	public void setTi(String title) {
		this.title = title;
	}

	public String getTi() {
		return title;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

	public void setDt(String endTime) {
		this.endTime = endTime;
	}

	public String getDt() {
		return endTime;
	}

	public void setId(int prizeId) {
		this.prizeId = prizeId;
	}

	public int getId() {
		return prizeId;
	}
}
