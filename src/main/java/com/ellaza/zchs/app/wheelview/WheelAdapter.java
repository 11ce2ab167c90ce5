package com.ellaza.zchs.app.wheelview;

/**
 *
 * 日期、时间选择器adapter接口
 */
public interface WheelAdapter {
	/**
	 * 得到项目数量
	 * @return 项目
	 */
	public int getItemsCount();
	
	/**
	 * 得到该index项的名
	 * @param index 该index项.
	 * @return 该index项的名
	 */
	public String getItem(int index);
	
	/**
	 * 得到最大长度的item字符
	 * @return 最大长度的item字符
	 */
	public int getMaximumLength();
}
