/*
 * Holds one comment: its author, text and time, a float star rating and a list of attached images.
 * Each image is an ImgItemsBean that carries only its URL. The list is returned by reference and
 * is null, not empty, when no images were set, so code that walks getImgItems must check for null.
 */
package com.ellaza.zchs.app.bean;

import java.util.List;

/**
 * A comment on an exchange or listing (data.items of infoExchange_listComment).
 */
public class CommentBean {
	private String userName;
	private String content;
	private String createTime;
	private float star;
	private List<ImgItemsBean> imgItems;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public float getStar() {
		return star;
	}

	public void setStar(float star) {
		this.star = star;
	}

	public List<ImgItemsBean> getImgItems() {
		return imgItems;
	}

	public void setImgItems(List<ImgItemsBean> imgItems) {
		this.imgItems = imgItems;
	}

	public static class ImgItemsBean {
		private String imgUrl;

		public String getImgUrl() {
			return imgUrl;
		}

		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}
	}
}
