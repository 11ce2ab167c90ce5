/*
 * Buys the 双人涮肉套餐 voucher from the group-buy seller list and checks the buyOrders rows. An online
 * attempt stores an unpaid order with no codes. A balance attempt for two is refused for lack of
 * money, and then one voucher is paid from the balance and gets one code. The second test binds a
 * new phone from the pay screen through BinDingActivity and its image and SMS codes, then feeds
 * the result back to the pay screen. orders and last read the user's buyOrders, and
 * assertOrdersTab checks where each payment sends the app.
 */
package com.ellaza.zchs.app.integrate.pay;

import static com.ellaza.zchs.app.TestSupport.*;
import static com.ellaza.zchs.app.integrate.GroupBuyTest.sellers;
import static com.ellaza.zchs.app.integrate.GroupBuyTest.shows;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.IProductDetailBean;
import com.ellaza.zchs.app.integrate.activity.IProductDetailActivity;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import zchs.server.Db;
import zchs.server.Server;

/** Buying a group-buy voucher: online (the billing stand-in answers unpaid) and from the balance; binding a new phone. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h2000dp")
public class VoucherPayTest {

	@Test
	public void buyVoucherOnlineStaysUnpaidThenFromBalance() {
		server();
		Map<String, Object> user = newUser();
		// A balance of 200 covers one voucher but not two, which the later steps rely on.
		user.put("money", 200);
		loginAs(Db.text(user.get("uid")));
		Activity list = sellers();
		click(list, "双人涮肉套餐");
		IProductDetailActivity product = follow(list);
		waitFor(() -> shows(product, "手切羊肉+肥牛+蔬菜拼盘+2份麻酱"));
		product.findViewById(R.id.submitBtn).performClick();
		IntegratePayActivity pay = follow(product);
		waitFor(() -> shows(pay, "200.0元"));
		// online through Alipay: the order is stored, the payment not made, the voucher stays unpaid
		Object uid = user.get("uid");
		int before = orders(uid).size();
		pay.findViewById(R.id.ZX_pay).performClick();
		pay.findViewById(R.id.submitBtn).performClick();
		waitForToast("支付失败");
		assertOrdersTab(pay);
		Map<String, Object> unpaid = last(uid);
		// The failed online payment leaves exactly one new order, with status 1, the voucher's pid
		// 201 and no codes.
		assertEquals(before + 1, orders(uid).size());
		assertEquals(1, (int) Db.num(unpaid.get("status")));
		assertEquals(201, (int) Db.num(unpaid.get("pid")));
		assertTrue(((List<?>) unpaid.get("codeList")).isEmpty());
		// from the balance: two are more than it holds, one is paid from it and gets its code
		pay.findViewById(R.id.YE_pay).performClick();
		pay.findViewById(R.id.AddView).performClick();
		pay.findViewById(R.id.submitBtn).performClick();
		// The quantity of two is refused before any order is stored, so the count stays at before
		// + 1.
		waitForToast("余额不足");
		assertEquals(before + 1, orders(uid).size());
		// MinuView brings the quantity back to one for the submit that pays.
		pay.findViewById(R.id.MinuView).performClick();
		pay.findViewById(R.id.submitBtn).performClick();
		assertOrdersTab(pay);
		Map<String, Object> paid = last(uid);
		assertEquals(2, (int) Db.num(paid.get("status")));
		assertEquals(1, ((List<?>) paid.get("codeList")).size());
		// 200 - 72 = 128 is taken for one voucher. Two would need 256, more than the 200 held.
		assertEquals(72, Db.num(user.get("money")), 0.001);
	}

	@Test
	public void bindAnotherPhone() {
		server();
		Map<String, Object> user = newUser();
		loginAs(Db.text(user.get("uid")));
		// The pay screen is opened directly with product 203. Its server row is written by
		// Server.GSON and read back by Gson into the IProductDetailBean that the screen takes.
		Intent start = new Intent(RuntimeEnvironment.getApplication(), IntegratePayActivity.class).putExtra(IntegratePayActivity.DATA_KEY,
				new Gson().fromJson(Server.GSON.toJson(server().db.find("buyProducts", "pid", 203)), IProductDetailBean.class));
		IntegratePayActivity pay = Robolectric.buildActivity(IntegratePayActivity.class, start).setup().get();
		settle();
		pay.findViewById(R.id.NewPhoneTxt).performClick();
		// peek leaves the request queued, so follow can still open BinDingActivity, and its intent
		// is kept to pair the result with later.
		Intent asked = shadowOf(pay).peekNextStartedActivityForResult().intent;
		BinDingActivity bind = follow(pay);
		bind.findViewById(R.id.Btn_OK).performClick();
		waitForToast("请输入手机号");
		// The id makes the number unique, e.g. id 42 gives 13700000042.
		String phone = String.format("137%08d", server().db.nextId());
		type(bind, R.id.EditText_phone, phone);
		// the screen first shows the session's own image code; a tap fetches a new one
		waitFor(() -> sessionCodes(bind).size() == 1);
		bind.findViewById(R.id.iv_ChkCode).performClick();
		waitFor(() -> sessionCodes(bind).size() == 2);
		type(bind, R.id.EditText_chkcode, imageCode(bind));
		bind.findViewById(R.id.Btn_acode).performClick();
		waitForToast("发送成功");
		// The SMS code is taken from the server's record for this phone.
		type(bind, R.id.EditText_acode, Db.text(sms(phone).get("code")));
		bind.findViewById(R.id.Btn_OK).performClick();
		waitForToast("绑定成功");
		assertTrue(bind.isFinishing());
		assertEquals(phone, user.get("cellPhone"));
		// The bind screen's result is delivered to the pay screen as the answer to its request.
		shadowOf(pay).receiveResult(asked, Activity.RESULT_OK, shadowOf(bind).getResultIntent());
		// The new number is shown masked as the first three digits, four stars and the last four,
		// e.g. 137****0042.
		assertTrue(shows(pay, phone.substring(0, 3) + "****" + phone.substring(7)));
	}

	/** After paying, the app opens the main screen on the orders tab, group-buy sub-tab. */
	static void assertOrdersTab(Activity pay) {
		// A one-slot array lets the lambda keep the intent it waits for.
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(pay).getNextStartedActivity()) != null);
		assertEquals("MainActivity", next[0].getComponent().getShortClassName().replaceAll(".*\\.", ""));
		// KEY_ACTION 2 and KEY_CHILD_ACTION 2 are the values that select the orders tab and its
		// group-buy sub-tab.
		assertEquals(2, next[0].getIntExtra("KEY_ACTION", -1));
		assertEquals(2, next[0].getIntExtra("KEY_CHILD_ACTION", -1));
	}

	static List<Map<String, Object>> orders(Object uid) {
		return server().db.where("buyOrders", "uid", uid);
	}

	static Map<String, Object> last(Object uid) {
		List<Map<String, Object>> o = orders(uid);
		// Sorting by numeric oid puts the highest id, the latest order, last. With no orders,
		// get(-1) throws IndexOutOfBoundsException.
		o.sort((a, b) -> Double.compare(Db.num(a.get("oid")), Db.num(b.get("oid"))));
		return o.get(o.size() - 1);
	}
}
