/*
 * Static helpers for empty checks, rounding and formatting numbers, lenient conversion of strings
 * to numbers and dates, simple password and SMS code checks, and sp-to-pixel conversion. When text
 * cannot be parsed, the converters fall back to a default value, the original input or null.
 */
package com.ellaza.zchs.app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 文字工具类
 * 
 */
@SuppressLint("SimpleDateFormat")
public class TextUtil {
	
	/**
	 * 判断是否为空
	 * @param value
	 * @return true 为空  false不为空
	 */
	public static boolean isEmpty(String value) {
		// Returns true for null as well as for a zero-length string.
		return TextUtils.isEmpty(value);
	}
	
	/**
	 * 四舍五入
	 * 
	 * @param ft 要四舍五入的数字
	 * @param length 保留几位小数
	 * @return
	 */
	public static String getScaleValue(float ft, int length) {
		BigDecimal bd = new BigDecimal(ft);
		
		// toString keeps trailing zeros, so 1.5f with length 2 gives "1.50".
		return bd.setScale(length, BigDecimal.ROUND_HALF_UP).toString();
	}
	
	/**
	 * 格式化
	 * 
	 * @param obj
	 * @return
	 */
	public static String fomat(Object obj) {
		DecimalFormat df = new DecimalFormat("#.##");
		
		return df.format(obj);
	}
	
	/**
	 * 转float类型
	 * 
	 * @param value
	 * @param def 默认值
	 * @return
	 */
	public static float toFloat(String value, float def) {
		if (value != null) {
			try {
				// Null or unparsable text returns def unchanged.
				def = Float.valueOf(value);
			} catch (Exception e) {
			}
		}
		
		return def;
	}
	
	/**
	 * 转Int类型
	 * 
	 * @param value
	 * @param def 默认值
	 * @return
	 */
	public static int toInt(String value, int def) {
		if (value != null) {
			try {
				def = Integer.valueOf(value);
			} catch (Exception e) {
			}
		}
		
		return def;
	}
	
	/**
	 * 转String类型
	 * 
	 * @param f 格式
	 * @param date 需要转换的值
	 * @return
	 */
	public static String toDate(String f, String date) {
		SimpleDateFormat sdf = new SimpleDateFormat(f);
		
		try {
			Date d = sdf.parse(date);
			// Parsing and then formatting with the same pattern normalises the text. If parsing
			// fails, the input is returned as it was.
			date = sdf.format(d);
		} catch (Exception e) {
		}
		
		return date;
	}
	
	/**
	 * 转Date类型
	 * 
	 * @param f 格式
	 * @param date 需要转换的值
	 * @return
	 */
	public static Date toDDate(String f, String date){
		SimpleDateFormat sdf = new SimpleDateFormat(f);
		Date d = null;
		try {
			// Returns null when the text does not match f.
			d =  sdf.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return d;
	}
	
	/**
	 * 判断密码
	 * 
	 * @return true 正确 false 不正确
	 */
	public static boolean isCheckPwd(String pwd) {
		// Only the length is checked, and it must be at least six characters.
		return (pwd != null && pwd.length() >= 6);
	}
	
	/**
	 * 判断短信验证码
	 * 
	 * @return true 正确 false 不正确
	 */
	public static boolean isCheckACode(String acode) {
		// Requires exactly six ASCII digits; matches tests the whole string.
		return (acode == null) ? false : acode.matches("[0-9]{6}"); 
	}
	
	/**
	 * ToSp sp转px
	 * @param mContext
	 * @param num
	 * @return
	 */
	public static int ToSp(Context mContext, int num){
		// Converts num sp to pixels using the display's scaled density and truncates the result to
		// int.
		return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, num, mContext.getResources().getDisplayMetrics());
	}
	
}
