package com.ellaza.zchs.app;

import com.facebook.soloader.SoLoader;

/**
 * Robolectric takes this in place of MyApp (its Test<Application> rule) and makes it anew for every test. As on a
 * phone each test starts a fresh process: the app's singletons that outlive an Application in one JVM (the screen
 * registry, the HTTP client bound to the first context, the shared database handle) are dropped first. The host has
 * no native libraries for Fresco's SoLoader to find, so it is put in its test mode. The server replacement is
 * started (once per JVM) before any app code reads the server setting. Then MyApp's own start-up runs.
 */
public class TestMyApp extends MyApp {
	@Override
	public void onCreate() {
		try {
			reset(com.ellaza.zchs.app.manager.ActivityManager.class, "instance");
			reset(com.ellaza.zchs.app.net.AsyncHttpClientUtil.class, "instance", "client");
			reset(com.ellaza.zchs.app.database.DBManager.class, "instance", "db");
			reset(com.ellaza.zchs.app.util.NewsUtil.class, "instance");
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		zchs.server.Server.start();
		SoLoader.setInTestMode();
		super.onCreate();
	}

	private static void reset(Class<?> c, String... fields) throws ReflectiveOperationException {
		for (String f : fields) {
			java.lang.reflect.Field field = c.getDeclaredField(f);
			field.setAccessible(true);
			field.set(null, null);
		}
	}
}
