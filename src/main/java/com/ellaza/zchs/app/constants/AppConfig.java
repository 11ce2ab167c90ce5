/*
 * Gathers app-wide constants: loading modes, stored-setting key names, sort labels, zodiac tables
 * with icon pairs, and fragment class arrays for tabbed screens. The static arrays are one shared
 * instance read by every caller. By contrast, getOrderState and getOrderGroupState build a fresh
 * table on each call, so a caller can modify the result without affecting anyone else.
 */
package com.ellaza.zchs.app.constants;

import android.support.v4.app.Fragment;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.user.fragment.InfoFragment;
import com.ellaza.zchs.app.activity.user.fragment.SellerFragment;
import com.ellaza.zchs.app.coupon.CouponFetchFragment;
import com.ellaza.zchs.app.coupon.CouponInValidFragment;
import com.ellaza.zchs.app.coupon.CouponUsedFragment;
import com.ellaza.zchs.app.coupon.CouponValidFragment;
import com.ellaza.zchs.app.fragment.CartFragment;
import com.ellaza.zchs.app.fragment.HomeFragment;
import com.ellaza.zchs.app.fragment.OrderFragment;
import com.ellaza.zchs.app.fragment.UserFragment;

public class AppConfig {
	// Activity loading MODE
	public static final int ON_FIRST_REFRESH = 0;
	/**
	 * The three loading modes are the distinct ints 0, 1 and 2, so a switch statement can tell
	 * them apart.
	 */
	public static final int ON_REFRESH = 1;
	public static final int ON_LOAD = 2;

	/**
	 * Each key constant below is a string equal to its own constant name.
	 */
	public static final String CONFIG_TXT = "zzsq.cfg";
	public static final String UN = "UN";
	public static final String U = "U";
	public static final String UID = "UID";
	public static final String CP = "CP";

	public static final String TOKENID = "TOKENID";
	public static final String BID_KEY = "BID_KEY";
	public static final String XCODE_KEY = "XCODE_KEY";
	public static final String CODE_KEY = "CODE_KEY";
	public static final String CID_KEY = "CID_KEY";

	public static final String CELL_PHONE = "CELL_PHONE";
	public static final String USER_NAME = "USER_NAME";
	public static final String EMAIL = "EMAIL";
	public static final String HEAD_ICON = "HEAD_ICON";
	public static final String PASSWORD = "PASSWORD";

	public static final String LATITUDE_KEY = "LATITUDE_KEY";
	public static final String LONGITUDE_KEY = "LONGITUDE_KEY";
	public static final String TITLE_KEY = "TITLE_KEY";
	public static final String XID_KEY = "XID_KEY";
	public static final String LOGIN_NAME = "LOGIN_NAME";

	public static final String ADDR_LON = "ADDR_LON";
	public static final String ADDR_LAT = "ADDR_LAT";

	// server address: system property "zchs.server", else the address the app was built for
	public static final String SERVER = System.getProperty("zchs.server", "http://203.0.113.10");

	// app type
	public static final String ACODE = "1";
	/**
	 * appRunMode is a compile-time constant that Java inlines into every class reading it, so
	 * changing it means recompiling those readers too.
	 */
	public static final int appRunMode = 2;

	public static final String[] SORTS = new String[] { "默认排序", "销量最高", "价格最高",
			"价格最低" };

	public static final String[] SORTSNEW = new String[] { "默认排序", "发布时间",
			"人气最低", "人气最高", };

	/**
	 * KEY_SX has 24 entries, and index i equals KEY_SX2[((i + 1) / 2) % 12]. For example, indexes
	 * 0 and 23 give 鼠, indexes 1 and 2 give 牛, and index 22 gives 猪.
	 */
	public static final String[] KEY_SX = new String[] { "鼠", "牛", "牛", "虎",
			"虎", "兔", "兔", "龙", "龙", "蛇", "蛇", "马", "马", "羊", "羊", "猴",
			"猴", "鸡", "鸡", "狗", "狗", "猪", "猪", "鼠" };

	public static final String[] KEY_SX2 = new String[] { "鼠", "牛", "虎", "兔",
			"龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪" };

