/*
 * Holds one trade record with plain accessors and no checks: an int id plus Strings for content,
 * time and money.
 */
package com.ellaza.zchs.app.bean;

public class TradeDetailBean {
	private int tradeId;
	private String tradeContent;
	private String tradeTime;
	/**
	 * tradeMoney and tradeTime are Strings, so parse them before doing arithmetic or sorting by
	 * time.
	 */
	private String tradeMoney;
	
	public void setTradeId(int tradeId){
		this.tradeId = tradeId;
	}
	
	public int getTradeId(){
		return tradeId;
	}
	
	public void setTradeContent(String tradeContent){
		this.tradeContent = tradeContent;
	}
	
	public String getTradeContent(){
		return tradeContent;
	}
	
	public void setTradeTime(String tradeTime){
		this.tradeTime = tradeTime;
	}
	
	public String getTradeTime(){
		return tradeTime;
	}
	
	public void setTradeMoney(String tradeMoney){
		this.tradeMoney = tradeMoney;
	}
	
	public String getTradeMoney(){
		return tradeMoney;
	}
}
