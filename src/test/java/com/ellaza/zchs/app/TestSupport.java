package com.ellaza.zchs.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellaza.zchs.app.bean.UserBean;
import com.ellaza.zchs.app.util.SharedPreferencesUtil;
import com.google.gson.Gson;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import zchs.server.Server;

/** Shared steps of the app's tests: the server replacement, waiting for replies, following screens. */
public final class TestSupport {
	private TestSupport() {
	}

	/** The server replacement, started once per JVM; the app's AppConfig.SERVER points at it. */
	public static Server server() {
		return Server.start();
	}

	/** Runs the main looper (and lets the network threads work) until the condition holds, for at most 10 s. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("condition not met in time", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Waits until the activity starts another screen and builds that screen from the intent, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow(Activity from) {
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		try {
			Class<T> cls = (Class<T>) Class.forName(next[0].getComponent().getClassName());
			return Robolectric.buildActivity(cls, next[0]).setup().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** Waits until a toast shows this text. */
	public static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The texts of the visible TextViews under a view, in order, one per line. */
	public static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	/**
	 * Starts a test logged in as a seeded user, keeping what LoginActivity keeps after a successful login
	 * (LoginTest drives the screen itself).
	 */
	public static void loginAs(String uid) {
		android.content.Context c = org.robolectric.RuntimeEnvironment.getApplication();
		UserBean d = new Gson().fromJson(Server.GSON.toJson(server().db.find("users", "uid", uid)), UserBean.class);
		MyApp.uid = d.getUid();
		MyApp.u = d.getU();
		SharedPreferencesUtil.writeUser(c, d);
		SharedPreferencesUtil.write(c, "userId", d.getUid());
	}

	/** Waits until the main looper is idle and nothing more is queued right now. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
