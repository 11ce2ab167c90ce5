/*
 * Opens MainActivity's 订单 tab for user 1 before each test, then switches to one sub-list and
 * checks rows built from the seeded recycling data. Row texts are compared as newline-joined
 * strings, so the order of fields and the line breaks within each row matter. The box-order test
 * follows a row to OrderInfoDetailActivity, checks its fields, then goes on to OPayAgainActivity
 * to see the amount carried across.
 */
package com.ellaza.zchs.app.fragment.orderfragment;

import static com.ellaza.zchs.app.TestSupport.click;
import static com.ellaza.zchs.app.TestSupport.follow;
import static com.ellaza.zchs.app.TestSupport.loginAs;
import static com.ellaza.zchs.app.TestSupport.server;
import static com.ellaza.zchs.app.TestSupport.texts;
import static com.ellaza.zchs.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.MainActivity;
import com.ellaza.zchs.app.activity.order.OPayAgainActivity;
import com.ellaza.zchs.app.activity.order.OrderInfoDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The orders tab's recycling lists: pickup orders and recycle-box orders (with a box order's detail). */
@RunWith(RobolectricTestRunner.class)
public class RecycleOrdersTest {
	private MainActivity main;

	@Before
	public void setUp() {
		server();
		loginAs("1");
		// A fresh MainActivity per test keeps tab and list state from carrying over between tests.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, "订单");
	}

	private static String shown(Activity a, int id) {
		// Joins every text inside the view, so a field and its label compare as one string.
		return texts(a.findViewById(id));
	}

	@Test
	public void pickupOrdersShowTheirState() {
		click(main, "订单团购");
		View root = main.getWindow().getDecorView();
		// 8102 handled by 李师傅, 8101 waiting for a recycler
		waitFor(() -> texts(root).contains("已处理\n2024-11-20 15:00\n旧衣物\n幸福小区3号楼2单元501\n李师傅"));
		// Checked only after the first row has loaded, since both rows arrive in the same list.
		assertTrue(texts(root).contains("正在处理\n2024-12-12 10:00\n废纸\n幸福小区3号楼2单元501\n待分配"));
	}

	@Test
	public void boxOrdersOpenTheirDetail() {
		click(main, "订单信息");
		click(main, "订单号：HS8001");
		OrderInfoDetailActivity detail = follow(main);
		waitFor(() -> shown(detail, R.id.order_id).contains("订单号：HS8001"));
		// The status is read straight from its TextView, since only its own text is wanted.
		assertEquals("已完成", ((android.widget.TextView) detail.findViewById(R.id.TextView_item_stutas)).getText().toString());
		assertEquals("总金额：￥3", shown(detail, R.id.order_time).trim());
		assertEquals("幸福小区3号楼下", shown(detail, R.id.order_address).trim());
		assertEquals("重量：2.5kg", shown(detail, R.id.order_remark).trim());
		// its pay button hands the pay screen the bean that screen reads
		click(detail, "立即付款");
		OPayAgainActivity pay = follow(detail);
		// The pay screen shows the same ￥3 as the detail's 总金额, which shows that the order's own
		// bean was passed on.
		assertEquals("￥3", shown(pay, R.id.order_price).trim());
	}
}
