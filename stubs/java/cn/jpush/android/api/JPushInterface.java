// Stand-in for the JPush SDK: the push server can't be reached, so nothing is set up and no message arrives.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}
}
