/*
 * Plain holder for one advert's id, title and image. All three are strings and none is checked, so
 * unset fields stay null.
 */
package com.ellaza.zchs.app.bean;

/**
 * An advert in the answer-for-points list (top-level udata of zsyzGet_ktList).
 */
public class Ad2Bean {
	private String id;
	private String title;
	private String img;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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
}
