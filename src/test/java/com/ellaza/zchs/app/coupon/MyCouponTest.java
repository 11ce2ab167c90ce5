/*
 * Drives MyCouponActivity against the test server and checks both the screen and the server's
 * rows. One test claims a freshly inserted offer and walks the valid, used and expired tabs.
 * Another checks that a repeat claim and an exhausted offer are refused with the stock unchanged.
 * A third pages MyPrivilegeActivity's list from 10 to 12 rows. Rows are found only among a list's
 * laid-out children, so claim() scrolls through the adapter positions until the wanted row is
 * drawn.
 */
package com.ellaza.zchs.app.coupon;

import static com.ellaza.zchs.app.TestSupport.click;
import static com.ellaza.zchs.app.TestSupport.follow;
import static com.ellaza.zchs.app.TestSupport.server;
import static com.ellaza.zchs.app.TestSupport.texts;
import static com.ellaza.zchs.app.TestSupport.waitFor;
import static com.ellaza.zchs.app.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.TestSupport;
import com.ellaza.zchs.app.activity.MainActivity;
import com.ellaza.zchs.app.activity.user.MyPrivilegeActivity;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zchs.server.Db;
import zchs.server.Server;

/** Coupons (MyCouponActivity): claim one on offer, then the user's valid, used and expired ones. */
@RunWith(RobolectricTestRunner.class)
public class MyCouponTest {

	@Before
	public void setUp() {
		server();
		TestSupport.loginAs("1");
	}

	@Test
	public void claimOneThenListValidUsedAndExpired() {
		// The nanoTime suffix keeps the name distinct from other offers, so a row matched by this
		// text belongs to the offer inserted below.
		String shop = "新开小店" + System.nanoTime();
		Map<String, Object> offer = server().db.insert("couponTemplates", "id", Server.map("template", "2", "type", 2, "sid", 2,
				"sname", shop, "sum", "6", "lastSum", "35", "validDate", "2030-12-31", "remarks", "", "total", 5, "num", 5));
		MainActivity main = TestSupport.myTab();
		main.findViewById(R.id.Row_myCoupons).performClick();
		MyCouponActivity a = follow(main);

		claim(a, shop);
		// Both texts must sit in the same row, so a 剩余4张 shown by another offer can't end the
		// wait.
		waitFor(() -> row(a, 0, "剩余4张") != null && row(a, 0, "剩余4张") == row(a, 0, shop));
		assertEquals(4.0, Db.num(offer.get("num")), 0);
		assertEquals(1, server().db.where("coupons", "couponsId", offer.get("id")).size());

		click(a, "未使用");
		waitFor(() -> row(a, 1, shop) != null);
		click(a, "已使用");
		// Counted from the stored coupons with status 2, so the used tab's expected length follows
		// the data rather than a fixed number.
		long used = server().db.where("coupons", "uid", 1L).stream().filter(c -> Db.num(c.get("status")) == 2).count();
		waitFor(() -> list(a, 2).getCount() - 2 == used && texts(list(a, 2)).contains("满30元可用"));
		click(a, "已过期");
		waitFor(() -> texts(list(a, 3)).contains("有效期至2024-06-30"));
	}

	@Test
	public void aSecondClaimAndAnEmptyOfferAreRefused() {
		MyCouponActivity a = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
		Map<String, Object> all = server().db.find("couponTemplates", "id", 1L);
		double left = Db.num(all.get("num"));
		claim(a, "满30元可用");
		waitForToast("您已领取过该优惠券");
		claim(a, "川味小馆");
		waitForToast("优惠券已领完");
		// Neither refusal may touch the stock: the same map read before the two claims must still
		// hold the same num.
		assertEquals(left, Db.num(all.get("num")), 0);
	}

	/** MyPrivilegeActivity (the manifest names it, nothing opens it): load more adds the next page of the user's coupons. */
	@Test
	public void privilegesLoadMoreAddsTheNextPage() {
		Map<String, Object> u = TestSupport.newUser();
		TestSupport.loginAs(Db.text(u.get("uid")));
		for (int i = 1; i <= 12; i++) {
			server().db.insert("coupons", "id", Server.map("uid", u.get("uid"), "couponsId", 1, "status", 1, "template", "1", "type", 1,
					"sum", "5", "lastSum", "30", "validDate", "2030-12-31", "remarks", "券" + i));
		}
		MyPrivilegeActivity a = Robolectric.buildActivity(MyPrivilegeActivity.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.xlistview);
		// Header and footer views are subtracted so only coupon rows count: the 12 inserted
		// coupons show as 10 at first and as all 12 after one load more.
		waitFor(() -> lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == 10);
		lv.setSelection(lv.getCount() - 2); // scrolled to the end
		click(a, "查看更多");
		waitFor(() -> lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == 12);
	}

	private static ListView list(MyCouponActivity a, int tab) {
		return (ListView) a.mFragments[tab].getView().findViewById(R.id.xlistview);
	}

	/** The row of the tab's list that shows this text, null when none. */
	private static View row(MyCouponActivity a, int tab, String text) {
		ListView lv = list(a, tab);
		// Only laid-out children are searched, not the whole adapter, so a row scrolled off screen
		// yields null.
		for (int i = 0; i < lv.getChildCount(); i++) {
			if (texts(lv.getChildAt(i)).contains(text)) {
				return lv.getChildAt(i);
			}
		}
		return null;
	}

	/** Scrolls the claim list to the row that shows this text and taps its claim button. */
	private static void claim(MyCouponActivity a, String text) {
		ListView lv = list(a, 0);
		waitFor(() -> {
			// Each pass selects every data position in turn and idles so the list lays out,
			// stopping at the first position that draws the text. waitFor repeats whole passes
			// until the list has loaded.
			for (int p = lv.getHeaderViewsCount(); p < lv.getCount() - lv.getFooterViewsCount(); p++) {
				lv.setSelection(p);
				TestSupport.idle();
				if (row(a, 0, text) != null) {
					return true;
				}
			}
			return false;
		});
		row(a, 0, text).findViewById(R.id.click_con).performClick();
	}
}
