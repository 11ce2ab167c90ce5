/*
 * Covers the recycling flows against the test server: scanning a box and following its screens
 * until the order is settled, topping up a deposit through two payment services and refunding it,
 * and giving points to a scanned user. Each test reads the server's db before and after to check
 * orders and balances. Activities that the app only starts are built here from waitStarted
 * intents. Payment answers come from building WXPayEntryActivity with an errcode extra, from
 * PayTask.setTestResult, or from requesting the server's notify URLs directly, and their order
 * relative to the app's calls decides the outcome.
 */
package com.ellaza.zchs.app.activity;

import static com.ellaza.zchs.app.TestSupport.click;
import static com.ellaza.zchs.app.TestSupport.follow;
import static com.ellaza.zchs.app.TestSupport.home;
import static com.ellaza.zchs.app.TestSupport.loginAs;
import static com.ellaza.zchs.app.TestSupport.myTab;
import static com.ellaza.zchs.app.TestSupport.newUser;
import static com.ellaza.zchs.app.TestSupport.server;
import static com.ellaza.zchs.app.TestSupport.texts;
import static com.ellaza.zchs.app.TestSupport.type;
import static com.ellaza.zchs.app.TestSupport.waitFor;
import static com.ellaza.zchs.app.TestSupport.waitForToast;
import static com.ellaza.zchs.app.TestSupport.waitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.user.AccountActivity;
import com.ellaza.zchs.app.activity.user.BoxOrderOverActivity;
import com.ellaza.zchs.app.activity.user.BoxUsingActivity;
import com.ellaza.zchs.app.activity.user.BoxWaitingActivity;
import com.ellaza.zchs.app.quickmark.QuickMarkActivity;
import com.ellaza.zchs.app.util.SharedPreferencesUtil;
import com.ellaza.zchs.app.wxapi.WXPayEntryActivity;

import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import zchs.server.Db;

/** Recycling: scan a box and use it, the deposit, and points handed to a scanned user (贡献奖). */
@RunWith(RobolectricTestRunner.class)
public class RecyclingTest {

	@Before
	public void setUp() {
		server();
	}

	private static Map<String, Object> user(Object uid) {
		return server().db.find("users", "uid", uid);
	}

	/** The account screen, from the "my" tab's 个人信息 row. */
	private static AccountActivity account() {
		MainActivity main = myTab();
		click(main, "个人信息");
		return follow(main);
	}

	/** The scanner can't decode here: its answer, as it would hand it back, goes to the screen that opened it. */
	private static void scanned(Activity from, String result) {
		Intent scan = waitStarted(from);
		assertEquals(QuickMarkActivity.class.getName(), scan.getComponent().getClassName());
		// The "result" extra with RESULT_OK is what the opening screen reads as the decoded code.
		shadowOf(from).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", result));
	}

