/*
 * Plain holder for one home-page shortcut, with a type, title, link, tid and image. Whether link
 * or tid is used depends on type, so either one may be unset. An unset link is null and an unset
 * tid reads as 0.
 */
package com.ellaza.zchs.app.bean;

/**
 * A home-page shortcut (data.staList); type 21/22 open link in the web view, 16 opens sub-categories by tid.
 */
public class ClassifyBean {
	private int type;
	private String title;
	private String link;
	private int tid;
	private String img;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public int getTid() {
		return tid;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
