/*
 * Reads and writes app settings, user fields and the city location in one private
 * SharedPreferences file named by INFO_NAME. Every write opens its own editor and commits
 * synchronously, and does nothing when context is null; every read needs a non-null context.
 * writeUser and getUser share key strings with each other, as do writeCity and getCity, so each
 * pair must be changed together. clearUser undoes writeUser.
 */
package com.ellaza.zchs.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ellaza.zchs.app.bean.CityBean;
import com.ellaza.zchs.app.bean.UserBean;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 共享偏好的工具类
 * 
 */
public class SharedPreferencesUtil {

	/**
	 * Every method uses this one file, so key names must be unique across all callers of this
	 * class.
	 */
	private static final String INFO_NAME = "zzsq.cfg";

	/**
	 * All entries of params go through one editor and one commit, so they are saved together.
	 */
	public static void write(Context context, Map<String, String> params) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(INFO_NAME,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			Set<String> sets = params.keySet();
			// Every value is saved with putString, so these keys must be read with read, not with
			// a typed reader.
			Iterator<String> iterator = sets.iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				editor.putString(key, params.get(key));
			}
			editor.commit();
		}
	}

	/**
	 * 储存用户实体类
	 * 
	 * @param context
	 * @param d
	 */
	public static void writeUser(Context context, UserBean d) {
		// Each field is committed separately, so one call makes eight synchronous writes.
		SharedPreferencesUtil
				.write(context, "UID", d.getUid());
		SharedPreferencesUtil.write(context,
				"USER_NAME", d.getUserName());

		SharedPreferencesUtil.write(context,
				"LOGIN_NAME", d.getLoginName());

		SharedPreferencesUtil.write(context,
				"PASSWORD", d.getPassword());

		SharedPreferencesUtil.write(context,
				"CELL_PHONE", d.getCellPhone());

		SharedPreferencesUtil.write(context,
				"HEAD_ICON", d.getLogo());

		SharedPreferencesUtil
				.write(context, "EMAIL", d.getEmail());

		SharedPreferencesUtil
				.write(context, "U",d.getU());
	}

	/**
	 * 得到储存的用户实体类
	 * 
	 * @param context
	 */
	public static UserBean getUser(Context context) {
		// Any key that was never written, or was removed, comes back as null.
		UserBean d = new UserBean();
		d.setUid(SharedPreferencesUtil.read(context,
				"UID"));
		d.setUserName(SharedPreferencesUtil.read(context,
				"USER_NAME"));
		d.setLoginName(SharedPreferencesUtil.read(context,
				"LOGIN_NAME"));
		d.setPassword(SharedPreferencesUtil.read(context,
				"PASSWORD"));
		d.setCellPhone(SharedPreferencesUtil.read(context,
				"CELL_PHONE"));
		d.setLogo(SharedPreferencesUtil.read(context,
				"HEAD_ICON"));
		d.setEmail(SharedPreferencesUtil.read(context,
				"EMAIL"));
		d.setU(SharedPreferencesUtil.read(context,
				"U"));
		return d;
	}

	/**
	 * 储存城市信息
	 * 
	 * @param mContext
	 * @param cityBean
	 */
	public static void writeCity(Context mContext, CityBean.CityLocationBean cityBean) {
		SharedPreferencesUtil.write(mContext, "TITLE_KEY", cityBean.getTitle());
		SharedPreferencesUtil.write(mContext, "CODE_KEY", cityBean.getCode());
		SharedPreferencesUtil.writeInt(mContext, "CID_KEY", cityBean.getCid());
		// writeDouble narrows the coordinates to float, so they come back with float precision.
		SharedPreferencesUtil.writeDouble(mContext, "LONGITUDE_KEY", cityBean.getLongitude());
		SharedPreferencesUtil.writeDouble(mContext, "LATITUDE_KEY", cityBean.getLatitude());
		SharedPreferencesUtil.writeInt(mContext, "BID_KEY", cityBean.getBid());
		SharedPreferencesUtil.writeInt(mContext, "XID_KEY", cityBean.getXid());
		// The VTitle value is stored under XCODE_KEY, and getCity reads it back from that same
		// key.
		SharedPreferencesUtil.write(mContext, "XCODE_KEY", cityBean.getVTitle());
	}

	/**
	 * 获取城市信息
	 * 
	 * @param mContext
	 */
	public static CityBean.CityLocationBean getCity(Context mContext) {
		CityBean mCityBean = new CityBean();
		CityBean.CityLocationBean mCityLocationBean = mCityBean.new CityLocationBean();
		mCityLocationBean.setTitle(SharedPreferencesUtil.read(mContext, "TITLE_KEY"));
		mCityLocationBean.setCode(SharedPreferencesUtil.read(mContext, "CODE_KEY"));
		// Any numeric field that was never saved comes back as -1.
		mCityLocationBean.setCid(SharedPreferencesUtil.readInt(mContext, "CID_KEY", -1));
		mCityLocationBean.setLongitude(SharedPreferencesUtil.readDouble(mContext, "LONGITUDE_KEY", -1));
		mCityLocationBean.setLatitude(SharedPreferencesUtil.readDouble(mContext, "LATITUDE_KEY", -1));
		mCityLocationBean.setVTitle(SharedPreferencesUtil.read(mContext, "XCODE_KEY"));
		mCityLocationBean.setXid(SharedPreferencesUtil.readInt(mContext, "XID_KEY", -1));
		mCityLocationBean.setBid(SharedPreferencesUtil.readInt(mContext, "BID_KEY", -1));
		return mCityLocationBean;
	}

	/**
	 * A null value goes to putString, which SharedPreferences treats as removing the key;
	 * clearUser depends on this.
	 */
	public static void write(Context context, String key, String value) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(INFO_NAME,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(key, value);
			// commit blocks until the write finishes, and its success result is not checked.
			editor.commit();
		}
	}

	public static void writeBoolean(Context context, String key, boolean value) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(INFO_NAME,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean(key, value);
			editor.commit();
		}
	}

	public static void writeInt(Context context, String key, int value) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(INFO_NAME,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt(key, value);
			editor.commit();
		}
	}

	public static void writeLong(Context context, String key, long value) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(INFO_NAME,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putLong(key, value);
			editor.commit();
		}
	}

	public static void writeDouble(Context context, String key, double value) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(INFO_NAME,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			// The value is stored as a float, so a coordinate with eight decimals keeps only about
			// seven significant digits. Read it only with readDouble, because reading a float key
			// through another typed getter throws ClassCastException.
			editor.putFloat(key, (float) value);
			editor.commit();
		}
	}

	public static String read(Context context, String key) {
		// Returns null for a missing key. There is no null check on context here, unlike in the
		// write methods.
		String msg = null;
		SharedPreferences sp = context.getSharedPreferences(INFO_NAME,
				Context.MODE_PRIVATE);
		msg = sp.getString(key, null);
		return msg;
	}

	public static boolean readBoolean(Context context, String key) {
		// A missing key reads as false.
		return SharedPreferencesUtil.readBoolean(context, key, false);
	}

	public static boolean readBoolean(Context context, String key, boolean def) {
		SharedPreferences sp = context.getSharedPreferences(INFO_NAME,
				Context.MODE_PRIVATE);
		return sp.getBoolean(key, def);
	}

	/**
	 * Throws ClassCastException if the key holds a value that is not an int, such as a key written
	 * by write.
	 */
	public static int readInt(Context context, String key, int defValue) {
		SharedPreferences sp = context.getSharedPreferences(INFO_NAME,
				Context.MODE_PRIVATE);
		return sp.getInt(key, defValue);
	}

	public static double readDouble(Context context, String key, float defValue) {
		SharedPreferences sp = context.getSharedPreferences(INFO_NAME,
				Context.MODE_PRIVATE);
		// The stored float is widened to double, so the result carries only float precision.
		return sp.getFloat(key, defValue);
	}

	public static long readLong(Context context, String key, long defValue) {
		SharedPreferences sp = context.getSharedPreferences(INFO_NAME,
				Context.MODE_PRIVATE);
		return sp.getLong(key, defValue);
	}

	/**
	 * Removes every key that writeUser sets, except "U". "U" is set to an empty string instead of
	 * being removed, so read returns "" for it rather than null.
	 */
	public static void clearUser(Context context) {
		SharedPreferencesUtil.write(context,
				"UID", null);
		SharedPreferencesUtil.write(context,
				"USER_NAME", null);
		SharedPreferencesUtil.write(context,
				"LOGIN_NAME", null);
		SharedPreferencesUtil.write(context,
				"PASSWORD", null);
		SharedPreferencesUtil.write(context,
				"CELL_PHONE", null);
		SharedPreferencesUtil.write(context,
				"HEAD_ICON", null);
		SharedPreferencesUtil
				.write(context, "EMAIL", null);
		SharedPreferencesUtil.write(context, "U", "");
	}

}