	@Test
	public void scanABoxUseItAndSeeWhatItEarned() {
		loginAs("1");
		double points = Db.num(user(1).get("points"));
		// The count is taken first, so orders.get(before) below is the order this scan created.
		int before = server().db.where("boxOrders", "uid", 1L).size();
		AccountActivity account = account();
		click(account, "我的扫一扫");
		MyScanActivity scan = follow(account);
		waitFor(() -> texts(scan.findViewById(R.id.lv_box)).contains("幸福小区1号回收箱  幸福小区3号楼下"));
		scan.findViewById(R.id.btn_scan).performClick(); // 扫码开箱
		scanned(scan, "1"); // box 1's code
		// the door opens: the progress runs on its own timer while the box's state is asked for
		ActivityController<BoxWaitingActivity> waiting = Robolectric.buildActivity(BoxWaitingActivity.class, waitStarted(scan)).setup();
		BoxUsingActivity using = follow(waiting.get());
		waiting.pause().stop().destroy();
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS); // its first look at the order
		BoxOrderOverActivity over = follow(using);
		// The same settled order is expected to add 30 points to user 1, which is checked below.
		assertEquals("2.5", ((TextView) over.findViewById(R.id.tv_weight)).getText().toString());
		assertEquals("3", ((TextView) over.findViewById(R.id.tv_value)).getText().toString());
		List<Map<String, Object>> orders = server().db.where("boxOrders", "uid", 1L);
		assertEquals(before + 1, orders.size());
		assertEquals(2.0, Db.num(orders.get(before).get("status")), 0);
		assertEquals(points + 30, Db.num(user(1).get("points")), 0);
		over.findViewById(R.id.tv_back).performClick(); // its 返回, below the header's own
		Intent back = waitStarted(over);
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		// KEY_ACTION 3 selects the user tab, index 3 in MainActivity's fragments.
		assertEquals(3, back.getIntExtra("KEY_ACTION", 0));
	}

	@Test
	public void depositTopUpLeftUnpaidThenPaidAndTheDepositRefunded() throws Exception {
		Map<String, Object> u = newUser();
		// Later assertions read fund from this same map, so the server's changes show on it. fund
		// is in hundredths: 2000 displays as ￥20.00.
		u.put("fund", 2000L);
		loginAs(Db.text(u.get("uid")));
		AccountActivity account = account();
		click(account, "我的押金");
		MyDepositActivity deposit = follow(account);
		waitFor(() -> texts(deposit.findViewById(R.id.tv_deposit)).contains("账户余额：￥20.00"));
		type(deposit, R.id.et_money, "30");
		click(deposit, "充值"); // WeChat
		// The server creates the order row when the top-up is clicked. The next wait makes sure
		// the app has stored that order number before the payment answer is simulated.
		waitFor(() -> server().db.where("depositOrders", "uid", u.get("uid")).size() == 1);
		Object no = server().db.where("depositOrders", "uid", u.get("uid")).get(0).get("out_trade_no");
		waitFor(() -> no.equals(SharedPreferencesUtil.read(deposit, "out_trade_no")));
		// WeChat answers that the payment was not made; the order is then checked with the server
		Robolectric.buildActivity(WXPayEntryActivity.class, new Intent().putExtra("_wxapi_baseresp_errcode", -2)).setup();
		// One second of main-looper time lets the posted order check and its reply run.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		waitForToast("支付失败");
		// The order stays unpaid and the fund stays at 2000.
		assertEquals(false, server().db.where("depositOrders", "uid", u.get("uid")).get(0).get("paid"));
		assertEquals(2000.0, Db.num(u.get("fund")), 0);
		// paid: WeChat tells the server (its notify, which credits the deposit) before answering the app, whose check says so
		click(deposit, "充值");
		waitFor(() -> server().db.where("depositOrders", "uid", u.get("uid")).size() == 2);
		Object paid = server().db.where("depositOrders", "uid", u.get("uid")).get(1).get("out_trade_no");
		waitFor(() -> paid.equals(SharedPreferencesUtil.read(deposit, "out_trade_no")));
		// The notify marks the order paid before the app's answer, so the check after errcode 0
		// finds it paid.
		new URL(server().base() + "/RecycleSystem/appWeChatPay/notify?out_trade_no=" + paid).openStream().close();
		Robolectric.buildActivity(WXPayEntryActivity.class, new Intent().putExtra("_wxapi_baseresp_errcode", 0)).setup();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		waitForToast("支付成功");
		// 2000 plus 30 yuan (3000 hundredths) gives 5000.
		assertEquals(5000.0, Db.num(u.get("fund")), 0);
		click(deposit, "提现");
		waitForToast("押金已退回");
		// The refund returns the whole deposit, so a second withdrawal gets the no-deposit toast.
		assertEquals(0.0, Db.num(u.get("fund")), 0);
		waitFor(() -> texts(deposit.findViewById(R.id.tv_deposit)).contains("账户余额：￥0.00"));
		click(deposit, "提现");
		waitForToast("没有可退的押金");
	}

	@Test
	public void depositTopUpByAlipayIsCreditedOnlyOnceAlipayNotifiesTheServer() throws Exception {
		Map<String, Object> u = newUser();
		loginAs(Db.text(u.get("uid")));
		AccountActivity account = account();
		click(account, "我的押金");
		MyDepositActivity deposit = follow(account);
		deposit.findViewById(R.id.rb_alipay).performClick(); // 支付宝
		type(deposit, R.id.et_money, "40");
		// Without a notify the server never credits anything, so fund stays 0.
		click(deposit, "充值"); // cancelled in Alipay: no notify comes
		waitForToast("支付失败");
		assertEquals(0.0, Db.num(u.get("fund")), 0);
		// paid: Alipay notifies the server (twice, as it retries) before answering the app, which then reads the user again;
		// the main looper stays still meanwhile, so the app's order reply, and with it the pay call, waits for the notify
		click(deposit, "充值");
		// This sleeps on the test thread for up to 10 seconds, watching the db without running
		// main-looper tasks.
		for (long end = System.currentTimeMillis() + 10000; server().db.where("depositOrders", "uid", u.get("uid")).size() < 2
				&& System.currentTimeMillis() < end;) {
			Thread.sleep(10);
		}
		Object paid = server().db.where("depositOrders", "uid", u.get("uid")).get(1).get("out_trade_no");
		// The same order is notified twice, and the balance is later expected at ￥40.00 rather
		// than ￥80.00, so the repeat must not credit again.
		for (int i = 0; i < 2; i++) {
			new URL(server().base() + "/RecycleSystem/appAlipay/notify?out_trade_no=" + paid).openStream().close();
		}
		// The result is set only after the notifies, so the pay call waiting on it completes last.
		PayTask.setTestResult("resultStatus={9000};memo={};result={}");
		waitForToast("支付成功");
		waitFor(() -> texts(deposit.findViewById(R.id.tv_deposit)).contains("账户余额：￥40.00"));
		click(deposit, "提现");
		waitForToast("押金已退回");
		waitFor(() -> texts(deposit.findViewById(R.id.tv_deposit)).contains("账户余额：￥0.00"));
	}

	@Test
	public void pointsGoToAScannedUserWhenThereAreEnough() {
		loginAs("1");
		double mine = Db.num(user(1).get("points")), theirs = Db.num(user(2).get("points"));
		MainActivity main = home();
		click(main, "扫一扫");
		scanned(main, "{\"userId\":\"2\"}");
		TransferActivity transfer = follow(main);
		assertTrue(texts(transfer.getWindow().getDecorView()).contains("转赠给：2"));
		// more than the user has: the server's message
		type(transfer, R.id.et_num, String.valueOf((long) mine + 1));
		click(transfer, "确认转赠");
		waitForToast("贡献奖不足");
		// The rejected transfer leaves the sender's points unchanged.
		assertEquals(mine, Db.num(user(1).get("points")), 0);
		type(transfer, R.id.et_num, "10");
		click(transfer, "确认转赠");
		SuccessActivity done = follow(transfer);
		assertTrue(texts(done.getWindow().getDecorView()).contains("转账成功"));
		assertEquals(mine - 10, Db.num(user(1).get("points")), 0);
		assertEquals(theirs + 10, Db.num(user(2).get("points")), 0);
		// the contribution screen from the "my" tab shows what is left and the transfer
		MainActivity my = myTab();
		// The expectation is formatted with Db.text, the same way as the bonus screen's text
		// below.
		waitFor(() -> texts(my.findViewById(R.id.tv_contribute_bonus)).contains(Db.text(mine - 10)));
		click(my, "贡献奖励");
		ContributeBobusActivity bonus = follow(my);
		assertTrue(texts(bonus.findViewById(R.id.tv_bonus)).contains("我的贡献奖：" + Db.text(mine - 10)));
		// The record row shows the receiver's id and the amount, which is negative for the sender.
		waitFor(() -> texts(bonus.findViewById(R.id.lv_record)).contains("转赠给 2  -10"));
	}
}
