/*
 * Opens InnerNetActivity with the intent the home builds for a server tile, then checks the URL
 * the WebView loaded and the screens that page hooks start. open finds the tile among the server's
 * sta columns, and loaded reads the last URL from the shadow WebView. hook passes a server address
 * straight to the WebView client's onLoadResource. Tests log in and set MyApp fields before
 * opening, because these values appear in the loaded URL.
 */
package com.ellaza.zchs.app.activity;

import static com.ellaza.zchs.app.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.ellaza.zchs.app.MyApp;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.user.LoginActivity;
import com.ellaza.zchs.app.activity.user.MyListPreOrderActivity;
import com.ellaza.zchs.app.constants.AppIntent;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import zchs.server.Db;

/** The web pages of the home tiles 21 and 22, loaded from the server replacement, and the page hooks that open app screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class WebPagesTest {

	@Test
	public void newsPageFromItsTile() {
		server();
		loginAs("1");
		Activity web = open("社区资讯");
		String url = loaded(web);
		// The URL is checked only up to v=, because the test does not fix the value after it.
		assertTrue(url, url.startsWith(server().base() + "/app_zzsq/page/city?cid=" + MyApp.cid + "&title=社区资讯&u=" + MyApp.u + "&v="));
		assertTrue(shows(web, "社区资讯"));
	}

	/** 上门服务: once the page has booked a service it loads the app's booking address, which opens my bookings. */
	@Test
	public void bookingOnThePageOpensMyBookings() {
		server();
		loginAs("1");
		// Set before opening, so the loaded URL must carry it as ccid=180.
		MyApp.xid = 180;
		Activity web = open("上门服务");
		String url = loaded(web);
		assertTrue(url, url.startsWith(server().base() + "/app_zzsq/page/service?busaid=") && url.contains("&ccid=180&"));
		hook(web, "/app_zzsq/startup/booking");
		Intent next = waitStarted(web);
		assertEquals(MyListPreOrderActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("KEY_BOOKING_TYPE", 0));
	}

	/** A page that needs a login loads the app's login address, which opens the login screen. */
	@Test
	public void loginOnThePageOpensLogin() {
		server();
		// There is no loginAs here, so the page runs as a visitor and the login hook is what
		// matters.
		Activity web = open("上门服务");
		hook(web, "/app_zzsq/startup/login");
		assertEquals(LoginActivity.class.getName(), waitStarted(web).getComponent().getClassName());
	}

	/**
	 * InnerNetActivity as the home's onClif opens it for the server's tile of this title. The home grid can't show
	 * 21 and 22 (HomeFragment drops staList[1], HomeAdapter keeps the first 3: 积分充值, 幸运抽奖, 积分兑换), so the
	 * test builds the intent onClif builds from the tile.
	 */
	private static Activity open(String tile) {
		Map<String, Object> t = null;
		// The last column whose title matches wins. If none matches, t stays null and t.get below
		// throws a NullPointerException.
		for (Map<String, Object> c : server().db.where("columns", "kind", "sta")) {
			t = tile.equals(c.get("title")) ? c : t;
		}
		Intent i = AppIntent.getInnerNetActivity(RuntimeEnvironment.getApplication()).putExtra("KEY_TITLE", tile)
				.putExtra("KEY_URL", Db.text(t.get("link")).replace("{host}", server().base()))
				.putExtra("KEY_TYPE", Db.num(t.get("type")) == 22 ? 1 : 0);
		return Robolectric.buildActivity(InnerNetActivity.class, i).setup().get();
	}

	private static String loaded(Activity web) {
		return shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
	}

	/** As the WebView would: the page loads the server's address at this path, and its client's onLoadResource sees it. */
	private static void hook(Activity web, String path) {
		WebView wv = (WebView) web.findViewById(R.id.webview);
		// This is a direct call on the client the activity installed, so any screen it starts is
		// already queued when waitStarted looks.
		shadowOf(wv).getWebViewClient().onLoadResource(wv, server().base() + path);
	}
}
