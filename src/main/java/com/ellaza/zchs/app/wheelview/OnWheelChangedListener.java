package com.ellaza.zchs.app.wheelview;

/**
 *
 * 滚轮滚动改变接口
 */
public interface OnWheelChangedListener {
	/**
	 *
	 * 滚轮滚动改变
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
