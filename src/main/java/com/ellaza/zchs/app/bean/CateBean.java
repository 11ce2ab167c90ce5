/*
 * Plain holder for one category, with a type, a tid, a template number, a title, an image and a
 * count. It implements Serializable, so a category can be passed whole in an Intent or Bundle
 * extra. None of the int codes is checked, and unset ones read as 0.
 */
package com.ellaza.zchs.app.bean;

import java.io.Serializable;

/**
 * A category: home-page column (data.columnList) or a sub-category (data.items of infoBase_listLeveLType).
 */
public class CateBean implements Serializable {
	private int type;
	private int tid;
	private int template;
	private String title;
	private String img;
	private int num;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getTid() {
		return tid;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}

	public int getTemplate() {
		return template;
	}

	public void setTemplate(int template) {
		this.template = template;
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

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}
}
