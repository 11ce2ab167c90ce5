/*
 * Holds one business district with its id, title and description.
 */
package com.ellaza.zchs.app.bean;

/**
 * 商圈
 * 
 */
public class DistrictBean {

	private int baid;// 代表商圈的ID；
	private String content;// 代表商圈的描述信息；
	private String title;// 代表商圈的标题；

	/**
	 * Accessor names are shortened: Ti reads and writes title, Des reads and writes content, and
	 * Aid reads and writes baid.
	 */
	public void setTi(String title) {
		this.title = title;
	}

	public String getTi() {
		return title;
	}

	public void setDes(String content) {
		this.content = content;
	}

	public String getDes() {
		return content;
	}

	public void setAid(int id) {
		this.baid = id;
	}

	public int getAid() {
		return baid;
	}

}
