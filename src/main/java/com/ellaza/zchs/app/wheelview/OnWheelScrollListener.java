package com.ellaza.zchs.app.wheelview;

/**
 *
 * 滚轮鼠标滚动监听
 */
public interface OnWheelScrollListener {
	/**
	 * 滚动开始
	 * @param wheel
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * 滚动结束
	 * @param wheel
	 */
	void onScrollingFinished(WheelView wheel);
}
