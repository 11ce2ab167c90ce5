/*
 * Holds one withdrawal record with plain accessors: an int id, plus Strings for the amount, the
 * audit status and the creation time, none of them validated.
 */
package com.ellaza.zchs.app.bean;

public class WithdrawBean {
	private int cashId;
	private String cashMoney;
	private String auditStatus;
	private String createTime;
	
	public void setCashId(int cashId){
		this.cashId = cashId;
	}
	
	public int getCashId(){
		return cashId;
	}
	
	public void setCreateTime(String createTime){
		this.createTime = createTime;
	}
	
	public String getCreateTime(){
		return createTime;
	}
	
	public void setCashMoney(String cashMoney){
		this.cashMoney = cashMoney;
	}
	
	public String getCashMoney(){
		return cashMoney;
	}
	
	/**
	 * setStatus and getStatus are the only accessors for auditStatus.
	 */
	public void setStatus(String auditStatus){
		this.auditStatus = auditStatus;
	}
	
	public String getStatus(){
		return auditStatus;
	}
	
}
