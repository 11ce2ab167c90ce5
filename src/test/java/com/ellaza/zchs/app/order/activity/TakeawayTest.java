/*
 * Orders takeaway from 川味小馆 and 老王粥铺 through the home tile 美食外卖. It checks the cart button, the
 * seller page, the comments and each way to pay against the server's rows. menu() and payScreen()
 * build the shared path to a menu or pay screen, and newest() reads the last stored order of a
 * kind. Rows inserted before menu() or server() go into the same server that the screens then
 * query. After each payment, the started intent's KEY_ACTION and KEY_CHILD_ACTION show where the
 * app goes.
 */
package com.ellaza.zchs.app.order.activity;

import static com.ellaza.zchs.app.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.MainActivity;
import com.ellaza.zchs.app.util.SharedPreferencesUtil;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import zchs.server.Db;
import zchs.server.Server;

/** Takeaway: sellers, the menu and its dish cart, the seller's page and comments, checkout. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class TakeawayTest {

	/** From the home tile to a menu with one 水煮鱼 in the cart. */
	static ProductListActivity menu() {
		// The server is started and user 1 logged in before MainActivity is built, so its first
		// requests go out as that user.
		server();
		loginAs("1");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, "美食外卖");
		Activity list = follow(main);
		click(list, "川味小馆");
		ProductListActivity menu = follow(list);
		waitFor(() -> texts(menu.getWindow().getDecorView()).contains("水煮鱼"));
		return menu;
	}

	@Test
	public void orderTakeawayCashOnDelivery() {
		// A coupon of user 1 for seller 3, 川味小馆, is inserted first, so the checkout screen has one
		// to offer.
		server().db.insert("coupons", "id", Server.map("uid", 1, "status", 1, "template", "2", "type", 2, "sid", 3, "sname", "川味小馆",
				"sum", "6", "lastSum", "40", "validDate", "2030-12-31", "remarks", "川味小馆专用"));
		ProductListActivity menu = menu();
		TextView submit = (TextView) menu.findViewById(R.id.Btn_submit);
		// Below the seller's minimum the button shows 20起配送. One 水煮鱼 at ￥48 passes it, and the
		// text changes to 选好了.
		assertEquals("20起配送", submit.getText().toString());
		clickIn(menu, "水煮鱼", R.id.ImageView_item_add);
		assertEquals("选好了", submit.getText().toString());
		submit.performClick();
		Activity pay = follow(menu);
		String shown = texts(pay.getWindow().getDecorView());
		// The row shows dish, quantity and price as separate lines, and the order total ￥49.0 is
		// shown.
		assertTrue(shown, shown.contains("水煮鱼\nx1\n￥48") && shown.contains("￥49.0"));

		click(pay, "地址");
		Activity addr = follow(pay);
		click(addr, "朝阳区幸福路100号公司前台");
		giveBack(pay, addr);
		assertEquals("朝阳区幸福路100号公司前台", ((TextView) pay.findViewById(R.id.address)).getText().toString());
		click(pay, "时间");
		Activity times = follow(pay);
		AdapterView<?> tl = (AdapterView<?>) times.findViewById(R.id.listview);
		// The last delivery time is picked, and its text is later matched against the stored
		// freightTime.
		giveBack(pay, pick(times, R.id.listview, tl.getCount() - 1));
		String time = ((TextView) pay.findViewById(R.id.TimeTxt)).getText().toString();
		// The coupon count arrives on its own, so the coupon list is opened only once the count
		// has loaded.
		waitFor(() -> ((TextView) pay.findViewById(R.id.ucNumTxt)).getText().toString().endsWith("张可用"));
		click(pay, "优惠券");
		giveBack(pay, pick(follow(pay), R.id.listview, 0));
		type(pay, R.id.remarkEdit, "少放辣");
		pay.findViewById(R.id.HD_pay).performClick();
		click(pay, "提交");

		Intent next = waitStarted(pay);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, next.getIntExtra("KEY_ACTION", 0));
		assertEquals(1, next.getIntExtra("KEY_CHILD_ACTION", 0));
		Map<String, Object> o = newest("eat");
		assertEquals(2.0, Db.num(o.get("status")), 0);
		assertEquals("朝阳区幸福路100号公司前台", o.get("address"));
		assertEquals("少放辣", o.get("remarks"));
		assertEquals(time, o.get("freightTime"));
		assertEquals("货到付款", o.get("payAlias"));
		// The chosen coupon brings the stored total below the ￥49 shown before it.
		assertTrue(Db.num(o.get("totalPrice")) < 49);
	}

	@Test
	public void browseDishSellerAndComments() {
		// Twelve comments for seller 4, 老王粥铺, are inserted, more than one page holds.
		for (int i = 1; i <= 12; i++) {
			server().db.insert("shopComments", "id", Server.map("kind", "eat", "sid", 4, "uid", 2, "username", "食客" + i,
					"date", "2024-12-0" + (i % 9 + 1) + " 08:00", "score", "4", "content", "第" + i + "条评价"));
		}
		server();
		loginAs("1");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, "美食外卖");
		Activity list = follow(main);
		click(list, "老王粥铺");
		ProductListActivity menu = follow(list);
		click(menu, "皮蛋瘦肉粥");
		Activity dish = follow(menu);
		waitFor(() -> texts(dish.getWindow().getDecorView()).contains("现熬砂锅粥。"));
		dish.findViewById(R.id.cartBtn).performClick();
		idle();
		// One 皮蛋瘦肉粥 at 9 sets the menu's totalPrice, still ￥1.00 short of the minimum. Both
		// screens show the gap, and submit stays disabled.
		assertEquals(9f, menu.totalPrice, 0.001);
		assertEquals("还差￥1.00起送", ((TextView) dish.findViewById(R.id.Btn_submit)).getText().toString());
		assertEquals("还差￥1.00起送", ((TextView) menu.findViewById(R.id.Btn_submit)).getText().toString());
		assertFalse("below the seller's minimum", menu.findViewById(R.id.Btn_submit).isEnabled());
		dish.finish();

		click(menu, "商家详情");
		Activity seller = follow(menu);
		waitFor(() -> texts(seller.getWindow().getDecorView()).contains("幸福小区北门2号"));
		seller.findViewById(R.id.collectIcon).performClick();
		waitForToast("收藏成功");
		assertTrue(favourite(4));
		seller.findViewById(R.id.collectIcon).performClick();
		waitForToast("已取消收藏");
		assertFalse(favourite(4));
		seller.findViewById(R.id.Nav_Share).performClick();
		seller.findViewById(R.id.callIcon).performClick();
		// Confirming the call dialog starts the dialer intent with the seller's number.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("tel:010-88880004", waitStarted(seller).getDataString());
		seller.findViewById(R.id.adressBtn).performClick();
		// The map button passes the seller's coordinates as a single LAT_KEY string.
		assertEquals("116.42,39.93", waitStarted(seller).getStringExtra("LAT_KEY"));

		seller.findViewById(R.id.CommView).performClick();
		Activity comments = follow(seller);
		// the seller's three preview rows show at once; the page's own ten come with the reply
		waitFor(() -> texts(comments.getWindow().getDecorView()).contains("第3条评价"));
		String shown = texts(comments.getWindow().getDecorView());
		// The header counts all twelve comments, while the absence of 第2条评价 shows that only part
		// of them is listed.
		assertTrue(shown, shown.contains("12人评价") && shown.contains("第3条评价") && !shown.contains("第2条评价"));
	}

	/** Online payment: the stand-in's unpaid answer leaves the order unpaid; a paid answer marks it paid. */
	@Test
	public void onlinePaymentMarksTheOrderPaidOnlyWhenPaid() {
		ProductListActivity menu = menu();
		clickIn(menu, "水煮鱼", R.id.ImageView_item_add);
		menu.findViewById(R.id.Btn_submit).performClick();
		Activity pay = follow(menu);
		pay.findViewById(R.id.ZX_pay).performClick();
		click(pay, "提交");
		waitForToast("支付失败");
		assertEquals(1, waitStarted(pay).getIntExtra("KEY_CHILD_ACTION", 0));
		assertEquals(1.0, Db.num(newest("eat").get("status")), 0);

		// 9000 is the Alipay result status for success, so the retry from the same pay screen is
		// treated as paid.
		PayTask.setTestResult("resultStatus={9000};memo={};result={}");
		click(pay, "提交");
		waitForToast("支付成功");
		waitStarted(pay);
		assertEquals(2.0, Db.num(newest("eat").get("status")), 0);
		assertEquals("支付宝支付", newest("eat").get("payAlias"));
	}

	/** The balance here is the user's 贡献奖 points (10 to a yuan), as the "my" tab leaves them. */
	@Test
	public void payFromTheBalance() {
		server();
		Map<String, Object> u = newUser();
		// 30 points are worth 3 yuan, far below the ￥49 order.
		u.put("points", 30);
		// The new user gets a default address for the pay screen.
		server().db.insert("addresses", "aid", Server.map("uid", u.get("uid"), "userName", "王五", "cellPhone", "13700001111",
				"address", "幸福小区9号楼", "isDef", 1));
		loginAs(Db.text(u.get("uid")));
		Activity pay = payScreen("30");
		click(pay, "提交");
		waitForToast("余额不足");

		u.put("points", 1000);
		pay = payScreen("1000");
		// spent elsewhere after the screen read it: the server refuses, and the retry asks for the same amount
		u.put("points", 100);
		click(pay, "提交");
		waitForToast("交易失败");
		u.put("points", 1000);
		click(pay, "提交");
		waitForToast("交易成功");
		assertEquals(3, waitStarted(pay).getIntExtra("KEY_ACTION", 0));
		// 1000 - 510 = 490 points: the ￥49 order at 10 points a yuan.
		assertEquals(510.0, Db.num(u.get("points")), 0);
	}

	// ---- helpers

	/** From the "my" tab (which keeps the balance) to the takeaway pay screen with one 水煮鱼. */
	static Activity payScreen(String points) {
		MainActivity main = myTab();
		// The pay screen reads the balance from the preference the "my" tab writes, so the wait
		// ensures that it holds the expected points.
		waitFor(() -> points.equals(SharedPreferencesUtil.read(main, "contributeBonus")));
		// Back to the home tab to reach the 美食外卖 tile.
		main.findViewById(R.id.Tab_home).performClick();
		click(main, "美食外卖");
		Activity list = follow(main);
		click(list, "川味小馆");
		Activity menu = follow(list);
		clickIn(menu, "水煮鱼", R.id.ImageView_item_add);
		menu.findViewById(R.id.Btn_submit).performClick();
		return follow(menu);
	}

	static boolean favourite(int sid) {
		// Only user 1's seller favourites (type 1) are searched.
		for (Map<String, Object> c : server().db.where("collects", "uid", 1)) {
			if (Db.num(c.get("type")) == 1 && Db.num(c.get("itemId")) == sid) {
				return true;
			}
		}
		return false;
	}

	/** Taps row n of the list once it has rows; returns the activity. */
	static Activity pick(Activity a, int listId, int n) {
		AdapterView<?> l = (AdapterView<?>) a.findViewById(listId);
		// The list loads asynchronously, and waiting for more than n rows keeps position n valid.
		waitFor(() -> l.getCount() > n);
		// The click is delivered with no row view, only the position and its id.
		l.performItemClick(null, n, l.getItemIdAtPosition(n));
		return a;
	}

	static Map<String, Object> newest(String kind) {
		// Relies on where returning rows in insertion order, so the last one is the newest order
		// of that kind.
		List<Map<String, Object>> rows = server().db.where("shopOrders", "kind", kind);
		return rows.get(rows.size() - 1);
	}
}
