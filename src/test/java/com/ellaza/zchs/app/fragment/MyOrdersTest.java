/*
 * Drives the orders tab of MainActivity under Robolectric against the in-process server. Each test
 * starts the server, logs in, inserts orders through order(), then clicks through the list,
 * detail, pay and review screens before checking the stored rows. The maps that order() and
 * newUser() return are read after the screens act. They are also written to mimic outside changes,
 * so the tests rely on them being the server's live rows. Status numbers follow the labels shown
 * with them: 1 unpaid (待付款), 2 paid, 3 in delivery (配送中), 5 received, 6 cancelled (已取消).
 */
package com.ellaza.zchs.app.fragment;

import static com.ellaza.zchs.app.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.MainActivity;
import com.ellaza.zchs.app.util.SharedPreferencesUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import zchs.server.Db;
import zchs.server.Server;

/** The orders tab: store and takeaway orders, their pages, details, cancel, receipt, review and paying again. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MyOrdersTest {

	/**
	 * Two unpaid store orders are needed. The first is cancelled normally. The second has its row
	 * set to status 2 after its detail screen showed 待付款, so the screen still offers cancel and
	 * only the server's refusal stops it.
	 */
	@Test
	public void cancelAStoreOrderOnlyWhileUnpaid() {
		server();
		loginAs("1");
		Map<String, Object> a = order(1, "store", 1, 61.1), b = order(1, "store", 1, 62.2);
		MainActivity main = ordersTab();
		click(main, "总计：￥61.1");
		Activity detail = follow(main);
		waitFor(() -> texts(detail.getWindow().getDecorView()).contains("待付款"));
		click(detail, "取消订单");
		confirm();
		waitFor(() -> texts(detail.getWindow().getDecorView()).contains("已取消"));
		// Cancel moves status 1 to 6 and hides the button bar, so a cancelled order offers no
		// further action.
		assertEquals(6.0, Db.num(a.get("status")), 0);
		assertEquals(View.GONE, detail.findViewById(R.id.ll_btn).getVisibility());

		click(main, "总计：￥62.2");
		Activity other = follow(main);
		waitFor(() -> texts(other.getWindow().getDecorView()).contains("待付款"));
		b.put("status", 2); // paid meanwhile, as a payment callback does
		click(other, "取消订单");
		confirm();
		waitForToast("只能取消待付款的订单");
		// The refused cancel leaves the row at 2, the value set behind the screen's back.
		assertEquals(2.0, Db.num(b.get("status")), 0);
	}

	/**
	 * A new user owns exactly these eleven orders of each kind, so a page of ten leaves one order
	 * for the second page.
	 */
	@Test
	public void bothListsPage() {
		server();
		String uid = Db.text(newUser().get("uid"));
		// Totals 100 to 110 for store and 200 to 210 for takeaway tag each order by its insert
		// order, so the row text shows which order sits where.
		for (int i = 0; i < 11; i++) {
			order(uid, "store", 2, 100 + i);
			order(uid, "eat", 2, 200 + i);
		}
		loginAs(uid);
		MainActivity main = ordersTab();
		for (int first : new int[] {100, 200}) {
			// The first page leads with the newest order, total first + 10, e.g. ￥110 in the store
			// list. The loop checks the store list first, then the takeaway list the same way.
			waitFor(() -> texts(main.getWindow().getDecorView()).contains("总计：￥" + (first + 10)));
			AdapterView<?> list = listOf(main, "总计：￥" + (first + 10));
			assertEquals(12, list.getCount()); // the header, a page of ten, the footer
			// scrolled to its end, the list's footer offers more
			View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
			((View) find(footer, "查看更多").getParent()).performClick();
			// Loading more adds the single remaining order: the header, eleven rows and the footer
			// make 13.
			waitFor(() -> list.getCount() == 13);
			// Position 11 is the eleventh row after the header, the oldest order, whose total is
			// first, e.g. ￥100.
			assertTrue(texts(list.getAdapter().getView(11, null, list)).contains("总计：￥" + first));
		}
	}

	/**
	 * Walks a takeaway order from status 3 through confirm receipt to a review. The review screen
	 * checks the content before the rating, so the empty submit and the rating-less submit each
	 * show their own toast first.
	 */
	@Test
	public void confirmReceiptAndReviewATakeawayOrder() {
		server();
		loginAs("1");
		Map<String, Object> o = order(1, "eat", 3, 63.3);
		MainActivity main = ordersTab();
		// 订单外卖 switches to the takeaway list before its order can be clicked.
		click(main, "订单外卖");
		click(main, "总计：￥63.3");
		Activity detail = follow(main);
		waitFor(() -> texts(detail.getWindow().getDecorView()).contains("配送中"));
		click(detail, "确认收货");
		confirm();
		// After receipt the same giveok button becomes the review entry, so the test waits on its
		// text rather than on the stored status.
		waitFor(() -> "评价".equals(((TextView) detail.findViewById(R.id.giveok)).getText().toString()));
		assertEquals(5.0, Db.num(o.get("status")), 0);
		detail.findViewById(R.id.giveok).performClick();
		Activity review = follow(detail);
		review.findViewById(R.id.Btn_evaluate).performClick();
		waitForToast("请输入您的评价！");
		type(review, R.id.EditText_content, "送餐很快，味道好");
		review.findViewById(R.id.Btn_evaluate).performClick();
		waitForToast("请输入您的评分！");
		((RatingBar) review.findViewById(R.id.ratingBar)).setRating(4);
		review.findViewById(R.id.Btn_evaluate).performClick();
		waitForToast("评价成功");
		assertTrue(review.isFinishing());
		// isComment goes from the 0 that order() sets to 2 once the review is accepted.
		assertEquals(2.0, Db.num(o.get("isComment")), 0);
		assertNotNull(server().db.find("shopComments", "content", "送餐很快，味道好"));
	}

	/**
	 * The user holds 1000 points and three orders: a store order paid from the points, a store
	 * order of 1500 that the points cannot cover, and a takeaway order tried online and then paid
	 * on delivery.
	 */
	@Test
	public void payAgain() {
		server();
		Map<String, Object> u = newUser();
		u.put("points", 1000);
		String uid = Db.text(u.get("uid"));
		Map<String, Object> store = order(uid, "store", 1, 64.4), dear = order(uid, "store", 1, 1500), food = order(uid, "eat", 1, 65.5);
		loginAs(uid);
		// the "my" tab keeps the 贡献奖 that the pay screen shows as the balance
		MainActivity main = myTab();
		// Waiting on the stored preference ensures the pay screen will find the balance before the
		// orders tab is opened.
		waitFor(() -> "1000".equals(SharedPreferencesUtil.read(main, "contributeBonus")));
		main.findViewById(R.id.Tab_order).performClick();

		// a store order from the balance (the 贡献奖, a yuan each as the screen checks it, in whole ones): paid, then one the balance cannot cover
		clickIn(main, "总计：￥64.4", R.id.order_action_btn);
		Activity pay = follow(main);
		assertTrue(shows(pay, "1000(贡献奖)"));
		click(pay, "提交");
		waitForToast("交易成功");
		assertEquals(3, waitStarted(pay).getIntExtra("KEY_ACTION", 0));
		assertEquals(2.0, Db.num(store.get("status")), 0);
		// 1000 - 935 = 65, so the 64.4 order is charged as 65 whole points.
		assertEquals(935.0, Db.num(u.get("points")), 0);
		clickIn(main, "总计：￥1500", R.id.order_action_btn);
		Activity pay2 = follow(main);
		click(pay2, "提交");
		waitForToast("交易失败");
		// The refused 1500 order stays unpaid at status 1.
		assertEquals(1.0, Db.num(dear.get("status")), 0);

		// a takeaway order online (the stand-in answers unpaid), then on delivery
		click(main, "总计：￥65.5");
		Activity detail = follow(main);
		waitFor(() -> texts(detail.getWindow().getDecorView()).contains("待付款"));
		click(detail, "立即付款");
		Activity again = follow(detail);
		again.findViewById(R.id.ZX_pay).performClick();
		click(again, "提交");
		waitForToast("支付失败");
		Intent back = waitStarted(again);
		// A failed online payment returns to the takeaway sub-tab (KEY_CHILD_ACTION 1), and the
		// order stays at status 1.
		assertEquals(1, back.getIntExtra("KEY_CHILD_ACTION", -1));
		assertEquals(1.0, Db.num(food.get("status")), 0);
		click(detail, "立即付款");
		Activity again2 = follow(detail);
		// HD_pay selects cash on delivery. The server records that as paid (2) with payAlias 货到付款,
		// and the app returns to the orders tab, takeaway list.
		again2.findViewById(R.id.HD_pay).performClick();
		click(again2, "提交");
		back = waitStarted(again2);
		assertEquals(2, back.getIntExtra("KEY_ACTION", 0));
		assertEquals(1, back.getIntExtra("KEY_CHILD_ACTION", -1));
		assertEquals(2.0, Db.num(food.get("status")), 0);
		assertEquals("货到付款", food.get("payAlias"));
	}

	// ---- helpers

	static MainActivity ordersTab() {
		// A fresh MainActivity is set up and switched to its orders tab. idle() runs before the
		// activity is returned, so callers look at the tab after its pending work.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.Tab_order).performClick();
		idle();
		return main;
	}

	/** A fresh order of the user, shaped as the server stores them (copied from a seeded one). */
	static Map<String, Object> order(Object uid, String kind, int status, double total) {
		// The seeded order 1001 or 1004 is copied by kind, so the new row carries every field the
		// screens read. Any kind other than "store" copies 1004.
		Map<String, Object> o = new LinkedHashMap<>(server().db.find("shopOrders", "oid", "store".equals(kind) ? 1001 : 1004));
		// A fresh id keeps oid, key and orderNum unique, e.g. id 5000 gives key ZC5000 and
		// orderNum T5000.
		long oid = server().db.nextId();
		// Status, review flag, both prices and payAlias are reset, so the copy starts in exactly
		// the state the test asks for. payPrice always equals totalPrice here.
		o.putAll(Server.map("oid", oid, "key", "ZC" + oid, "orderNum", "T" + oid, "uid", uid, "status", status, "isComment", 0,
				"totalPrice", total, "payPrice", total, "payAlias", ""));
		// The inserted row is returned, and the tests read and change it as the server's own.
		return server().db.insert("shopOrders", "oid", o);
	}

	static void confirm() {
		// Presses the positive button of the most recent AlertDialog, the confirm step that the
		// cancel and receipt actions ask for.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	static AdapterView<?> listOf(Activity a, String text) {
		// Walks up from the view showing the text to its nearest AdapterView ancestor, so the text
		// must sit inside a list row, header or footer.
		View v = find(a.getWindow().getDecorView(), text);
		while (!(v instanceof AdapterView)) {
			v = (View) v.getParent();
		}
		return (AdapterView<?>) v;
	}
}
