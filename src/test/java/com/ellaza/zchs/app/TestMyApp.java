package com.ellaza.zchs.app;

import com.facebook.soloader.SoLoader;

/**
 * Robolectric takes this in place of MyApp (its Test<Application> rule): the host has no native libraries for
 * Fresco's SoLoader to find, so it is put in its test mode before MyApp's own start-up runs unchanged.
 */
public class TestMyApp extends MyApp {
	@Override
	public void onCreate() {
		SoLoader.setInTestMode();
		super.onCreate();
	}
}
