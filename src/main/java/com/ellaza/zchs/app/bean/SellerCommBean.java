/*
 * Holds one page of comments: total is the count given by the reply and items the comments
 * themselves. Both this class and SellerItemCommBean implement Serializable.
 */
package com.ellaza.zchs.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Comments of a seller or product (data of *_comm).
 */
public class SellerCommBean implements Serializable {
	/**
	 * total is stored as given and nothing here compares it with items.size(), so the two can
	 * differ.
	 */
	private int total;
	private List<SellerItemCommBean> items;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<SellerItemCommBean> getItems() {
		return items;
	}

	public void setItems(List<SellerItemCommBean> items) {
		this.items = items;
	}

	public static class SellerItemCommBean implements Serializable {
		private String username;
		private String date;
		/**
		 * score is text, so any numeric use needs parsing.
		 */
		private String score;
		private String content;

		public String getUsername() {
			return username;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		public String getDate() {
			return date;
		}

		public void setDate(String date) {
			this.date = date;
		}

		public String getScore() {
			return score;
		}

		public void setScore(String score) {
			this.score = score;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}
	}
}
