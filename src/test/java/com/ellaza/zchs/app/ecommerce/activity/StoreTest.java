/*
 * Walks a store purchase from the main tab through the seller list, products, a product page, the
 * seller page with its comments, the cart and checkout, then checks the order row the server
 * saved. A second test makes the seller detail request fail and checks that the page still shows
 * comments and ends its refresh.
 */
package com.ellaza.zchs.app.ecommerce.activity;

import static com.ellaza.zchs.app.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.MainActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import zchs.server.Db;

/** Stores: sellers, products, a product's page, the seller's page, the SQLite cart, checkout. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class StoreTest {

	@Test
	public void shopAStoreAndPayOnDelivery() {
		server();
		loginAs("1");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, "超市便利");
		Activity list = follow(main);
		click(list, "惠民超市");
		Activity pros = follow(list);
		waitFor(() -> texts(pros.getWindow().getDecorView()).contains("维达抽纸3层×10包"));
		clickIn(pros, "维达抽纸3层×10包", R.id.ImageView_item_add);
		// With the 20元 minimum refused at checkout below, 0.1 short means this one item brings the
		// cart to 19.9.
		assertEquals("还差0.1元起送", ((TextView) pros.findViewById(R.id.Btn_submit)).getText().toString());
		click(pros, "购物车");
		Activity early = follow(pros);
		click(early, "结算");
		waitForToast("未达到起送价格20元");
		// Finished before going back to the product list for its next click.
		early.finish();

		click(pros, "鲁花花生油1.8L");
		Activity detail = follow(pros);
		waitFor(() -> texts(detail.getWindow().getDecorView()).contains("5S压榨一级花生油。"));
		detail.findViewById(R.id.cartBtn).performClick();
		detail.finish();

		click(pros, "商家详情");
		Activity seller = follow(pros);
		waitFor(() -> texts(seller.getWindow().getDecorView()).contains("东西齐全，价格实惠。"));
		// Clicking waits until the comment row has a listener, since before that a click would
		// open nothing.
		waitFor(() -> seller.findViewById(R.id.CommView).hasOnClickListeners());
		seller.findViewById(R.id.CommView).performClick();
		Activity comments = follow(seller);
		waitFor(() -> texts(comments.getWindow().getDecorView()).contains("2人评价"));
		assertTrue(texts(comments.getWindow().getDecorView()).contains("送货很快，米很好吃。"));
		seller.finish();

		click(pros, "购物车");
		Activity cart = follow(pros);
		String shown = texts(cart.getWindow().getDecorView());
		assertTrue(shown, shown.contains("惠民超市") && shown.contains("鲁花花生油1.8L") && shown.contains("￥65.7"));
		click(cart, "结算");
		Activity submit = follow(cart);
		waitFor(() -> texts(submit.getWindow().getDecorView()).contains("幸福小区3号楼2单元501"));
		click(submit, "支付货到付款");
		type(submit, R.id.Eco_message, "放门口");
		click(submit, "提交");

		Intent next = waitStarted(submit);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(0, next.getIntExtra("KEY_CHILD_ACTION", -1));
		// The newest store order is taken as the one just submitted; its two items are the tissues
		// and the oil added earlier.
		List<Map<String, Object>> rows = server().db.where("shopOrders", "kind", "store");
		Map<String, Object> o = rows.get(rows.size() - 1);
		assertEquals(2.0, Db.num(o.get("status")), 0);
		assertEquals(63.7, Db.num(o.get("totalPrice")), 0.001);
		assertEquals("放门口", o.get("remarks"));
		assertEquals(2, ((List<?>) o.get("items")).size());
	}

	/** The seller's page whose detail request fails ends its loading once the comments are in. */
	@Test
	public void aFailedSellerRequestEndsTheLoading() {
		server();
		// Only the seller detail endpoint fails while this runs, so the error toast comes from it
		// while the comment list still loads and the pull-down header falls back to 下拉刷新.
		whileFailing("app_zzsq/api/storeSeller_view", () -> {
			Activity seller = Robolectric.buildActivity(EcommerceItemActivity.class, new Intent(RuntimeEnvironment.getApplication(),
					EcommerceItemActivity.class).putExtra(EcommerceItemActivity.KEY_SID, 1)).setup().get();
			waitForToast("抱歉，访问网络异常，请检查网络连接!");
			waitFor(() -> texts(seller.getWindow().getDecorView()).contains("送货很快，米很好吃。"));
			waitFor(() -> "下拉刷新".equals(((TextView) seller.findViewById(R.id.xlistview_header_hint_textview)).getText().toString()));
		});
	}
}
