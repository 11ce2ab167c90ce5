/*
 * Holds one selectable entry: a title, two icon ints and a selected flag; choosing an icon from
 * the flag is left to the caller.
 */
package com.ellaza.zchs.app.bean;

public class SXBean {
	public int getSelIcon() {
		return selIcon;
	}
	public void setSelIcon(int selIcon) {
		this.selIcon = selIcon;
	}
	public int getUnSelIcon() {
		return unSelIcon;
	}
	public void setUnSelIcon(int unSelIcon) {
		this.unSelIcon = unSelIcon;
	}
	public String getTi() {
		return ti;
	}
	public void setTi(String ti) {
		this.ti = ti;
	}
	/**
	 * The boolean accessors make the property sel, while the field is isSel.
	 */
	public boolean isSel() {
		return isSel;
	}
	public void setSel(boolean isSel) {
		this.isSel = isSel;
	}
	private int selIcon;       // 选中的图片
	private int unSelIcon;     // 未选中的图片
	private String ti;         // 名称
	private boolean isSel;     // 是否选择了  true:选择  false:未选择
	
}
