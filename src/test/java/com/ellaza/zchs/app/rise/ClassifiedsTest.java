/*
 * Exercises the classifieds list and a listing's detail for user 1. On the list it tries the sort
 * and category panels. On the detail it checks the favourite toggle, share, call and report.
 * Positions in the screen text, found by at, stand for list order. find walks the view tree to
 * read the text colour of one category entry. Favourite state is read from the server's collects
 * table through collected, so the checks hold whatever the starting state is.
 */
package com.ellaza.zchs.app.rise;

import static com.ellaza.zchs.app.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import zchs.server.Db;

/** Classified ads from the home tile: list by category and sort, detail with favourite, share, call and report. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ClassifiedsTest {

	@Test
	public void browseListingsAndReportOne() {
		server();
		loginAs("1");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, "二手市场");
		Activity list = follow(main);
		waitFor(() -> shows(list, "婴儿推车") && shows(list, "实木书桌") && shows(list, "九成新笔记本电脑"));
		// sort: lowest price first
		list.findViewById(R.id.Btn_sort).performClick();
		click(list, "价格最低");
		// at compares the positions of titles in the screen text; a smaller index means higher in
		// the list.
		waitFor(() -> shows(list, "价格最低") && shows(list, "实木书桌") && at(list, "实木书桌") < at(list, "九成新笔记本电脑"));
		// category: 数码家电 only, and the panel then marks it
		list.findViewById(R.id.Btn_cate).performClick();
		click(list, "数码家电");
		waitFor(() -> shows(list, "九成新笔记本电脑") && !shows(list, "实木书桌"));
		list.findViewById(R.id.Btn_cate).performClick();
		waitFor(() -> shows(list, "家居日用"));
		android.view.View panel = list.findViewById(R.id.ListView_cate);
		// The chosen category is drawn in the highlight colour and the others in the default
		// colour; find returns null if the text is not visible, which would fail here.
		assertEquals(Color.parseColor("#8bb046"), find(panel, "数码家电").getCurrentTextColor());
		assertEquals(Color.parseColor("#2c2c2c"), find(panel, "母婴玩具").getCurrentTextColor());
		// The panel is closed again before a list item is tapped.
		list.findViewById(R.id.Btn_cate).performClick();
		// detail of another user's listing
		click(list, "九成新笔记本电脑");
		Activity detail = follow(list);
		waitFor(() -> shows(detail, "14寸轻薄本，i5/16G/512G，电池健康，送电脑包。"));
		assertTrue(texts(detail.getWindow().getDecorView()), shows(detail, "1500元") && shows(detail, "拨打电话") && !shows(detail, "删除"));
		// favourite (seeded as one: off, then on again), then share
		boolean was = collected("1", 501);
		detail.findViewById(R.id.Nav_Btn_right_2).performClick();
		waitForToast(was ? "已取消收藏" : "收藏成功");
		assertEquals(!was, collected("1", 501));
		detail.findViewById(R.id.Nav_Btn_right_2).performClick();
		waitForToast(was ? "收藏成功" : "已取消收藏");
		assertEquals(was, collected("1", 501));
		detail.findViewById(R.id.Nav_Btn_right_1).performClick();
		// Sharing is checked through the first log entry under the OnekeyShare tag, which must
		// name the listing.
		assertTrue(ShadowLog.getLogsForTag("OnekeyShare").get(0).msg.contains("九成新笔记本电脑"));
		// call the seller
		click(detail, "拨打电话");
		// The call waits on a confirm dialog; idle lets the resulting start be recorded.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000000", call.getDataString());
		// report it
		int reports = server().db.table("reports").size();
		click(detail, "举报");
		Activity report = follow(detail);
		type(report, R.id.EditText_con, "电话打不通");
		click(report, "提交");
		waitForToast("举报成功，我们会尽快核实处理");
		// The report screen closes after success, and exactly one report row is added with the
		// typed content.
		assertTrue(report.isFinishing());
		assertEquals(reports + 1, server().db.table("reports").size());
		assertEquals("电话打不通", Db.text(server().db.table("reports").get(reports).get("content")));
	}

	/**
	 * True only when the user has a collect row of type 3 for this item; both fields are compared
	 * as numbers through Db.num.
	 */
	public static boolean collected(String uid, int itemId) {
		for (java.util.Map<String, Object> c : server().db.where("collects", "uid", uid)) {
			if (Db.num(c.get("type")) == 3 && Db.num(c.get("itemId")) == itemId) {
				return true;
			}
		}
		return false;
	}

	/**
	 * -1 when the text is not on screen.
	 */
	static int at(Activity a, String text) {
		return texts(a.getWindow().getDecorView()).indexOf(text);
	}

	/**
	 * Depth-first search for a TextView whose text equals the argument exactly; invisible views
	 * and everything under them are skipped, and null means not found.
	 */
	private static TextView find(android.view.View v, String text) {
		if (v.getVisibility() != android.view.View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return (TextView) v;
		}
		for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
			TextView f = find(((android.view.ViewGroup) v).getChildAt(i), text);
			if (f != null) {
				return f;
			}
		}
		return null;
	}
}
