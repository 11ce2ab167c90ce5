/*
 * Tests the three-screen password reset. The first screen takes a phone and image code and makes
 * the server send an SMS. The second takes the SMS code, the third takes the new password, and a
 * login with that password follows. The second test walks the same screens with empty fields and
 * wrong codes and checks that the stored hash is still the one newUser set. Each test uses a fresh
 * user from newUser, because the server from server() is shared by every test in the JVM.
 */
package com.ellaza.zchs.app.activity.user;

import static com.ellaza.zchs.app.TestSupport.follow;
import static com.ellaza.zchs.app.TestSupport.server;
import static com.ellaza.zchs.app.TestSupport.type;
import static com.ellaza.zchs.app.TestSupport.waitFor;
import static com.ellaza.zchs.app.TestSupport.waitForToast;
import static com.ellaza.zchs.app.activity.user.RegTest.imageCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.ellaza.zchs.app.MyApp;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.TestSupport;
import com.ellaza.zchs.app.activity.MainActivity;
import com.ellaza.zchs.app.util.MD5Util;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zchs.server.Db;

/** Reset password (FindPwd1/2/3Activity): image code, SMS code and its message id (mcode), new password. */
@RunWith(RobolectricTestRunner.class)
public class FindPwdTest {

	@Before
	public void loggedOut() {
		// server() starts the shared server if needed. Clearing MyApp.uid and MyApp.u makes the
		// app treat the user as logged out even when an earlier test logged in.
		server();
		MyApp.uid = null;
		MyApp.u = null;
	}

	@Test
	public void resetThePasswordThenLogInWithTheNewOne() {
		Map<String, Object> user = TestSupport.newUser();
		MainActivity main = TestSupport.myTab();
		// The main screen's requests must finish first so that the image code read later belongs
		// to the same session as the reset requests.
		TestSupport.settle();
		// While logged out, tapping the coupons row opens the login screen.
		main.findViewById(R.id.Row_myCoupons).performClick();
		LoginActivity login = follow(main);
		login.findViewById(R.id.Btn_forget_pwd).performClick();
		FindPwd1Activity find1 = follow(login);
		type(find1, R.id.EditText_phone, Db.text(user.get("cellPhone")));
		// imageCode waits for the screen's image, then reads the code the server keeps for the
		// app's session.
		type(find1, R.id.EditText_chkcode, imageCode(find1));
		find1.findViewById(R.id.Btn_submit).performClick();
		FindPwd2Activity find2 = follow(find1);
		// The newest SMS the server recorded for this phone carries the code the second screen
		// expects.
		type(find2, R.id.EditText_acode, Db.text(TestSupport.sms(Db.text(user.get("cellPhone"))).get("code")));
		find2.findViewById(R.id.Btn_submit).performClick();
		FindPwd3Activity find3 = follow(find2);
		type(find3, R.id.EditText_pwd, "newpass1");
		// Recording starts here, so only the reset request and later ones are checked for a
		// password in the URL.
		List<String> sent = TestSupport.sentRequests();
		find3.findViewById(R.id.Btn_submit).performClick();
		LoginActivity again = follow(find3);
		TestSupport.passwordNotInUrl(sent, "user_retrievePwd");
		waitForToast("密码已重置，请重新登录");
		// The server stores the MD5 of the new password, in the same form newUser used for
		// "123456".
		assertEquals(MD5Util.toMD5("newpass1"), user.get("password"));

		type(again, R.id.EditText_phone, Db.text(user.get("cellPhone")));
		type(again, R.id.EditText_pwd, "newpass1");
		again.findViewById(R.id.Btn_login).performClick();
		// The login screen finishing shows that the new password was accepted.
		waitFor(again::isFinishing);
		assertEquals(Db.text(user.get("uid")), MyApp.uid);
	}

	@Test
	public void wrongCodesAndEmptyFieldsLeaveThePasswordAlone() {
		Map<String, Object> user = TestSupport.newUser();
		String phone = Db.text(user.get("cellPhone"));
		// Built directly, since this test needs only the reset screens and no login.
		FindPwd1Activity find1 = Robolectric.buildActivity(FindPwd1Activity.class).setup().get();
		String code = imageCode(find1);
		find1.findViewById(R.id.Btn_submit).performClick();
		waitForToast("请输入手机号码");
		type(find1, R.id.EditText_phone, "13700000008");
		type(find1, R.id.EditText_chkcode, code);
		find1.findViewById(R.id.Btn_submit).performClick();
		waitForToast("该手机号未注册");
		type(find1, R.id.EditText_phone, phone);
		// A code sure to differ from the real one: if the real code is "1000", "1001" is typed,
		// otherwise "1000".
		type(find1, R.id.EditText_chkcode, code.equals("1000") ? "1001" : "1000");
		find1.findViewById(R.id.Btn_submit).performClick();
		waitForToast("图形验证码错误");
		type(find1, R.id.EditText_chkcode, code);
		find1.findViewById(R.id.Btn_submit).performClick();
		FindPwd2Activity find2 = follow(find1);
		Intent sent = find2.getIntent();
		// The second screen carries the phone, and under KEY_MCODE the id of the SMS the server
		// sent, for the third screen to send with the code.
		assertEquals(phone, sent.getStringExtra(FindPwd3Activity.KEY_PHONE));
		Map<String, Object> message = TestSupport.sms(phone);
		assertEquals(Db.text(message.get("id")), sent.getStringExtra(FindPwd3Activity.KEY_MCODE));

		String sms = Db.text(message.get("code"));
		// A wrong SMS code still leads to the third screen; it is refused only when the new
		// password is submitted.
		type(find2, R.id.EditText_acode, sms.equals("100000") ? "100001" : "100000");
		find2.findViewById(R.id.Btn_submit).performClick();
		FindPwd3Activity find3 = follow(find2);
		find3.findViewById(R.id.Btn_submit).performClick();
		waitForToast("请输入密码");
		type(find3, R.id.EditText_pwd, "newpass2");
		find3.findViewById(R.id.Btn_submit).performClick();
		waitForToast("验证码错误");
		// the right code without the message id (mcode) the SMS reply named is refused too
		Intent noMcodeIntent = new Intent(sent).putExtra(FindPwd3Activity.KEY_ACODE, sms);
		noMcodeIntent.removeExtra(FindPwd3Activity.KEY_MCODE);
		FindPwd3Activity noMcode = Robolectric.buildActivity(FindPwd3Activity.class, noMcodeIntent).setup().get();
		type(noMcode, R.id.EditText_pwd, "newpass2");
		noMcode.findViewById(R.id.Btn_submit).performClick();
		waitForToast("验证码错误");
		// The third screen stays open, and the password hash is still the one newUser set.
		assertFalse(find3.isFinishing());
		assertEquals(MD5Util.toMD5("123456"), user.get("password"));
		assertNull(MyApp.uid);
	}
}
