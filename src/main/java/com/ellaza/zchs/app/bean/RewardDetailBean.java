/*
 * Holds the detail of one won reward, all as Strings that are stored and returned unchanged and
 * are null until set.
 */
package com.ellaza.zchs.app.bean;

//奖励详情bean
public class RewardDetailBean {
	private String receiveCode;	//券号
	private String imgUrl;
	private String winTime;
	private String title;
	private String name;
	private String receiveInstru;	//领取说明
	private String telephone;
	public void setReceiveCode(String receiveCode){
		this.receiveCode=receiveCode;
	}
	public String getReceiveCode(){
		return receiveCode;
	}
	public void setImg(String img){
		this.imgUrl=img;
	}
	public String getImg(){
		return imgUrl;
	}
	
	/**
	 * Writes winTime, so getTime here returns the winning time, while RewardBean's getTime returns
	 * its endTime.
	 */
	public void setTime(String time){
		this.winTime=time;
	}
	public String getTime(){
		return winTime;
	}
	public void setTi(String ti){
		this.title=ti;
	}
	public String getTi(){
		return title;
	}
	public void setName(String name){
		this.name=name;
	}
	public String getName(){
		return name;
	}
	/**
	 * setInstru and getInstru use receiveInstru, and setTel and getTel below use telephone.
	 */
	public void setInstru(String instru){
		this.receiveInstru=instru;
	}
	public String getInstru(){
		return receiveInstru;
	}
	public void setTel(String tel){
		this.telephone=tel;
	}
	public String getTel(){
		return telephone;
	}
}
