// Stand-in for TalkingData analytics: its server can't be reached, so nothing is collected.
package com.tendcloud.tenddata;

import android.content.Context;

public class TCAgent {
	public static boolean LOG_ON = true;

	public static void init(Context context) {
	}

	public static void setReportUncaughtExceptions(boolean report) {
	}
}
