package com.ellaza.zchs.app.util;

public class ClickUtil {

	private static long lastClickTime;

	/**
	 * True when the previous call came less than 800 ms ago, so a second tap can be ignored.
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		boolean fast = time - lastClickTime < 800;
		lastClickTime = time;
		return fast;
	}
}
