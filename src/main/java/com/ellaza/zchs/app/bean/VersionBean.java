/*
 * Plain holder for the version check result: a link, a message and an int flag, each read and
 * written only through its getter and setter.
 */
package com.ellaza.zchs.app.bean;

/**
 * The newest version (data of baseData_checkVer); flag 0 = 可暂不升级.
 */
public class VersionBean {
	private String link;
	private String msg;
	private int flag;

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}
}
