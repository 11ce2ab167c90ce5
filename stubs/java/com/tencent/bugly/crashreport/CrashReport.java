/*
 * Stand-in for Tencent Bugly's crash reporter: the served AAR reports to its own servers as soon as it starts,
 * which can't be reached (or allowed) here, so this keeps the one call the app makes and reports nothing.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
	public static void initCrashReport(Context context, String appId, boolean isDebug) {
	}
}