	/**
	 * Row k holds two drawable ids for the animal at KEY_SX2[k].
	 */
	public static final int[][] KEY_SX_ICONS = {
			{ R.drawable.annimal_r1_c1, R.drawable.annimal2_r1_c1 },// 鼠
			{ R.drawable.annimal_r1_c3, R.drawable.annimal2_r1_c3 },// 牛
			{ R.drawable.annimal_r1_c5, R.drawable.annimal2_r1_c5 },// 虎
			{ R.drawable.annimal_r1_c7, R.drawable.annimal2_r1_c7 },// 兔
			{ R.drawable.annimal_r3_c1, R.drawable.annimal2_r3_c1 },// 龙
			{ R.drawable.annimal_r3_c3, R.drawable.annimal2_r3_c3 },// 蛇
			{ R.drawable.annimal_r3_c5, R.drawable.annimal2_r3_c5 },// 马
			{ R.drawable.annimal_r3_c7, R.drawable.annimal2_r3_c7 },// 羊
			{ R.drawable.annimal_r5_c1, R.drawable.annimal2_r5_c1 },// 猴
			{ R.drawable.annimal_r5_c3, R.drawable.annimal2_r5_c3 },// 鸡
			{ R.drawable.annimal_r5_c5, R.drawable.annimal2_r5_c5 },// 狗
			{ R.drawable.annimal_r5_c7, R.drawable.annimal2_r5_c7 } // 猪
			};

	/**
	 * Java forbids creating a generic array, so a raw Class[] is assigned here and the unchecked
	 * warning is suppressed; COLLECT_FRAGMENTS and COUPON_FRAGMENTS below use the same approach.
	 */
	@SuppressWarnings("unchecked")
	public static final Class<Fragment>[] MAIN_TAB_FRAGMENTS = new Class[] {
			HomeFragment.class, CartFragment.class, OrderFragment.class,
			UserFragment.class };

	@SuppressWarnings("unchecked")
	public static final Class<Fragment>[] COLLECT_FRAGMENTS = new Class[] {
			SellerFragment.class, InfoFragment.class };
	
	@SuppressWarnings("unchecked")
	public static final Class<Fragment>[] COUPON_FRAGMENTS = new Class[] {
			CouponFetchFragment.class,CouponValidFragment.class,
			CouponUsedFragment.class, CouponInValidFragment.class
			};

	/**
	 * Each row is a code string followed by its label. Codes run from 1 to 4 here but from 0 to 3
	 * in SORTDATAHOT, so the same code means a different option in each table.
	 */
	public static final String[][] SORTDATA = new String[][] { { "1", "销量最多" },
			{ "2", "好评最多" }, { "3", "离我最近" }, { "4", "人均最低" } };
	public static final String[][] SORTDATAHOT = new String[][] {
			{ "0", "默认" }, { "1", "热销" }, { "2", "价格最高" }, { "3", "价格最低" } };

	/**
	 * Each row holds an int 1, a fully transparent ARGB colour, two identical colours and a label,
	 * in this order: pending payment, awaiting shipment, awaiting receipt, completed, closed.
	 * Elements are typed as Object, so callers must cast column 0 to Integer and the other columns
	 * to String.
	 */
	public static Object[][] getOrderState() {
		final Object[][] ORDER_STATE = new Object[][] {
				{ 1, "#00000000", "#FF1934", "#FF1934", "待付款" },
				{ 1, "#00000000", "#84D497", "#84D497", "待发货" },
				{ 1, "#00000000", "#FC7514", "#FC7514", "待收货" },
				{ 1, "#00000000", "#989898", "#989898", "已完成" },
				{ 1, "#00000000", "#9A9A9A", "#9A9A9A", "关闭" }
		};
		return ORDER_STATE;
	}

	/**
	 * Uses the same row layout for four states: pending payment, to be consumed, consumed,
	 * cancelled.
	 */
	public static Object[][] getOrderGroupState() {
		final Object[][] ORDER_STATE = new Object[][] {
				{ 1, "#00000000", "#FF1934", "#FF1934", "待付款" },
				{ 1, "#00000000", "#FC7514", "#FC7514", "待消费" },
				{ 1, "#00000000", "#606C22", "#606C22", "已消费" },
				{ 1, "#00000000", "#9A9A9A", "#9A9A9A", "已取消" },
		};
		return ORDER_STATE;
	}
}
