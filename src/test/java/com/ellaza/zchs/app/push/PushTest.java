/*
 * Hands BZPush.onMessage two JSON payloads built by page, then reads the notifications that
 * Robolectric's NotificationManager recorded. Two messages must give two notifications. Each
 * notification's content intent must hold its own URL under KEY_WEB_URL, so the second message
 * neither replaced the first nor overwrote its URL.
 */
package com.ellaza.zchs.app.push;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push messages as the push service hands them to the app's receiver. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	@Test
	public void eachPushedPageOpensFromItsOwnNotification() {
		Application app = RuntimeEnvironment.getApplication();
		BZPush push = new BZPush();
		push.onMessage(app, page("http://news.example/1"), null);
		push.onMessage(app, page("http://news.example/2"), null);
		List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
		assertEquals(2, shown.size());
		assertEquals("http://news.example/1", shadowOf(shown.get(0).contentIntent).getSavedIntent().getStringExtra("KEY_WEB_URL"));
		assertEquals("http://news.example/2", shadowOf(shown.get(1).contentIntent).getSavedIntent().getStringExtra("KEY_WEB_URL"));
	}

	/**
	 * The URL is concatenated into the JSON unescaped, so callers pass plain URLs with no quotes.
	 */
	static String page(String url) {
		return "{\"title\":\"社区新闻\",\"description\":\"点击查看\",\"notification_basic_style\":1,"
				+ "\"custom_content\":{\"type\":2,\"url\":\"" + url + "\"}}";
	}
}
