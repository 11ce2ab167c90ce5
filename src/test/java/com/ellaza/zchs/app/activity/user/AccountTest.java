/*
 * Drives a logged-in user through the profile screens: a camera photo becomes the avatar, then the
 * name and e-mail are edited, then the user logs out. The test waits on fields of the map that
 * newUser returned ("logo", "userName", "email", "token"), so it relies on that map reflecting the
 * server's later updates. Each screen is reached with follow on the one before, so the steps must
 * run in the order shown.
 */
package com.ellaza.zchs.app.activity.user;

import static com.ellaza.zchs.app.TestSupport.follow;
import static com.ellaza.zchs.app.TestSupport.server;
import static com.ellaza.zchs.app.TestSupport.type;
import static com.ellaza.zchs.app.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.ellaza.zchs.app.MyApp;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.TestSupport;
import com.ellaza.zchs.app.activity.MainActivity;
import com.ellaza.zchs.app.util.SharedPreferencesUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import zchs.server.Db;

/** Profile (AccountActivity, UpdateAccountActivity): a new avatar from the camera, name and e-mail, log out. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest {

	@Test
	public void uploadAnAvatarEditTheProfileAndLogOut() throws Exception {
		Map<String, Object> user = TestSupport.newUser();
		// A push token is put on the user so the last assertion can show that logging out clears
		// it.
		user.put("token", "push-token");
		// loginAs fills MyApp and the saved preferences directly, so the test starts logged in
		// without going through the login screen.
		TestSupport.loginAs(Db.text(user.get("uid")));
		MainActivity main = TestSupport.myTab();
		main.findViewById(R.id.headName).performClick();
		AccountActivity account = follow(main);

		// avatar: the head icon offers camera or album; the camera writes its photo where the screen asked
		account.findViewById(R.id.ImageView_headIcon).performClick();
		// The latest dialog is the camera-or-album picker that the head icon just opened; choosing
		// camera makes the screen start the capture intent.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick();
		Intent camera = shadowOf(account).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The screen picks where the photo goes; the test writes a 40×30 red PNG at that path, as
		// a camera app would.
		Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Bitmap shot = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		shot.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(new File(photo.getPath()))) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// RESULT_OK with no data intent makes the screen read the photo from the Uri it chose and
		// upload it.
		shadowOf(account).receiveResult(camera, Activity.RESULT_OK, null);
		// "logo" stays empty until the server stores the upload; its value begins with a
		// "{host}/upload/" placeholder, and stripping that leaves the key of the stored file.
		waitFor(() -> !Db.text(user.get("logo")).isEmpty());
		String name = Db.text(user.get("logo")).replace("{host}/upload/", "");
		byte[] stored = server().uploads.get(name);
		// A PNG was written, yet the stored bytes begin with 0xFF 0xD8, the JPEG start marker, so
		// the screen re-encodes the photo before sending it.
		assertArrayEquals(new byte[] { (byte) 0xFF, (byte) 0xD8 }, Arrays.copyOf(stored, 2)); // the screen sends a JPEG
		String logo = server().base() + "/upload/" + name;
		// The saved "myhead" preference holds the full address, with the server's base in place of
		// the placeholder.
		waitFor(() -> logo.equals(SharedPreferencesUtil.read(account, "myhead")));

		// name and e-mail
		account.findViewById(R.id.Btn_update_info).performClick();
		UpdateAccountActivity edit = follow(account);
		assertEquals(user.get("cellPhone"), ((TextView) edit.findViewById(R.id.TextView_phone)).getText().toString());
		type(edit, R.id.EditText_userName, "赵六");
		type(edit, R.id.EditText_email, "zhaoliu@example.com");
		edit.findViewById(R.id.Btn_update).performClick();
		// The edit screen finishes once the update is done, and only then are the user's fields
		// checked.
		waitFor(edit::isFinishing);
		assertEquals("赵六", user.get("userName"));
		assertEquals("zhaoliu@example.com", user.get("email"));
		// Saving the name and e-mail must not replace the avatar uploaded above.
		assertTrue(Db.text(user.get("logo")), Db.text(user.get("logo")).endsWith("/upload/" + name)); // the new avatar is kept
		assertEquals("赵六", SharedPreferencesUtil.read(edit, "userName"));

		// log out: back to the "my" tab, logged out
		List<String> sent = TestSupport.sentRequests();
		// Recording began just before this tap, so only requests from logout on are checked for a
		// password in their URL.
		account.findViewById(R.id.Btn_logout).performClick();
		MainActivity back = follow(account);
		TestSupport.passwordNotInUrl(sent, "user_logout");
		assertTrue(account.isFinishing());
		// Logout starts MainActivity with KEY_ACTION 3, and that screen then shows the logged-out
		// "点击登录" label.
		assertEquals(3, back.getIntent().getIntExtra("KEY_ACTION", 0));
		assertEquals("点击登录", ((TextView) back.findViewById(R.id.headName)).getText().toString());
		// Logged-out state has three parts: MyApp.uid is null, the saved userId is gone, and the
		// server has cleared the user's token.
		assertNull(MyApp.uid);
		assertNull(SharedPreferencesUtil.read(back, "userId"));
		assertNull(user.get("token"));
	}
}
