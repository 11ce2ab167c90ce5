// Stand-in for the Baidu map SDK: navigation; the Baidu Map app is not installed and its web page can't be reached, so nothing opens.
package com.baidu.mapapi.navi;

import android.content.Context;

public class BaiduMapNavigation {

	public static boolean openBaiduMapNavi(NaviParaOption para, Context context) {
		return false;
	}

	public static void openWebBaiduMapNavi(NaviParaOption para, Context context) {
	}
}
