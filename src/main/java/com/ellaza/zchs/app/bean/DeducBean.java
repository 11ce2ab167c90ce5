/*
 * Describes one top-listing offer: a title, content, a colour code compared as a string, and its
 * duration options in itemDays.
 */
package com.ellaza.zchs.app.bean;

import java.util.List;

/**
 * A top-listing offer (data.item of infoPublish_listDeduc); color "1" = 置顶, "2" = 十万火急.
 */
public class DeducBean {
	private String title;
	private String content;
	private String color;
	private List<DeducDayBean> itemDays;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public List<DeducDayBean> getItemDays() {
		return itemDays;
	}

	public void setItemDays(List<DeducDayBean> itemDays) {
		this.itemDays = itemDays;
	}

	public static class DeducDayBean {
		private int dayid;
		private String score;
		/**
		 * days is an int and score is a string, so a cost per day needs score parsed first; for
		 * example, "30" over 3 days gives 10.
		 */
		private int days;

		public int getDayid() {
			return dayid;
		}

		public void setDayid(int dayid) {
			this.dayid = dayid;
		}

		public String getScore() {
			return score;
		}

		public void setScore(String score) {
			this.score = score;
		}

		public int getDays() {
			return days;
		}

		public void setDays(int days) {
			this.days = days;
		}
	}
}
