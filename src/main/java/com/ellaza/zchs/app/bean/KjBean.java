/*
 * Holds one draw record as no, dt, num and flg, all of them text except the int flg.
 */
package com.ellaza.zchs.app.bean;

/**
 * A draw result (data.items of ndbGet_betInit); flg 0 = 未开奖.
 */
public class KjBean {
	private String no;
	private String dt;
	private String num;
	/**
	 * An int defaults to 0, so a record whose flg was never set reads as the 0 case.
	 */
	private int flg;

	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public String getDt() {
		return dt;
	}

	public void setDt(String dt) {
		this.dt = dt;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public int getFlg() {
		return flg;
	}

	public void setFlg(int flg) {
		this.flg = flg;
	}
}
