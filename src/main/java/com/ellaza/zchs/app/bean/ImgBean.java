/*
 * Holds two image strings, img and imgMore, both null until set. It implements Serializable, so
 * instances can pass through Java serialization.
 */
package com.ellaza.zchs.app.bean;

import java.io.Serializable;

/**
 * An image: img is a full image, imgMore an extra image of a listing.
 */
public class ImgBean implements Serializable {
	private String img;
	private String imgMore;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getImgMore() {
		return imgMore;
	}

	public void setImgMore(String imgMore) {
		this.imgMore = imgMore;
	}
}
