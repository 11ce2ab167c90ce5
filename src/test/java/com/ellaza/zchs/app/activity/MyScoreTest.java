/*
 * Tests buying points from the home tile, using a tall screen so the tile is laid out and
 * reachable by a text click. payFifty holds the shared path: open the screen, wait for its first
 * reply, settle, pick 50 yuan and a channel, then submit. Each test compares the rechargeOrders
 * rows and the user's points before and after. The UnionPay path expects a new unpaid order
 * (status 1, payType 2) with the points unchanged, and the Alipay path, answered through PayTask's
 * test result, expects status 2 and 550 more points.
 */
package com.ellaza.zchs.app.activity;

import static com.ellaza.zchs.app.TestSupport.click;
import static com.ellaza.zchs.app.TestSupport.follow;
import static com.ellaza.zchs.app.TestSupport.giveBack;
import static com.ellaza.zchs.app.TestSupport.home;
import static com.ellaza.zchs.app.TestSupport.loginAs;
import static com.ellaza.zchs.app.TestSupport.server;
import static com.ellaza.zchs.app.TestSupport.settle;
import static com.ellaza.zchs.app.TestSupport.texts;
import static com.ellaza.zchs.app.TestSupport.waitFor;
import static com.ellaza.zchs.app.TestSupport.waitForToast;
import static com.ellaza.zchs.app.TestSupport.waitStarted;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.user.MyBalanceListActivity;
import com.ellaza.zchs.app.constants.AppIntent;
import com.unionpay.uppay.PayActivity;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import zchs.server.Db;

/** Points top-up (home tile 积分充值, below the first screen: a tall screen shows it) and its history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class MyScoreTest {

	@Before
	public void setUp() {
		server();
		loginAs("1");
	}

	/**
	 * Rows come back in insertion order, so get(before) is the order the current test created.
	 */
	private static List<Map<String, Object>> orders() {
		return server().db.where("rechargeOrders", "uid", 1L);
	}

	/** Opens the top-up screen from the home tile and asks to pay 50 yuan for 550 points. */
	private static MyScoreActivity payFifty(int channel) {
		MainActivity main = home();
		click(main, "积分充值");
		MyScoreActivity score = follow(main);
		// This text appearing shows that the page's first reply has been drawn.
		waitFor(() -> texts(score.findViewById(R.id.xlistview)).contains("13800000000"));
		// the price list the submit button reads arrives with the page's replies
		settle();
		click(score, "￥50");
		// channel is a view id, either pay_btn_yl or pay_btn_al.
		score.findViewById(channel).performClick();
		score.findViewById(R.id.Btn_rechange).performClick();
		return score;
	}

	@Test
	public void unionPayTopUpLeftUnpaidIsRecordedAsSuchAndListed() {
		// The raw value is kept unconverted, so the final equality proves it did not change at
		// all.
		Object points = server().db.find("users", "uid", 1L).get("point");
		// Counting first means the new order sits at index before, even if earlier tests left rows
		// behind.
		int before = orders().size();
		MyScoreActivity score = payFifty(R.id.pay_btn_yl);
		Intent pay = waitStarted(score);
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		// the UnionPay stand-in answers "cancel"; its result goes back to the screen that started it
		giveBack(score, Robolectric.buildActivity(PayActivity.class, pay).setup().get());
		waitForToast("用户取消了支付");
		// The order is recorded asynchronously after the toast, so the count is polled.
		waitFor(() -> orders().size() == before + 1);
		Map<String, Object> o = orders().get(before);
		assertEquals("550积分", o.get("title"));
		assertEquals(2.0, Db.num(o.get("payType")), 0);
		assertEquals(1.0, Db.num(o.get("status")), 0);
		assertEquals(points, server().db.find("users", "uid", 1L).get("point"));
		// history tab, and the balance list that shows the same records
		click(score, "充值信息");
		// The expected row joins title, price and the order's own createDate with newlines, in the
		// form texts returns for a row.
		String row = "550积分\n￥50\n" + o.get("createDate");
		waitFor(() -> texts(score.findViewById(R.id.viewpager)).contains(row));
		// The balance list is opened straight from the app's intent builder to check that it lists
		// the same record.
		Activity balance = Robolectric.buildActivity(MyBalanceListActivity.class, AppIntent.getBalanceListActivity(score)).setup().get();
		waitFor(() -> texts(balance.getWindow().getDecorView()).contains(row));
	}

	@Test
	public void paidAlipayTopUpAddsThePointsAndShowsTheHistory() {
		double points = Db.num(server().db.find("users", "uid", 1L).get("point"));
		int before = orders().size();
		// This is set before payFifty because the pay call runs once submit is clicked, and this
		// result leads to the success toast awaited next.
		PayTask.setTestResult("resultStatus={9000};memo={};result={}");
		MyScoreActivity score = payFifty(R.id.pay_btn_al);
		waitForToast("支付成功");
		// After a successful payment the screen switches its pager to page 1, the history.
		waitFor(() -> score.mViewPager.getCurrentItem() == 1);
		assertEquals(2.0, Db.num(orders().get(before).get("status")), 0);
		// 50 yuan buys 550 points, so the balance grows by exactly 550.
		assertEquals(points + 550, Db.num(server().db.find("users", "uid", 1L).get("point")), 0);
	}
}
