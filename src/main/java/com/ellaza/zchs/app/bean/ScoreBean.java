/*
 * Holds one score record as three Strings, each stored and returned unchanged. score stays text,
 * so totals or comparisons need parsing by the caller.
 */
package com.ellaza.zchs.app.bean;

public class ScoreBean {
	private String ti;
	private String score;
	private String dt;
	public String getTi() {
		return ti;
	}
	public void setTi(String ti) {
		this.ti = ti;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getDt() {
		return dt;
	}
	public void setDt(String dt) {
		this.dt = dt;
	}
	
}
