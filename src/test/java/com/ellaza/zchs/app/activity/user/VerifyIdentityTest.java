/*
 * Follows the identity check from the account screen for a new user: a short ID number is refused
 * with no data saved, and an 18-digit one stores the name, ID number and address as the user's
 * userProof on the server.
 */
package com.ellaza.zchs.app.activity.user;

import static com.ellaza.zchs.app.TestSupport.click;
import static com.ellaza.zchs.app.TestSupport.follow;
import static com.ellaza.zchs.app.TestSupport.loginAs;
import static com.ellaza.zchs.app.TestSupport.myTab;
import static com.ellaza.zchs.app.TestSupport.newUser;
import static com.ellaza.zchs.app.TestSupport.server;
import static com.ellaza.zchs.app.TestSupport.type;
import static com.ellaza.zchs.app.TestSupport.waitFor;
import static com.ellaza.zchs.app.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.MainActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zchs.server.Db;
import zchs.server.Server;

/** Identity check (实名认证) from the account screen. */
@RunWith(RobolectricTestRunner.class)
public class VerifyIdentityTest {

	@Test
	public void anIdentityIsSavedWithTheServer() {
		server();
		Map<String, Object> u = newUser();
		loginAs(Db.text(u.get("uid")));
		MainActivity main = myTab();
		click(main, "个人信息");
		AccountActivity account = follow(main);
		click(account, "验证身份");
		VerifyIdentityActivity verify = follow(account);
		type(verify, R.id.et_name, "王五");
		// 14 digits are refused because the form asks for exactly 18.
		type(verify, R.id.et_idcard, "11010519900101");
		type(verify, R.id.et_address, "幸福小区5号楼");
		click(verify, "提交认证");
		waitForToast("请输入18位身份证号");
		// The refusal sends nothing, so the user has no userProof yet.
		assertNull(u.get("userProof"));
		type(verify, R.id.et_idcard, "110105199001012345");
		click(verify, "提交认证");
		waitForToast("认证成功");
		waitFor(verify::isFinishing);
		// The server keeps the proof as a map of these three fields on the user's row.
		assertEquals(Server.map("userName", "王五", "idcard", "110105199001012345", "address", "幸福小区5号楼"), u.get("userProof"));
	}
}
