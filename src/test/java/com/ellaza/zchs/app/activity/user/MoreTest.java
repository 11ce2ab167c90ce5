/*
 * Drives the "more" screen end to end against the test server, logged out by default and logged in
 * as user 2 where a test needs it. One test opens the screen from the "my" tab and then follows
 * feedback, about us, invite and cache cleaning in turn; each check looks at what the app shows
 * and at the server's rows. The other two tests cover the version check: one where the server
 * offers a newer version and its download, and one where it does not. The feedback row needs a
 * login, so the last test also checks that a logged-out tap goes to the login screen.
 */
package com.ellaza.zchs.app.activity.user;

import static com.ellaza.zchs.app.TestSupport.follow;
import static com.ellaza.zchs.app.TestSupport.server;
import static com.ellaza.zchs.app.TestSupport.type;
import static com.ellaza.zchs.app.TestSupport.waitFor;
import static com.ellaza.zchs.app.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.TextView;

import com.ellaza.zchs.app.MyApp;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.TestSupport;
import com.ellaza.zchs.app.activity.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

/** More (MoreActivity): feedback, about us, invite, cache and the version check with its download. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {

	@Before
	public void loggedOutWithSharedStorage() {
		// as on a phone: shared storage mounted (the screen reads its cache size there)
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The server is in place before each test, and both login fields are cleared, so every
		// test starts logged out unless it calls loginAs itself.
		server();
		MyApp.uid = null;
		MyApp.u = null;
	}

	@Test
	public void feedbackAboutInviteAndCacheFromTheMyTab() throws Exception {
		TestSupport.loginAs("2");
		MainActivity main = TestSupport.myTab();
		main.findViewById(R.id.Row_more).performClick();
		MoreActivity more = follow(main);
		String texts = TestSupport.texts(more.getWindow().getDecorView());
		// The header shows the installed version, v1.0, and a cache size below 1MB, which the
		// cache directory still holds at this point.
		assertTrue(texts, texts.contains("当前版本v1.0") && texts.contains("小于1MB"));

		more.findViewById(R.id.Row_suggest).performClick();
		FeedbackActivity feedback = follow(more);
		feedback.findViewById(R.id.Btn_submit).performClick();
		// An empty submit is refused with a toast only, so the same feedback screen stays open for
		// the next try.
		waitForToast("意见不能为空");
		// The nanoTime suffix makes the text unique, so finding the row by content picks this
		// submission and no earlier one.
		String content = "希望增加夜间配送" + System.nanoTime();
		type(feedback, R.id.EditText_content, content);
		feedback.findViewById(R.id.Btn_submit).performClick();
		waitFor(feedback::isFinishing);
		waitForToast("感谢您的反馈");
		Map<String, Object> row = server().db.find("feedbacks", "content", content);
		// The feedback row is stored under the logged-in user's id, 2.
		assertEquals("2", row.get("uid"));

		more.findViewById(R.id.Row_aboutUs).performClick();
		AboutUsActivity about = follow(more);
		WebView web = about.findViewById(R.id.WebView);
		// The about page loads the server's page URL in the WebView, not bundled HTML.
		waitFor(() -> (server().base() + "/app_zzsq/page/aboutus").equals(shadowOf(web).getLastLoadedUrl()));

		more.findViewById(R.id.Row_invite).performClick();
		InviteFriendActivity invite = follow(more);
		TextView con = invite.findViewById(R.id.EditText_con);
		String offer = server().db.find("pages", "name", "invite").get("content").toString();
		// The invite text is whatever the server's "invite" page row holds, compared in full.
		waitFor(() -> offer.equals(con.getText().toString()));
		invite.findViewById(R.id.Btn_copy).performClick();
		List<ShadowLog.LogItem> shared = ShadowLog.getLogsForTag("OnekeyShare");
		// The share step logs under the OnekeyShare tag, and its last message must end with the
		// server's invite page link.
		assertTrue(shared.get(shared.size() - 1).msg.endsWith(server().base() + "/app_zzsq/page/invite"));

		File cached = new File(Environment.getExternalStorageDirectory(), "com/ellaza/zzsq/img/cache/a.jpg");
		cached.getParentFile().mkdirs();
		// Writes a 2048-byte file into the image cache directory so that the clean has something
		// to delete.
		Files.write(cached.toPath(), new byte[2048]);
		more.findViewById(R.id.Row_cleanCache).performClick();
		waitForToast("清除缓存成功");
		assertFalse(cached.exists());
	}

	@Test
	public void versionCheckOffersTheNewerVersionAndDownloadsItFromTheServer() throws Exception {
		// Built directly, without the "my" tab, so it runs logged out.
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		Map<String, Object> ver = server().db.find("versions", "type", "2");
		more.findViewById(R.id.Row_version).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog's text is the server's msg for the type-2 version row, and its negative
		// button is the "not now" choice.
		assertEquals(ver.get("msg"), ((TextView) dialog.findViewById(R.id.updatetv)).getText().toString());
		assertEquals("暂不升级", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// the file comes from the server's link; it is not a package signed as this app, so it is not installed
		waitForToast("抱歉，下载新版本失败");
		File apk = new File(Environment.getExternalStorageDirectory(), "update.apk");
		// The downloaded update.apk holds the body the server serves at its download link, which
		// contains this page text.
		assertTrue(new String(Files.readAllBytes(apk.toPath()), "UTF-8").contains("下载掌上社区"));
		// A failed download starts no installer activity.
		assertNull(shadowOf(more).getNextStartedActivity());
	}

	@Test
	public void noNewerVersionSaysSoAndFeedbackNeedsALogin() {
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		more.findViewById(R.id.Row_suggest).performClick();
		// Logged out, the feedback row opens LoginActivity instead of the feedback screen.
		assertEquals(LoginActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());

		Map<String, Object> ver = server().db.find("versions", "type", "2");
		Object latest = ver.get("ver");
		// Setting the server's version to 1.0, the same as the app's, makes the check find nothing
		// newer.
		ver.put("ver", "1.0");
		try {
			more.findViewById(R.id.Row_version).performClick();
			waitForToast("已是最新版本");
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
		} finally {
			// The old version is put back in finally, so later tests see the row unchanged even if
			// an assertion fails.
			ver.put("ver", latest);
		}
	}
}
