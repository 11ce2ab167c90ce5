/*
 * Formats the distance from a "longitude,latitude" string to MyApp's current position using the
 * haversine formula. One shared instance keeps that string in a static field, so getInstance must
 * be called with the target just before getDistance.
 */
package com.ellaza.zchs.app.util;

import com.ellaza.zchs.app.MyApp;
import com.ellaza.zchs.app.bean.CityBean;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class DistanceUtil {
	private static DistanceUtil DistanceUtil;
	private static CityBean.CityLocationBean bean;
	private static String mLongAlt;

	public static DistanceUtil getInstance(String LongAlt) {
		mLongAlt = LongAlt;
		if (DistanceUtil == null) {
			DistanceUtil = new DistanceUtil();
			bean = MyApp.cityLocationBean;
		}
		return DistanceUtil;
	}

	private DistanceUtil() {
		super();
	}

	public String getDistance() {
		final String[] Dis = mLongAlt.split(",");
		final double long1 = Double.parseDouble(Dis[0]);
		final double lat1 = Double.parseDouble(Dis[1]);
		final double latitude = MyApp.Latitude;
		final double longitude = MyApp.Longitude;
		// A value of -1 in either coordinate marks the position as unknown and returns the failure
		// text.
		if (latitude != -1 && longitude != -1) {
			// 地球半径
			final double R = 6378137.0;
			final double radLat1 = Math.PI * lat1 / 180.0;
			final double radlat2 = Math.PI * latitude / 180.0;
			final double a = radLat1 - radlat2;
			final double b = Math.PI * (long1 - longitude) / 180.0;
			final double r = R
					* 2.0
					* Math.asin(Math.sqrt(Math.sin(a / 2.0) * Math.sin(a / 2.0)
							+ Math.cos(radLat1) * Math.cos(radlat2)
							* Math.sin(b / 2.0) * Math.sin(b / 2.0)));
			// Rounds kilometres to one decimal with a dot separator so that Float.valueOf can
			// parse the text back.
			final DecimalFormat df = new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.US));
			final String dis = df.format((float) (r / 1000.0));
			String mDis;
			// For example, 850 m rounds to "0.8" and gives "800.0m". Exactly 1.0 km also falls
			// into this branch and gives "1000.0m".
			if (Float.valueOf(dis) > 1) {
				mDis = Float.valueOf(dis) + "km";
			} else {
				mDis = Float.valueOf(dis) * 1000 + "m";
			}
			return mDis;
		} else {
			return "获取失败";
		}

	}
}
