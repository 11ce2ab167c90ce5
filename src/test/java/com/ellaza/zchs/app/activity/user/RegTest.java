/*
 * Tests registration over two screens. The first takes a phone and an image code; the second takes
 * the SMS code, a name and a password. After that the new user is logged in, and the registration
 * and login screens both close. The second test walks the refusals in the order the screens check
 * them. New phones are built from the server's next id, so each run uses a number that no user has
 * yet. imageCode here is also used by FindPwdTest.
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

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.ellaza.zchs.app.MyApp;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.TestSupport;
import com.ellaza.zchs.app.activity.MainActivity;
import com.ellaza.zchs.app.util.MD5Util;
import com.ellaza.zchs.app.util.SharedPreferencesUtil;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zchs.server.Db;

/** Register (RegPhoneActivity → RegActivity): image code, SMS code, then the new user is logged in. */
@RunWith(RobolectricTestRunner.class)
public class RegTest {

	@Before
	public void loggedOut() {
		// Starts the shared server and clears MyApp's uid and u, so each test begins logged out.
		server();
		MyApp.uid = null;
		MyApp.u = null;
	}

	@Test
	public void registerFromTheLoginScreenLogsTheNewUserIn() {
		MainActivity main = TestSupport.myTab();
		// the main screen's requests are answered before the image code is fetched: a later first answer would give
		// the app another session
		TestSupport.settle();
		// While logged out, tapping the address row opens the login screen.
		main.findViewById(R.id.Row_myAddress).performClick();
		LoginActivity login = follow(main);
		login.findViewById(R.id.Btn_reg).performClick();
		RegPhoneActivity regPhone = follow(login);
		// "135" followed by the next id padded to eight digits: an id of 42 gives 13500000042.
		String phone = String.format("135%08d", server().db.nextId());
		type(regPhone, R.id.EditText_phone, phone);
		type(regPhone, R.id.EditText_chkCode, imageCode(regPhone));
		regPhone.findViewById(R.id.Btn_reg).performClick();
		RegActivity reg = follow(regPhone);
		// The phone screen closes itself on moving on, and the next screen shows the phone it was
		// given.
		assertTrue(regPhone.isFinishing());
		assertTrue(TestSupport.texts(reg.getWindow().getDecorView()).contains(phone));

		type(reg, R.id.EditText_acode, Db.text(TestSupport.sms(phone).get("code")));
		type(reg, R.id.EditText_name, "王五");
		type(reg, R.id.EditText_password, "abc123");
		List<String> sent = TestSupport.sentRequests();
		reg.findViewById(R.id.Btn_reg).performClick();
		// Finishing registration closes both RegActivity and the LoginActivity that led to it.
		waitFor(() -> reg.isFinishing() && login.isFinishing());
		TestSupport.passwordNotInUrl(sent, "user_reg");
		waitForToast("注册成功");

		// The new user is found by loginName, which the server sets to the phone. The password is
		// stored as MD5, and the app is logged in as that user.
		Map<String, Object> user = server().db.find("users", "loginName", phone);
		assertEquals("王五", user.get("userName"));
		assertEquals(MD5Util.toMD5("abc123"), user.get("password"));
		assertEquals(Db.text(user.get("uid")), MyApp.uid);
		assertEquals(user.get("u"), MyApp.u);
		assertEquals(MyApp.uid, SharedPreferencesUtil.read(reg, "userId"));
		assertEquals("王五", SharedPreferencesUtil.read(reg, "userName"));
	}

	@Test
	public void wrongCodesEmptyFieldsAndATakenPhoneAreRefused() {
		RegPhoneActivity regPhone = Robolectric.buildActivity(RegPhoneActivity.class).setup().get();
		// The code is read before any submit, while the screen's own image is the newest one for
		// the session.
		String code = imageCode(regPhone);
		regPhone.findViewById(R.id.Btn_reg).performClick();
		waitForToast("请输入手机号！");
		String phone = String.format("135%08d", server().db.nextId());
		type(regPhone, R.id.EditText_phone, phone);
		// The wrong image code is chosen as in FindPwdTest: "1001" if the real one is "1000",
		// otherwise "1000".
		type(regPhone, R.id.EditText_chkCode, code.equals("1000") ? "1001" : "1000");
		regPhone.findViewById(R.id.Btn_reg).performClick();
		waitForToast("图形验证码错误");
		// 13800000000 already belongs to the user with uid "1", so this otherwise valid submit is
		// refused as taken.
		type(regPhone, R.id.EditText_phone, "13800000000");
		type(regPhone, R.id.EditText_chkCode, code);
		regPhone.findViewById(R.id.Btn_reg).performClick();
		waitForToast("该手机号已注册");
		assertNull(shadowOf(regPhone).getNextStartedActivity());

		// The code field still holds the right code, so changing only the phone lets the screen
		// move on.
		type(regPhone, R.id.EditText_phone, phone);
		regPhone.findViewById(R.id.Btn_reg).performClick();
		RegActivity reg = follow(regPhone);
		reg.findViewById(R.id.Btn_reg).performClick();
		// The second screen checks its fields in a fixed order: SMS code, then name, then
		// password. Each field is filled only after its refusal.
		waitForToast("请输入正确的验证码！");
		String sms = Db.text(TestSupport.sms(phone).get("code"));
		type(reg, R.id.EditText_acode, sms);
		reg.findViewById(R.id.Btn_reg).performClick();
		waitForToast("请输入用户名");
		type(reg, R.id.EditText_name, "王五");
		reg.findViewById(R.id.Btn_reg).performClick();
		waitForToast("请输入密码");
		type(reg, R.id.EditText_password, "abc123");
		// With every field filled, only the wrong SMS code remains; the server refuses it, and no
		// user with this phone is created.
		type(reg, R.id.EditText_acode, sms.equals("100000") ? "100001" : "100000");
		reg.findViewById(R.id.Btn_reg).performClick();
		waitForToast("验证码错误");
		assertFalse(reg.isFinishing());
		assertNull(server().db.find("users", "loginName", phone));
		assertNull(MyApp.uid);
	}

	/** Waits for the image code the screen shows and reads it for the app's own session. */
	static String imageCode(android.app.Activity a) {
		ImageView img = a.findViewById(R.id.iv_ChkCode);
		// The ImageView holds a bitmap only once the server's image reply has arrived, so by then
		// the server has made a code for the session.
		waitFor(() -> img.getDrawable() instanceof BitmapDrawable);
		return TestSupport.imageCode(a);
	}
}
