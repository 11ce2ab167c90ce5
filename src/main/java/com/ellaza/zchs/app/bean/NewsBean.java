/*
 * Holds one headline's title and link as strings, both null until set, with no logic beyond plain
 * accessors.
 */
package com.ellaza.zchs.app.bean;

/**
 * A headline (data.items of notice_top).
 */
public class NewsBean {
	private String title;
	private String link;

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
}
