/*
 * Drives the points shop from its home tile: the goods list with its sort, refresh and
 * sub-category filters; the detail and comments; exchanging points for goods; claiming them; and
 * reviewing them with a photo. The tests go through the list, detail, submit, own-orders and
 * review screens in turn and check the server's users, "exOrders", "exComments" and uploads. order
 * checks that texts appear on screen in a given order, and pull sends a finger's pull-down to the
 * list.
 */
package com.ellaza.zchs.app.convert;

import static com.ellaza.zchs.app.TestSupport.*;
import static com.ellaza.zchs.app.integrate.GroupBuyTest.clickTile;
import static com.ellaza.zchs.app.integrate.GroupBuyTest.shows;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.convert.activity.ComDetailActivity;
import com.ellaza.zchs.app.convert.activity.MyBuyActivity;
import com.ellaza.zchs.app.convert.activity.Pro2ScoreBuyDetailActivity;
import com.ellaza.zchs.app.convert.activity.PubCommentActivity;
import com.ellaza.zchs.app.convert.activity.SubCategoryActivity;
import com.ellaza.zchs.app.convert.activity.SubmitScoreBuyActivity;
import com.ellaza.zchs.app.convert.adapter.ProductBean;
import com.ellaza.zchs.app.rise.ClassifiedsTest;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import zchs.server.Db;

