/*
 * Covers buying from a listing's detail, reached through buy, which waits for the listing to load
 * before pressing the buy button. Each test checks the pay screen's text and then what the server
 * holds after submitting: orders in infoOrders, listing stock and user points. Online payment
 * always ends in a failure toast, but it still leaves an order and sends the app to MainActivity.
 * A listing with a comma in its title shows that titles reach the pay screen intact. Points
 * payments are checked for both a short balance and a sufficient one.
 */
package com.ellaza.zchs.app.rise;

import static com.ellaza.zchs.app.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.MainActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import zchs.server.Db;
import zchs.server.Server;

/** Buying a listed item from its detail: online (the billing stand-in answers unpaid) or with points. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class BuyListingTest {

	@Test
	public void buyOnlineUnpaid() {
		server();
		loginAs("1");
		Activity pay = buy("九成新笔记本电脑");
		waitFor(() -> shows(pay, "幸福小区3号楼2单元501") && shows(pay, "应付金额：￥1500"));
		// Rows counted before submitting, so the new order is at index orders.
		int orders = server().db.table("infoOrders").size();
		pay.findViewById(R.id.Btn_submit).performClick();
		waitForToast("支付失败");
		// waitStarted yields the next started intent: MainActivity with KEY_ACTION 2.
		Intent next = waitStarted(pay);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, next.getIntExtra("KEY_ACTION", 0));
		Map<String, Object> o = server().db.table("infoOrders").get(orders);
		// The order points at listing 501 with status 1, and the listing's stock reads 1
		// afterwards.
		assertEquals(501, Db.num(o.get("pid")), 0);
		assertEquals(1, Db.num(o.get("status")), 0);
		assertEquals(1, Db.num(server().db.find("infos", "pid", "501").get("stock")), 0);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// a title with a comma still reaches the pay screen with its listing
		Map<String, Object> bike = new HashMap<>(server().db.find("infos", "pid", "501"));
		bike.remove("pid");
		bike.put("title", "二手自行车, 送车锁");
		server().db.insert("infos", "pid", bike);
		Activity pay2 = buy("二手自行车, 送车锁");
		waitFor(() -> shows(pay2, "应付金额：￥1500"));
		pay2.findViewById(R.id.Btn_submit).performClick();
		// A second new order appears at index orders + 1 and carries the copy's pid.
		waitFor(() -> server().db.table("infoOrders").size() > orders + 1);
		assertEquals(Db.num(bike.get("pid")), Db.num(server().db.table("infoOrders").get(orders + 1).get("pid")), 0);
	}

	/** An error reply (a negotiable price can't be bought online) is toasted and takes the loading dialog down. */
	@Test
	public void refusedOrderClosesTheLoadingDialog() {
		server();
		loginAs("1");
		Activity pay = buy("婴儿推车");
		waitFor(() -> shows(pay, "幸福小区3号楼2单元501"));
		pay.findViewById(R.id.Btn_submit).performClick();
		waitForToast("价格面议，请电话联系卖家");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** A buyer with no address: the default-address reply says there is none, and the screen asks for one. */
	@Test
	public void buyWithoutAnAddress() {
		server();
		loginAs(Db.text(newUser().get("uid")));
		Activity pay = buy("九成新笔记本电脑");
		// settle lets the default-address reply arrive before submitting.
		settle();
		pay.findViewById(R.id.Btn_submit).performClick();
		// The trailing space is part of the expected toast text.
		waitForToast("请选择地址 ");
	}

	@Test
	public void buyWithPoints() {
		server();
		Map<String, Object> poor = newUser(), buyer = newUser(), seller = server().db.find("users", "uid", "1");
		poor.put("point", 150);
		buyer.put("point", 300);
		// Both buyers get a default address (isDef 1), so only their points differ.
		for (Map<String, Object> u : new Map[] { poor, buyer }) {
			server().db.insert("addresses", "aid", Server.map("uid", u.get("uid"), "userName", u.get("userName"), "cellPhone", u.get("cellPhone"),
					"address", "幸福小区1号楼", "isDef", 1));
		}
		// too few points: the screen says so and sends nothing
		loginAs(Db.text(poor.get("uid")));
		Activity pay = buy("实木书桌");
		// 150 points against a price of 200 points.
		waitFor(() -> shows(pay, "我的积分：150") && shows(pay, "幸福小区1号楼"));
		int orders = server().db.table("infoOrders").size();
		pay.findViewById(R.id.Btn_submit).performClick();
		waitForToast("您的积分不足 ");
		// The count is unchanged, so no order was sent.
		assertEquals(orders, server().db.table("infoOrders").size());
		// enough points: they go to the seller
		loginAs(Db.text(buyer.get("uid")));
		// Baselines are taken before the purchase.
		double sellerPoints = Db.num(seller.get("point")), stock = Db.num(server().db.find("infos", "pid", "502").get("stock"));
		Activity pay2 = buy("实木书桌");
		waitFor(() -> shows(pay2, "我的积分：300") && shows(pay2, "应付积分：200") && shows(pay2, "幸福小区1号楼"));
		pay2.findViewById(R.id.Btn_submit).performClick();
		assertEquals(MainActivity.class.getName(), waitStarted(pay2).getComponent().getClassName());
		// The buyer goes from 300 to 100, the seller gains 200 and the stock drops by 1.
		assertEquals(100, Db.num(buyer.get("point")), 0);
		assertEquals(sellerPoints + 200, Db.num(seller.get("point")), 0);
		assertEquals(stock - 1, Db.num(server().db.find("infos", "pid", "502").get("stock")), 0);
	}

	/** From the home tile to the listing's detail, then its buy button. */
	private static Activity buy(String title) {
		MainActivity main = home();
		click(main, "二手市场");
		Activity list = follow(main);
		click(list, title);
		Activity detail = follow(list);
		// the buy button does nothing until the listing (its stock) has arrived
		waitFor(() -> shows(detail, title));
		click(detail, "购买");
		return follow(detail);
	}
}
