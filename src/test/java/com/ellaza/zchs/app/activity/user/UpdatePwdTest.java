/*
 * Tests the password change reached from the account screen, for a new user. The form takes the
 * new password twice; a change stores its MD5 on the server and in the preferences, and empty or
 * different entries are refused and leave the stored password as it was.
 */
package com.ellaza.zchs.app.activity.user;

import static com.ellaza.zchs.app.TestSupport.follow;
import static com.ellaza.zchs.app.TestSupport.type;
import static com.ellaza.zchs.app.TestSupport.waitFor;
import static com.ellaza.zchs.app.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.TestSupport;
import com.ellaza.zchs.app.activity.MainActivity;
import com.ellaza.zchs.app.util.MD5Util;
import com.ellaza.zchs.app.util.SharedPreferencesUtil;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zchs.server.Db;

/** Change password (UpdatePwdActivity): the new password twice; empty or different ones are refused. */
@RunWith(RobolectricTestRunner.class)
public class UpdatePwdTest {

	@Test
	public void changeThePasswordFromTheAccountScreen() {
		Map<String, Object> user = TestSupport.newUser();
		TestSupport.loginAs(Db.text(user.get("uid")));
		MainActivity main = TestSupport.myTab();
		main.findViewById(R.id.Row_myUserinfo).performClick();
		AccountActivity account = follow(main);
		account.findViewById(R.id.Btn_update_password).performClick();
		UpdatePwdActivity pwd = follow(account);
		// Both fields take the same new password, which is how a change is accepted.
		type(pwd, R.id.EditText_oldPwd, "secret9");
		type(pwd, R.id.EditText_newPwd, "secret9");
		pwd.findViewById(R.id.Btn_update).performClick();
		waitFor(pwd::isFinishing);
		waitForToast("修改成功");
		assertEquals(MD5Util.toMD5("secret9"), user.get("password"));
		// The preferences keep the MD5 under "PASSWORD", the same value as the server.
		assertEquals(MD5Util.toMD5("secret9"), SharedPreferencesUtil.read(pwd, "PASSWORD"));
	}

	@Test
	public void emptyOrDifferentPasswordsAreRefused() {
		Map<String, Object> user = TestSupport.newUser();
		TestSupport.loginAs(Db.text(user.get("uid")));
		UpdatePwdActivity pwd = org.robolectric.Robolectric.buildActivity(UpdatePwdActivity.class).setup().get();
		type(pwd, R.id.EditText_oldPwd, "secret9");
		pwd.findViewById(R.id.Btn_update).performClick();
		// With the second field empty the form asks for the password.
		waitForToast("请输入密码！");
		type(pwd, R.id.EditText_newPwd, "secret8");
		pwd.findViewById(R.id.Btn_update).performClick();
		waitForToast("两次密码不一致！");
		assertFalse(pwd.isFinishing());
		// A new user's password stays the MD5 of 123456 after both refusals.
		assertEquals(MD5Util.toMD5("123456"), user.get("password"));
	}
}
