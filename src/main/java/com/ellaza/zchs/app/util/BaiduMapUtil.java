/*
 * Formats the distance between two "longitude,latitude" strings as text, using MyApp's stored
 * position when end is null. getDistance relies on the Baidu SDK's DistanceUtil, while
 * getCustomDistance computes the distance with a spherical formula.
 */
package com.ellaza.zchs.app.util;

import com.baidu.mapapi.model.LatLng;
import com.ellaza.zchs.app.MyApp;

/**
 * 百度地图工具类
 * 
 */
public class BaiduMapUtil {

	/**
	 * 距离大于1000米时以km显示（保留一位小数），否则以整数m显示
	 * 
	 * @param begin "经度,纬度"
	 * @param end "经度,纬度"，为null时使用当前位置
	 * @return
	 */
	public static String getDistance(String begin, String end) {

		String[] lsbegin = begin.split(",");
		// Index 1 is latitude and index 0 is longitude, the reverse of the order LatLng takes its
		// arguments.
		LatLng pointA = new LatLng(Double.parseDouble(lsbegin[1]),
				Double.parseDouble(lsbegin[0]));
		LatLng pointB;
		String nearestDistance;
		if (end != null) {
			String[] lsend = end.split(",");
			pointB = new LatLng(Double.parseDouble(lsend[1]),
					Double.parseDouble(lsend[0]));
		} else {
			pointB = new LatLng(MyApp.Latitude, MyApp.Longitude);
		}

		double distanc = com.baidu.mapapi.utils.DistanceUtil.getDistance(pointA, pointB);
		// For example, 1534 m gives "1.5km", while 999.7 m is truncated by the int cast to "999m".
		if (distanc > 1000) {
			nearestDistance = NumUtil
					.BigFormatJud2(Double.valueOf(distanc / 1000)) + "km";
		} else {
			nearestDistance = String.valueOf((int) distanc) + "m";
		}
		return nearestDistance;
	}

	/**
	 * 距离大于1000米时以km显示，否则以m显示，均保留一位小数
	 * 
	 * @param begin "经度,纬度"
	 * @param end "经度,纬度"，为null时使用当前位置
	 * @return
	 */
	public static String getCustomDistance(String begin, String end) {

		String[] lsbegin = begin.split(",");
		String[] lsend = new String[]{MyApp.Longitude + "",MyApp.Latitude+""};
		if (end != null) {
			lsend = end.split(",");
		}
		
		// Each degree value is divided by pk to get the angles passed to sin and cos.
		double pk = 57.2940041824623;

		double a1 = Double.parseDouble(lsbegin[1]) / pk;
		double a2 = Double.parseDouble(lsbegin[0]) / pk;
		double b1 = Double.parseDouble(lsend[1]) / pk;
		double b2 = Double.parseDouble(lsend[0]) / pk;

		double t1 = Math.cos(a1) * Math.cos(a2) * Math.cos(b1) * Math.cos(b2);
		double t2 = Math.cos(a1) * Math.sin(a2) * Math.cos(b1) * Math.sin(b2);
		double t3 = Math.sin(a1) * Math.sin(b1);
		// t1 + t2 + t3 is the cosine of the central angle between the points; that angle times
		// 6366000 is the distance in metres.
		double tt = Math.acos(t1 + t2 + t3);
		String nearestDistance;

		if (6366000 * tt > 1000) {
			nearestDistance = NumUtil.BigFormatJud2(Double
					.valueOf((6366000 * tt) / 1000))
					+ "km";
		} else {
			// Unlike getDistance, metres keep one decimal here, so 850.37 gives "850.4m".
			nearestDistance = NumUtil.BigFormatJud2(Double.valueOf(6366000 * tt)) + "m";
		}

		return nearestDistance;
	}
}
