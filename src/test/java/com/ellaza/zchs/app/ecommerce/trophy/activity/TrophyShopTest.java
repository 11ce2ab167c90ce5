/*
 * Tests checkout in seller 2's shop, whose screens are a hot page, a category page and its own pay
 * screen. payScreen reaches the pay screen and also checks the cart total. One test pays through
 * the bank screen and hands its result back. The other pays from the user's points once the my tab
 * has loaded them. Both then read the newest of seller 2's orders from the server.
 */
package com.ellaza.zchs.app.ecommerce.trophy.activity;

import static com.ellaza.zchs.app.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.MainActivity;
import com.ellaza.zchs.app.util.SharedPreferencesUtil;
import com.unionpay.uppay.PayActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import zchs.server.Db;

/** The template-2 shop: its hot page, its category page, paying the order by UnionPay or from the balance. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class TrophyShopTest {

	@Test
	public void shopAndPayByUnionPay() {
		Activity pay = payScreen();
		pay.findViewById(R.id.ZX_pay).performClick();
		pay.findViewById(R.id.pay_btn_yl).performClick();
		click(pay, "提交");
		Intent bank = waitStarted(pay);
		// The bank screen is given a success result before it is created and handed back to the
		// pay screen.
		PayActivity.setTestResult("success");
		giveBack(pay, Robolectric.buildActivity(PayActivity.class, bank).create().get());
		waitForToast("支付成功 ！");

		Map<String, Object> o = lastOrder();
		assertEquals(2.0, Db.num(o.get("status")), 0);
		assertEquals("银联支付", o.get("payAlias"));
		assertEquals(50.8, Db.num(o.get("totalPrice")), 0.001);
		// A second started intent, after the one to the bank screen, returns to the main screen.
		Intent next = waitStarted(pay);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(0, next.getIntExtra("KEY_CHILD_ACTION", -1));
	}

	/** The balance is the 贡献奖 that the "my" tab keeps, a yuan each as the screen checks it, in whole ones. */
	@Test
	public void shopAndPayFromTheBalance() {
		server();
		loginAs("1");
		MainActivity mine = myTab();
		Map<String, Object> u = server().db.find("users", "uid", 1L);
		// Waits until the my tab has stored the server's points as contributeBonus, so before
		// matches what the pay screen reads.
		waitFor(() -> Db.text(u.get("points")).equals(SharedPreferencesUtil.read(mine, "contributeBonus")));
		double before = Db.num(u.get("points"));
		Activity pay = payScreen();
		pay.findViewById(R.id.YE_pay).performClick();
		click(pay, "提交");
		waitForToast("交易成功");
		assertEquals(3, waitStarted(pay).getIntExtra("KEY_ACTION", 0));
		assertEquals("余额支付", lastOrder().get("payAlias"));
		// The 50.8 order comes off the points as 51.
		assertEquals(before - 51, Db.num(u.get("points")), 0);
	}

	private static Map<String, Object> lastOrder() {
		List<Map<String, Object>> rows = server().db.where("shopOrders", "sid", 2);
		return rows.get(rows.size() - 1);
	}

	/** 生鲜水果 → 鲜果坊: a banana from its hot page and oranges from its category page in the cart, then 选好了. */
	private static Activity payScreen() {
		server();
		loginAs("1");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, "生鲜水果");
		Activity list = follow(main);
		click(list, "鲜果坊");
		Activity hot = follow(list);
		waitFor(() -> texts(hot.getWindow().getDecorView()).contains("海南香蕉1.5kg"));
		clickIn(hot, "海南香蕉1.5kg", R.id.addIcon);
		// The banana costs 12.8 against seller 2's 15 minimum, so 15 − 12.8 leaves 2.2 to go.
		assertEquals("还差 ￥2.2起", ((TextView) hot.findViewById(R.id.Btn_submit)).getText().toString());

		hot.findViewById(R.id.MoreBtn).performClick();
		Activity cate = follow(hot);
		waitFor(() -> texts(cate.getWindow().getDecorView()).contains("赣南脐橙3kg"));
		clickIn(cate, "赣南脐橙3kg", R.id.addIcon);
		TextView submit = (TextView) cate.findViewById(R.id.Btn_submit);
		assertEquals("选好了", submit.getText().toString());
		submit.performClick();

		Activity pay = follow(cate);
		String shown = texts(pay.getWindow().getDecorView());
		// 50.8 less the banana's 12.8 leaves 38.0 for the oranges.
		assertTrue(shown, shown.contains("海南香蕉1.5kg") && shown.contains("赣南脐橙3kg") && shown.contains("￥50.8"));
		return pay;
	}
}
