/*
 * Carries one online reservation order: seven String fields, each written by its setter and read
 * back unchanged by its getter. Values stay text, including the count in num and the timestamp in
 * createTime. They are null until set, and nothing here parses or validates them.
 */
package com.ellaza.zchs.app.bean;

/**
 * 描述：我的线上预约订单Bean
 */
public class MyPreOrderBean {
	private String img;
	private String userId;
	private String did;
	
	private String title;
	private String num;
	private String status;
	private String createTime;
	
	/**
	 * 订单id
	 */
	public void setDid(String value){
		this.did=value;
	}
	public String getDid(){
		return did;
	}
	/**
	 * 商品图片
	 */
	public void setImg(String value){
		this.img=value;
	}
	public String getImg(){
		return img;
	}
	/**
	 * 用户id
	 */
	public void setUserId(String value){
		// Assigned without this., which works because the parameter is named value and does not
		// shadow the field.
		userId=value;
	}
	public String getUserId(){
		return userId;
	}
	/**
	 * 我的线上预约订单标题
	 */
	public void setTitle(String value){
		this.title=value;
	}
	public String getTitle(){
		return title;
	}
	/**
	 * 预约卷数量
	 */
	public void setNum(String value){
		this.num=value;
	}
	public String getNum(){
		return num;
	}
	/**
	 * 我的线上预约订单状态
	 */
	public void setStatus(String value){
		this.status=value;
	}
	public String getStatus(){
		return status;
	}
	/**
	 * 预约订单订单时间
	 */
	public void setCreateTime(String value){
		this.createTime=value;
	}
	public String getCreateTime(){
		return createTime;
	}
}
