/*
 * Rounds floats and formats numbers as text with up to one or two decimals.
 */
package com.ellaza.zchs.app.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 数字处理
 * 
 *
 */
public class NumUtil {

	/**
	 * @param ft
	 *            要四舍五入的数字
	 * @param length
	 *            保留几位小数
	 * @return 四舍五入后的数字
	 */
	public static float getFloat(float ft, int length) {
		// Uses the float's exact binary value and rounds it half up to length places.
		BigDecimal bd = new BigDecimal(ft);
		return bd.setScale(length, BigDecimal.ROUND_HALF_UP).floatValue();
	}

	/**
	 * 四舍五入保留两位小数
	 * 
	 * @param ft
	 * @return
	 */
	public static float getFloat(float ft) {
		return NumUtil.getFloat(ft, 2);
	}

	public static String BigFormatJud(Object obj) {

		DecimalFormat df = new DecimalFormat("#.##");

		return df.format(obj);

	}

	/**
	 * 不带0
	 * 
	 * @param obj
	 * @return
	 */
	public static String BigFormatJud2(Object obj) {

		// Trailing zeros are dropped, so 3.0 gives "3". DecimalFormat's default half-even rounding
		// turns 1.25 into "1.2".
		DecimalFormat df = new DecimalFormat("#.#");

		return df.format(obj);

	}
}