/** The points shop from the home tile 积分兑换: goods, their detail and comments, exchanging points, claiming, reviewing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h2000dp")
public class PointsShopTest {

	@Test
	public void browseGoodsDetailAndComments() throws Exception {
		server();
		loginAs("1");
		SubCategoryActivity list = follow(clickTile("积分兑换"));
		waitFor(() -> shows(list, "保温杯") && shows(list, "洗洁精1kg"));
		// lowest price first
		list.findViewById(R.id.Btn_sort).performClick();
		click(list, "价格最低");
		// After the lowest-price sort, the three goods must show cheapest first.
		waitFor(() -> order(list, "环保购物袋", "洗洁精1kg", "保温杯"));
		// a pull to refresh asks the first page again
		pull(list.findViewById(R.id.xlistview));
		// The list's loading text shows right after the pull and goes once the first page is back;
		// the sort still holds.
		assertTrue(shows(list, "正在加载..."));
		waitFor(() -> !shows(list, "正在加载..."));
		assertTrue(order(list, "环保购物袋", "洗洁精1kg", "保温杯"));
		// goods that nobody has commented on can be favourited too
		click(list, "洗洁精1kg");
		Pro2ScoreBuyDetailActivity plain = follow(list);
		waitFor(() -> shows(plain, "到店领取，凭兑换码。"));
		plain.findViewById(R.id.Nav_Btn_right_2).performClick();
		// Favouriting goods 303 is checked through the server's collects for user 1.
		waitFor(() -> ClassifiedsTest.collected("1", 303));
		// one sub-category
		list.findViewById(R.id.Btn_cate).performClick();
		click(list, "清洁用品");
		waitFor(() -> shows(list, "环保购物袋") && !shows(list, "保温杯"));
		click(list, "环保购物袋");
		Pro2ScoreBuyDetailActivity detail = follow(list);
		waitFor(() -> shows(detail, "袋子很结实。") && shows(detail, "可折叠帆布袋。"));
		detail.findViewById(R.id.CommView).performClick();
		ComDetailActivity comments = follow(detail);
		waitFor(() -> shows(comments, "袋子很结实。"));
	}

	@Test
	public void exchangePointsClaimAndReview() throws Exception {
		server();
		Map<String, Object> user = newUser();
		// 600 points cover the 500-point cup, leaving 100.
		user.put("point", 600);
		loginAs(Db.text(user.get("uid")));
		SubCategoryActivity list = follow(clickTile("积分兑换"));
		click(list, "保温杯");
		Pro2ScoreBuyDetailActivity detail = follow(list);
		waitFor(() -> shows(detail, "304不锈钢保温杯，到惠民超市领取。"));
		click(detail, "立即兑换");
		SubmitScoreBuyActivity submit = follow(detail);
		// The submit screen shows the goods' price in points.
		assertTrue(shows(submit, "500积分"));
		submit.findViewById(R.id.Btn_submit).performClick();
		MyBuyActivity mine = follow(submit);
		waitFor(() -> shows(mine, "保温杯") && shows(mine, "待领取"));
		assertEquals(100, Db.num(user.get("point")), 0.001);
		List<Map<String, Object>> orders = server().db.where("exOrders", "uid", user.get("uid"));
		// Exactly one exchange order is made for the new user.
		assertEquals(1, orders.size());
		// claim it at the seller
		click(mine, "保温杯");
		Pro2ScoreBuyDetailActivity claim = follow(mine);
		waitFor(() -> shows(claim, "点击领取") && shows(claim, "304不锈钢保温杯，到惠民超市领取。"));
		click(claim, "点击领取");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(() -> Db.num(orders.get(0).get("status")) == 2);
		// review it with a photo
		waitFor(() -> claim.findViewById(R.id.mustCom).isShown());
		claim.findViewById(R.id.mustCom).performClick();
		PubCommentActivity review = follow(claim);
		review.findViewById(R.id.Btn_camera).performClick();
		// The first item of the photo dialog starts an activity for a result, which is answered
		// below with a photo file.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		ShadowActivity.IntentForResult album = shadowOf(review).getNextStartedActivityForResult();
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			// A 60x40 PNG written to the cache directory stands as the picked photo.
			Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		int uploads = server().uploads.size();
		// The returned URI points at the photo; the screen uploads it, so the server's upload
		// count rises by one.
		shadowOf(review).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		waitFor(() -> server().uploads.size() == uploads + 1);
		// the screen has taken the returned path into its photos
		waitFor(() -> ((GridView) review.findViewById(R.id.gridview)).getAdapter().getCount() == 1);
		review.findViewById(R.id.Btn_comment).performClick();
		// Sending without a grade is refused.
		waitForToast("抱歉，请给出评价分数！");
		View stars = review.findViewById(R.id.TouchGradeView);
		// An up event far to the right of the stars sets a grade, which lets the next send go
		// through.
		stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10000, 1, 0));
		type(review, R.id.EditText_item_con, "杯子很好用");
		review.findViewById(R.id.Btn_comment).performClick();
		waitForToast("评价成功");
		assertTrue(review.isFinishing());
		Map<String, Object> c = server().db.where("exComments", "oid", orders.get(0).get("oid")).get(0);
		assertEquals("杯子很好用", c.get("content"));
		// The comment carries the one uploaded image.
		assertEquals(1, ((List<?>) c.get("imgItems")).size());
	}

	@Test
	public void tooFewPointsRefuseTheExchange() {
		server();
		Map<String, Object> user = newUser();
		user.put("point", 50);
		loginAs(Db.text(user.get("uid")));
		// The goods are passed in directly, priced at 100 points against the user's 50.
		ProductBean p = new ProductBean();
		p.setPid("302");
		p.setTitle("环保购物袋");
		p.setPrice("100");
		Intent start = new Intent(RuntimeEnvironment.getApplication(), SubmitScoreBuyActivity.class).putExtra(SubmitScoreBuyActivity.DATA_KEY, p);
		SubmitScoreBuyActivity submit = Robolectric.buildActivity(SubmitScoreBuyActivity.class, start).setup().get();
		submit.findViewById(R.id.Btn_submit).performClick();
		waitForToast("积分不足，兑换失败");
		assertNull(shadowOf(submit).getNextStartedActivity());
		// The refusal takes no points and makes no order.
		assertEquals(50, Db.num(user.get("point")), 0.001);
		assertTrue(server().db.where("exOrders", "uid", user.get("uid")).isEmpty());
	}

	/** The texts appear on the screen in this order. */
	private static boolean order(Activity a, String... texts) {
		String t = texts(a.getWindow().getDecorView());
		// at holds the index of the last match; a text that is missing (-1) or found at or before
		// it fails. For example, indexes 5 and then 3 return false.
		int at = -1;
		for (String s : texts) {
			int i = t.indexOf(s);
			if (i <= at) {
				return false;
			}
			at = i;
		}
		return true;
	}

	/** Pulls the list down past its header and lets go, as a finger would. */
	private static void pull(View list) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int i = 1; i <= 5; i++) {
			// Five moves of 100px each take the finger from y=10 to y=510, a 500px pull.
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 10 + i * 100, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, 510, 0));
	}
}
