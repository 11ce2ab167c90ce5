/*
 * Drives the home's activity tiles into the flash-sale and boutique screens, using the test
 * server's data. openActTile reads private fields of the home fragment through field, waits until
 * the tile list has arrived, and hands each tile of the wanted type to the adapter's listener. It
 * then follows the screen that starts. flashSaleByAlipay changes product 8's stock in the server
 * db between steps, first to get the sold-out refusal and then to sell the last unit. boutique
 * only checks which items are listed and which id a tap passes on.
 */
package com.ellaza.zchs.app.activity;

import static com.ellaza.zchs.app.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.adapter.HomeAdapter;
import com.ellaza.zchs.app.bean.ActBean;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import zchs.server.Db;

/** Flash sale and boutique, from the home's activity tiles of type 7 and 6. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class SaleTest {

	@Test
	public void flashSaleByAlipay() {
		// With a stock of 1, the later purchase takes the last unit, so the reopened list at the
		// end must mark this item sold out.
		server().db.find("storeProducts", "pid", 8).put("stock", 1);
		loginAs("1");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Activity sale = openActTile(main, 7);
		waitFor(() -> texts(sale.getWindow().getDecorView()).contains("伊利纯牛奶250ml×16"));
		String shown = texts(sale.getWindow().getDecorView());
		// A row's text joins the name, two prices and the sold-out label with newlines, so this
		// checks that the egg row already shows as sold out before anything is bought.
		assertTrue(shown, shown.contains("惠民超市") && shown.contains("鸡蛋30枚\n￥15.9\n￥25.8\n抢光了"));
		clickIn(sale, "伊利纯牛奶250ml×16", R.id.submitBtn);
		Activity pay = follow(sale);
		shown = texts(pay.getWindow().getDecorView());
		assertTrue(shown, shown.contains("伊利纯牛奶250ml×16") && shown.contains("幸福小区3号楼2单元501"));
		// Picks the Alipay option, so that the submits below go through PayTask.
		pay.findViewById(R.id.ZX_pay).performClick();
		// another buyer takes the last one first: the server refuses and the screen says so
		server().db.find("storeProducts", "pid", 8).put("stock", 0);
		click(pay, "提交");
		waitForToast("抢光了");
		// Putting the stock back to 1 lets the second submit succeed. setTestResult scripts the
		// answer that the payment call returns.
		server().db.find("storeProducts", "pid", 8).put("stock", 1);
		PayTask.setTestResult("resultStatus={9000};memo={};result={}");
		click(pay, "提交");
		waitForToast("支付成功");
		Intent next = waitStarted(pay);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("KEY_CHILD_ACTION", -1));
		List<Map<String, Object>> rows = server().db.where("shopOrders", "kind", "store");
		// The newest store order is the last row, so orders seeded earlier in the db don't affect
		// these checks.
		Map<String, Object> o = rows.get(rows.size() - 1);
		assertEquals("8", Db.text(((Map<?, ?>) ((List<?>) o.get("items")).get(0)).get("pid")));
		assertEquals(2.0, Db.num(o.get("status")), 0);
		assertEquals("支付宝支付", o.get("payAlias"));
		// that was the last one in stock
		Activity after = openActTile(main, 7);
		waitFor(() -> texts(after.getWindow().getDecorView()).contains("伊利纯牛奶250ml×16\n￥29.9\n￥49.9\n抢光了"));
	}

	@Test
	public void boutique() {
		server();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Activity boutique = openActTile(main, 6);
		waitFor(() -> texts(boutique.getWindow().getDecorView()).contains("双人涮肉套餐"));
		String shown = texts(boutique.getWindow().getDecorView());
		// The voucher title must be absent: the boutique screen lists the other items but not that
		// one.
		assertTrue(shown, shown.contains("小包3小时欢唱") && !shown.contains("100元代金券"));
		click(boutique, "小包3小时欢唱");
		assertEquals(203, waitStarted(boutique).getIntExtra("PID_KEY", 0));
	}

	/**
	 * Taps an activity tile as the home's own listener takes it. The home receives these tiles (actList) but never
	 * shows them: HomeAdapter has no row for them, so the test hands the received tile to the listener.
	 */
	static Activity openActTile(MainActivity main, int type) {
		Object home = main.mFragments[0];
		// The tiles arrive asynchronously. Without this wait, the loop below would run over an
		// empty list and start nothing.
		waitFor(() -> !((List<?>) field(home, "mActBean")).isEmpty());
		HomeAdapter.OnHomeListener listener = (HomeAdapter.OnHomeListener) field(field(home, "mAdapter"), "mListener");
		for (Object act : (List<?>) field(home, "mActBean")) {
			if (((ActBean) act).getType() == type) {
				listener.onInCar((ActBean) act);
			}
		}
		return follow(main);
	}

	/**
	 * Reads a field declared directly on the object's runtime class. getDeclaredField does not see
	 * inherited fields, so one declared in a superclass ends in a RuntimeException that wraps
	 * NoSuchFieldException.
	 */
	static Object field(Object o, String name) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
