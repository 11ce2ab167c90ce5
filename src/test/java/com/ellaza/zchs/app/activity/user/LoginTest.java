/*
 * Tests logging in as the user the server holds under uid "1", with phone 13800000000. It also
 * tests the refusals for empty fields, a wrong password and an unknown phone. After a successful
 * login, the test checks what the app keeps in MyApp and in saved preferences. That includes the
 * deposit and an address, which are fetched after the login screen has closed.
 */
package com.ellaza.zchs.app.activity.user;

import static com.ellaza.zchs.app.TestSupport.server;
import static com.ellaza.zchs.app.TestSupport.type;
import static com.ellaza.zchs.app.TestSupport.waitFor;
import static com.ellaza.zchs.app.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ellaza.zchs.app.MyApp;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.TestSupport;
import com.ellaza.zchs.app.activity.MainActivity;
import com.ellaza.zchs.app.util.SharedPreferencesUtil;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zchs.server.Db;

/** Log in (LoginActivity) from the "my" tab, against the server replacement's stored password hash. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	public void loggedOut() {
		// Starts the shared server and clears MyApp's uid and u, so each test begins logged out
		// whatever ran before.
		server();
		MyApp.uid = null;
		MyApp.u = null;
	}

	@Test
	public void logInFromTheMyTabKeepsTheUserTheirDepositAndAddress() {
		MainActivity main = TestSupport.myTab();
		// While logged out, tapping the user-info row opens the login screen.
		main.findViewById(R.id.Row_myUserinfo).performClick();
		LoginActivity login = TestSupport.follow(main);
		type(login, R.id.EditText_phone, "13800000000");
		type(login, R.id.EditText_pwd, "123456");
		List<String> sent = TestSupport.sentRequests();
		login.findViewById(R.id.Btn_login).performClick();
		waitFor(login::isFinishing);
		TestSupport.passwordNotInUrl(sent, "user_login");

		Map<String, Object> user = server().db.find("users", "uid", "1");
		assertEquals("1", MyApp.uid);
		assertEquals(user.get("u"), MyApp.u);
		assertEquals("1", pref(login, "userId"));
		assertEquals("张三", pref(login, "userName"));
		// The saved PASSWORD equals a fixed hash string, not the typed text.
		assertEquals("e14fcd72fc01736928c70c08a0328de5", pref(login, "PASSWORD"));
		// deposit (fund in cents) and the addresses arrive after the screen closed
		String deposit = String.format("%.2f", Db.num(user.get("fund")) / 100);
		waitFor(() -> deposit.equals(pref(login, "myDeposit")) && pref(login, "address") != null);
		// The saved address only has to be one of this user's addresses on the server; the test
		// does not fix which one.
		boolean known = false;
		for (Map<String, Object> a : server().db.where("addresses", "uid", "1")) {
			known |= Db.text(a.get("address")).equals(pref(login, "address"));
		}
		assertTrue(pref(login, "address"), known);
	}

	@Test
	public void emptyFieldsAndWrongPasswordsKeepTheUserOut() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.Btn_login).performClick();
		waitForToast("请输入手机号码");
		type(login, R.id.EditText_phone, "13800000000");
		login.findViewById(R.id.Btn_login).performClick();
		waitForToast("请输入密码");
		type(login, R.id.EditText_pwd, "654321");
		login.findViewById(R.id.Btn_login).performClick();
		// The phone stays set, so only the wrong password is refused here. Changing just the phone
		// next gives the unknown-user message.
		waitForToast("密码错误");
		type(login, R.id.EditText_phone, "13700000009");
		login.findViewById(R.id.Btn_login).performClick();
		waitForToast("用户不存在");
		assertFalse(login.isFinishing());
		assertNull(MyApp.uid);
		assertNull(pref(login, "userId"));
	}

	/**
	 * Returns the saved preference, or null when none is saved, as the logged-out checks expect.
	 */
	private static String pref(Activity a, String key) {
		return SharedPreferencesUtil.read(a, key);
	}
}
