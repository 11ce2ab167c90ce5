/*
 * Holds one sub-category with two ids, two titles and a count, with plain accessors.
 */
package com.ellaza.zchs.app.bean;

/**
 * A listing sub-category (data.items of infoBase_listLeveLType): tid is sent as tsid, id is matched against it to mark the chosen row; title for the filter, ti for the row and the nav title.
 */
public class SubCateBean {
	private int tid;
	private int id;
	private String title;
	private String ti;
	/**
	 * num is an int that stays 0 until set; nothing here links it to the other fields.
	 */
	private int num;

	public int getTid() {
		return tid;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTi() {
		return ti;
	}

	public void setTi(String ti) {
		this.ti = ti;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}
}
