/*
 * Plain holder for one seller comment: the author's name, a date, the text and a score, all stored
 * as strings. It implements Serializable, so comments can be passed whole in an Intent or Bundle.
 * The score must be parsed before any arithmetic.
 */
package com.ellaza.zchs.app.bean;

import java.io.Serializable;

/**
 * A store seller comment (data.items of storeSeller_comm).
 */
public class CommenBean implements Serializable {
	private String uName;
	private String dt;
	private String content;
	private String score;

	public String getUName() {
		return uName;
	}

	public void setUName(String uName) {
		this.uName = uName;
	}

	public String getDt() {
		return dt;
	}

	public void setDt(String dt) {
		this.dt = dt;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}
}
