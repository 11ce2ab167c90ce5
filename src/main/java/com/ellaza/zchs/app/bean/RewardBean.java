/*
 * Holds one reward entry for a list; each setter stores its argument and the paired getter returns
 * it. Accessor names differ from fields: setImg writes imgUrl, setTi writes title, setTime writes
 * endTime and setID writes userPrizeId, which reads 0 until set.
 */
package com.ellaza.zchs.app.bean;

// 我的奖励
public class RewardBean {
	private String imgUrl;
	private String title;
	private String status;
	private String endTime;
	private int userPrizeId;
	public void setImg(String img){
		this.imgUrl=img;
	}
	public String getImg(){
		return imgUrl;
	}
	public void setTi(String ti){
		this.title=ti;
	}
	public String getTi(){
		return title;
	}
	public void setStatus(String status){
		this.status=status;
	}
	public String getStatus(){
		return status;
	}
	public void setTime(String time){
		this.endTime=time;
	}
	public String getTime(){
		return endTime;
	}
	public void setID(int id){
		this.userPrizeId=id;
	}
	public int getID(){
		return userPrizeId;
	}
}
