package com.ellaza.zchs.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellaza.zchs.app.activity.MainActivity;
import com.ellaza.zchs.app.bean.UserBean;
import com.ellaza.zchs.app.util.MD5Util;
import com.ellaza.zchs.app.util.SharedPreferencesUtil;
import com.google.gson.Gson;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import zchs.server.Db;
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
			assertTrue("condition not met in time; latest toast: " + ShadowToast.getTextOfLatestToast() + " of "
					+ ShadowToast.shownToastCount(), System.currentTimeMillis() < end);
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

	/**
	 * The image codes the server keeps for the app's own session, oldest first: the cookie the app's client sends
	 * (the saved copy may hold another when two first replies came together).
	 */
	public static List<Map<String, Object>> sessionCodes(android.content.Context c) {
		org.apache.http.client.CookieStore cookies = (org.apache.http.client.CookieStore) TestMyApp.client().getHttpContext()
				.getAttribute(org.apache.http.client.protocol.ClientContext.COOKIE_STORE);
		for (org.apache.http.cookie.Cookie k : cookies.getCookies()) {
			if (k.getName().equals("ZSESSION")) {
				return server().db.where("captchas", "sid", k.getValue());
			}
		}
		return Collections.emptyList();
	}

	/** The newest image code of the app's own session, once the server has made one for it. */
	public static String imageCode(android.content.Context c) {
		waitFor(() -> !sessionCodes(c).isEmpty());
		List<Map<String, Object>> codes = sessionCodes(c);
		return Db.text(codes.get(codes.size() - 1).get("code"));
	}

	/** The newest SMS the server sent to this phone. */
	public static Map<String, Object> sms(String phone) {
		List<Map<String, Object>> rows = server().db.where("sms", "mobile", phone);
		assertFalse("no SMS sent to " + phone, rows.isEmpty());
		return rows.get(rows.size() - 1);
	}

	/** A fresh user in the server's data, phone 136xxxxxxxx, password "123456", for tests that change a user. */
	public static Map<String, Object> newUser() {
		long id = server().db.nextId();
		String phone = String.format("136%08d", id);
		return server().db.insert("users", "uid", Server.map("uid", id, "u", "u" + id, "loginName", phone,
				"password", MD5Util.toMD5("123456"), "userName", "用户" + id, "cellPhone", phone,
				"logo", "", "email", "", "fund", 0, "score", 0, "points", 0));
	}

	/** MainActivity (the program's main screen) on its home tab. */
	public static MainActivity home() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** MainActivity (the program's main screen) with its "my" tab (UserFragment) open. */
	public static MainActivity myTab() {
		MainActivity main = home();
		main.findViewById(R.id.Tab_user).performClick();
		idle();
		return main;
	}

	/**
	 * Waits until a visible view under the activity shows this text, then clicks it as a finger would: the nearest
	 * view with a click listener, or the row of the list or grid that holds it.
	 */
	public static void click(Activity a, String text) {
		final View[] v = new View[1];
		waitFor(() -> (v[0] = find(a.getWindow().getDecorView(), text)) != null);
		for (View c = v[0]; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
			if (c.hasOnClickListeners()) {
				c.performClick();
				return;
			}
			if (c.getParent() instanceof android.widget.AdapterView) {
				android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) c.getParent();
				int pos = list.getPositionForView(c);
				list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
				return;
			}
		}
		throw new AssertionError("nothing to click at " + text);
	}

	/** Whether a visible TextView under the activity shows exactly this text. */
	public static boolean shows(Activity a, String text) {
		return find(a.getWindow().getDecorView(), text) != null;
	}

	/** The visible TextView under v that shows exactly this text, or null. */
	public static View find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), text);
			if (f != null) {
				return f;
			}
		}
		return null;
	}

	/**
	 * Swipes to the left, as a finger would, the row of the swipe-menu list (SwipeMenuListView) that shows this
	 * text, and taps the menu button it uncovers.
	 */
	public static void swipeMenu(android.widget.ListView lv, String text) {
		final View[] r = new View[1];
		waitFor(() -> {
			for (int i = 0; i < lv.getChildCount(); i++) {
				if (find(lv.getChildAt(i), text) != null) {
					return (r[0] = lv.getChildAt(i)) != null;
				}
			}
			return false;
		});
		float x = lv.getWidth() - 10, y = r[0].getTop() + r[0].getHeight() / 2f;
		long t = android.os.SystemClock.uptimeMillis();
		lv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 5; i++) {
			lv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, x - i * 80, y, 0));
		}
		lv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 60, android.view.MotionEvent.ACTION_UP, x - 400, y, 0));
		assertTrue("menu uncovered", r[0].getScrollX() > 0);
		((ViewGroup) ((ViewGroup) r[0]).getChildAt(1)).getChildAt(0).performClick();
	}

	/** Clicks the view with this id inside the list row that shows the text (a row's own button). */
	public static void clickIn(Activity a, String text, int id) {
		final View[] v = new View[1];
		waitFor(() -> (v[0] = find(a.getWindow().getDecorView(), text)) != null);
		View row = v[0];
		while (!(row.getParent() instanceof android.widget.AdapterView)) {
			row = (View) row.getParent();
		}
		row.findViewById(id).performClick();
		idle();
	}

	/** Waits until the activity starts another screen and returns that intent (for screens a test does not build). */
	public static android.content.Intent waitStarted(Activity a) {
		final android.content.Intent[] next = new android.content.Intent[1];
		waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Hands the result that the finished screen `to` set back to `from`, which started it for a result. */
	public static void giveBack(Activity from, Activity to) {
		assertTrue("the screen has not finished", to.isFinishing());
		shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
		idle();
	}

	/** Types the text into the activity's text field. */
	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** Waits, as a user who lets a screen load, until the app has no request queued or running nor reply to handle. */
	public static void settle() {
		waitFor(() -> TestMyApp.pending.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
	}

	/** Runs the steps while the server answers this path with an error (HTTP 500), then gives the path its endpoint back. */
	public static void whileFailing(String path, Runnable steps) {
		Server.Handler h = server().handler(path);
		server().route(path, q -> {
			throw new IllegalStateException("down");
		});
		try {
			steps.run();
		} finally {
			server().route(path, h);
		}
	}

	/** From now on, the request lines ("POST /path?query HTTP/1.1") that the app's HTTP client sends, in order. */
	public static List<String> sentRequests() {
		List<String> lines = new java.util.concurrent.CopyOnWriteArrayList<>();
		((org.apache.http.impl.client.DefaultHttpClient) TestMyApp.client().getHttpClient())
				.addRequestInterceptor((r, c) -> lines.add(r.getRequestLine().toString()));
		return lines;
	}

	/** Asserts that the app sent a request to this endpoint and that none carried a password in its URL. */
	public static void passwordNotInUrl(List<String> sent, String endpoint) {
		assertTrue(sent.toString(), sent.stream().anyMatch(l -> l.contains(endpoint)));
		assertFalse(sent.toString(), sent.stream().anyMatch(l -> l.contains("password=")));
	}

	/** Waits until the main looper is idle and nothing more is queued right now. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
