/*
 * Holds one quiz question: the text in tle, the options and the correct key. Nothing here ties key
 * to any entry of opts, and the options list is kept by reference.
 */
package com.ellaza.zchs.app.bean;

import java.util.List;

// 答题bean
public class QuestionBean {
	private List<String> opts;// 答案列表
	private String key;// 正确答案key
	private String tle;// 答题题目
	public List<String> getOpts() {
		return opts;
	}
	public void setOpts(List<String> opts) {
		this.opts = opts;
	}

	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getTle() {
		return tle;
	}
	public void setTle(String tle) {
		this.tle = tle;
	}

}
