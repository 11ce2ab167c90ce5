/*
 * Static helpers that format the current time, convert between milliseconds and Unix seconds, and
 * turn millisecond spans into an age, elapsed seconds or a clock-style duration.
 */
package com.ellaza.zchs.app.util;

import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期时间工具类
 * 
 */
public class DateTimeUtil {

	/**
	 * 获取当前系统时间的字符串 格式 yyyy-MM-dd kk:mm:ss
	 * 
	 * @return
	 */
	public static String getCurrentTime() {
		return DateFormat.format("yyyy-MM-dd kk:mm:ss",
				new Date(System.currentTimeMillis())).toString();
	}

	/**
	 * 获取当前系统时间的字符串
	 * 
	 * @param format
	 *            格式
	 * @return String
	 */
	public static String getCurrentTime(String format) {
		return DateFormat.format(format == null ? "yyyy-MM-dd kk:mm:ss"
				: format, new Date(System.currentTimeMillis())).toString();
	}

	/**
	 * 获取当前的unix时间戳
	 * 
	 * @return long 以秒为单位
	 */
	public static long getUnixTimeStamp() {
		// Integer division drops the milliseconds, leaving whole seconds.
		return System.currentTimeMillis() / 1000;
	}

	/**
	 * 获取指定Date的unix时间戳
	 * 
	 * @param date
	 *            指定日期
	 * @return long 以秒为单位
	 */
	public static long getUnixTimeStamp(Date date) {
		return date.getTime() / 1000;
	}

	/**
	 * 通过unix时间戳计算人的年龄
	 * 
	 * @param timeStamp
	 * @return
	 */
	public static int getAge(long timeStamp) {
		Date beginDate = new Date(timeStamp * 1000);
		Date endDate = new Date(System.currentTimeMillis());
		// Counts elapsed days and divides by 365, ignoring leap days, then truncates to whole
		// years.
		int age = (int) ((endDate.getTime() - beginDate.getTime()) / 24 / 60 / 60 / 1000 / 365);
		return age;
	}

	/**
	 * 计算时间戳以来当前的秒数
	 * 
	 * @param timeStamp
	 * @return int 以秒为单位
	 */
	public static int getSecondToNow(long timeStamp) {
		Date beginDate = new Date(timeStamp * 1000);
		Date endDate = new Date(System.currentTimeMillis());
		// The input is in Unix seconds; the millisecond difference is divided back into seconds
		// and narrowed to int.
		return (int) ((endDate.getTime() - beginDate.getTime()) / 1000);
	}

	public static String getDuration(long mills) {
		// For example, 3725000 ms gives s = 3725, m = 62 and h = 1, which formats as "01:02:05".
		// Under a minute only two fields appear, so 45000 ms gives "00:45".
		long s = mills / 1000;
		String s1;
		if (s >= 60) {
			int m = (int) (s / 60);
			if (m >= 60) {
				int h = m / 60;
				s1 = get0Num(h) + ":" + get0Num(m % 60) + ":"
						+ get0Num((int) s % 60);
			} else {
				s1 = "00:" + get0Num(m) + ":" + get0Num((int) s % 60);
			}
		} else {
			s1 = "00:" + get0Num((int) s);
		}
		return s1;
	}

	public static String get0Num(int n) {
		// Pads values below 10 to two digits, so 7 gives "07".
		if (n < 10) {
			return "0" + n;
		}
		return String.valueOf(n);
	}

	/**
	 * 通过毫秒获取日期
	 * @param seconds
	 * @return
	 */
	public static String getDateFromSeconds(String seconds) {
		// A null input returns a single space.
		if (seconds == null) {
			return " ";
		}

		Date date = new Date();
		try {

			// The string is read as epoch milliseconds, not seconds.
			date.setTime(Long.parseLong(seconds));
		} catch (NumberFormatException e) {
			// If parsing fails, the current time is used instead.
		}

		// The output leaves out the year and uses a 24-hour clock.
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
		return sdf.format(date);
	}

}
