/*
 * Replaces MyApp start-up in tests with a fixed order: clear singletons by reflection, start the
 * server, clear both payment results, put a counting thread pool into the HTTP client, set
 * SoLoader's test mode, then run MyApp.onCreate. onTerminate stops that pool. TestSupport reads
 * pending to know when the app is quiet and client() to read its cookies.
 */
package com.ellaza.zchs.app;

import com.facebook.soloader.SoLoader;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Robolectric takes this in place of MyApp (its Test<Application> rule) and makes it anew for every test. As on a
 * phone each test starts a fresh process: the app's singletons that outlive an Application in one JVM (the screen
 * registry, the HTTP client bound to the first context, the shared database handle) are dropped first. The host has
 * no native libraries for Fresco's SoLoader to find, so it is put in its test mode. The server replacement is
 * started (once per JVM) before any app code reads the server setting, and the billing stand-ins answer unpaid
 * unless the test itself sets them. The app's HTTP client runs its requests on threads that count them, so that a
 * test can wait until none is left. Then MyApp's own start-up runs. When the test ends, the requests its app still
 * has running are stopped and waited for, so that none reaches the next test.
 */
public class TestMyApp extends MyApp {
	/** Requests of the app handed to its client and not yet finished. */
	static final AtomicInteger pending = new AtomicInteger();
	/**
	 * Static so onTerminate stops the pool this app's onCreate made; each start replaces it with a
	 * new one.
	 */
	private static ThreadPoolExecutor requests;

	@Override
	public void onCreate() {
		try {
			// Runs before anything else in onCreate, so nothing built for the previous test's
			// Application is reused.
			reset(com.ellaza.zchs.app.manager.ActivityManager.class, "instance");
			reset(com.ellaza.zchs.app.net.AsyncHttpClientUtil.class, "instance", "client");
			reset(com.ellaza.zchs.app.database.DBManager.class, "instance", "db");
			reset(com.ellaza.zchs.app.util.NewsUtil.class, "instance");
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		zchs.server.Server.start();
		com.alipay.sdk.app.PayTask.setTestResult(null);
		com.unionpay.uppay.PayActivity.setTestResult(null);
		pending.set(0);
		// No core threads and a SynchronousQueue mean each task gets a thread at once and nothing
		// waits in a queue, so pending counts exactly the tasks handed over and not yet done.
		requests = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue<Runnable>()) {
			@Override
			public void execute(Runnable r) {
				pending.incrementAndGet();
				super.execute(r);
			}

			@Override
			protected void afterExecute(Runnable r, Throwable t) {
				// afterExecute runs even when the task throws, so the count always falls back.
				pending.decrementAndGet();
			}
		};
		// Builds the client first, so the field client() reads is set before its pool is replaced.
		com.ellaza.zchs.app.net.AsyncHttpClientUtil.getInstance(this);
		client().setThreadPool(requests);
		SoLoader.setInTestMode();
		super.onCreate();
	}

	@Override
	public void onTerminate() {
		// shutdownNow interrupts running requests, and waiting up to 10 s keeps their replies out
		// of the next test.
		requests.shutdownNow();
		try {
			requests.awaitTermination(10, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		super.onTerminate();
	}

	/** The app's HTTP client. */
	static com.loopj.android.http.AsyncHttpClient client() {
		try {
			java.lang.reflect.Field client = com.ellaza.zchs.app.net.AsyncHttpClientUtil.class.getDeclaredField("client");
			client.setAccessible(true);
			return (com.loopj.android.http.AsyncHttpClient) client.get(null);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	private static void reset(Class<?> c, String... fields) throws ReflectiveOperationException {
		for (String f : fields) {
			// A missing field throws NoSuchFieldException, which onCreate turns into a failed
			// start.
			java.lang.reflect.Field field = c.getDeclaredField(f);
			field.setAccessible(true);
			field.set(null, null);
		}
	}
}
