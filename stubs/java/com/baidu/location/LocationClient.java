// Stand-in for the Baidu location SDK: start() reports once, on the main looper, the position set by the
// system property "zchs.location" ("lng,lat,cityName"); with the property unset it reports nothing.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

	public LocationClient(Context context) {
	}

	/**
	 * The option is ignored, so scan interval and coordinate type have no effect, unlike Baidu's
	 * client, which applies them.
	 */
	public void setLocOption(LocationClientOption option) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		String setting = System.getProperty("zchs.location");
		if (setting == null || setting.isEmpty()) {
			return;
		}
		String[] parts = setting.split(",", 3);
		final BDLocation location = new BDLocation(Double.parseDouble(parts[1]), Double.parseDouble(parts[0]),
				parts.length > 2 ? parts[2] : null);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
					l.onReceiveLocation(location);
				}
			}
		});
	}
}
