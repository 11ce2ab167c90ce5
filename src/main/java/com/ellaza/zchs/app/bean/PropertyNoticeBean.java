/*
 * Holds one property notice for a list: an id, a title, a link and a date, each stored and
 * returned unchanged. The title field is reached through setTi and getTi, and noticeId reads 0
 * when unset.
 */
package com.ellaza.zchs.app.bean;

// 物业公告bean
public class PropertyNoticeBean {
	//通知id
	private int noticeId;
	//通知标题
	private String title;
	//通知连接URL
	private String link;
	//日期
	private String createDate;
	public void setNoticeId(int noticeId){
		this.noticeId=noticeId;
	}
	public int getNoticeId(){
		return noticeId;
	}
	public void setTi(String ti){
		this.title=ti;
	}
	public String getTi(){
		return title;
	}
	public void setLink(String link){
		this.link=link;
	}
	public String getLink(){
		return link;
	}
	public void setCreateDate(String createDate){
		this.createDate=createDate;
	}
	public String getCreateDate(){
		return createDate;
	}
}
