/*
 * Tests user 1's bookings: table bookings, with their detail and cancel, and on-site bookings,
 * with their detail and call button. One test seeds a table booking directly in the server's
 * "desks" table, opens it from the list, and checks that a cancel changes its status. The others
 * open seeded bookings and check which fields and buttons each status shows. tapRow waits until a
 * row with the given text is laid out and then clicks it as the list itself would.
 */
package com.ellaza.zchs.app.activity.user;

import static com.ellaza.zchs.app.TestSupport.click;
import static com.ellaza.zchs.app.TestSupport.follow;
import static com.ellaza.zchs.app.TestSupport.server;
import static com.ellaza.zchs.app.TestSupport.texts;
import static com.ellaza.zchs.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.TestSupport;
import com.ellaza.zchs.app.activity.MainActivity;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import zchs.server.Server;

/** Table bookings (MyPreOrderActivity, MyPreOrderDetailActivity) and on-site bookings (MyListPreOrderActivity, MyOnSiteDetailActivity). */
@RunWith(RobolectricTestRunner.class)
public class MyBookingsTest {

	@Before
	public void setUp() {
		server();
		TestSupport.loginAs("1");
	}

	@Test
	public void tableBookingDetailAndCancel() {
		// A unique minute keeps this booking's time apart from seeded ones; minutes run 10 to 59,
		// so two digits: a nanoTime ending in 123 gives 123%50+10=33, or "18:33".
		String time = "2031-01-01 18:" + (System.nanoTime() % 50 + 10);
		// Status "1" is a booking awaiting confirmation, which the detail shows and which may be
		// cancelled.
		Map<String, Object> desk = server().db.insert("desks", "did", Server.map("uid", 1L, "userId", 1L, "sid", 3, "title", "川味小馆",
				"sname", "川味小馆", "img", "{host}/img/eat3.png", "address", "幸福小区西门8号", "num", "6", "createTime", time,
				"userName", "张三", "cellPhone", "13800000000", "remark", "生日", "status", "1"));
		MainActivity main = TestSupport.myTab();
		main.findViewById(R.id.Row_myPreOrder).performClick();
		MyPreOrderActivity list = follow(main);
		tapRow((ListView) list.findViewById(R.id.xlistview), "预定时间：" + time);
		MyPreOrderDetailActivity d = follow(list);
		View shown = d.getWindow().getDecorView();
		waitFor(() -> texts(shown).contains("待确认"));
		assertTrue(texts(shown).contains("人数：6\n联系人：张三\n联系电话：13800000000\n备注：生日"));
		d.findViewById(R.id.cancelBtn).performClick();
		waitFor(d::isFinishing);
		// A cancel sets the booking's status to "4" in the server's row map.
		assertEquals("4", desk.get("status"));
	}

	@Test
	public void onlyAWaitingBookingCanBeCancelled() {
		// Booking 4002 is seeded as confirmed, so its detail hides the cancel button.
		Intent confirmed = new Intent().putExtra(MyPreOrderDetailActivity.KEY_ORDER_ID, 4002);
		MyPreOrderDetailActivity d = Robolectric.buildActivity(MyPreOrderDetailActivity.class, confirmed).setup().get();
		waitFor(() -> texts(d.getWindow().getDecorView()).contains("已确认"));
		assertEquals(View.GONE, d.findViewById(R.id.cancelBtn).getVisibility());
	}

	@Test
	public void onSiteBookingsAndTheirDetail() {
		MainActivity main = TestSupport.myTab();
		main.findViewById(R.id.Row_myToHome).performClick();
		MyListPreOrderActivity list = follow(main);
		click(list, "旧家电回收");
		MyOnSiteDetailActivity d = follow(list);
		View shown = d.getWindow().getDecorView();
		waitFor(() -> texts(shown).contains("上门人员：王师傅"));
		assertTrue(texts(shown).contains("回收总价：￥120"));
		d.findViewById(R.id.sendPhoneImg).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		assertEquals("tel:13900000002", shadowOf(d).getNextStartedActivity().getDataString());

		// The list screen is still open under the closed detail, so the second booking is tapped
		// there.
		click(list, "家电清洗");
		MyOnSiteDetailActivity waiting = follow(list);
		waitFor(() -> texts(waiting.getWindow().getDecorView()).contains("服务地址：幸福小区3号楼2单元501"));
		// A booking still waiting has no worker and no total yet, so those lines are left out.
		assertFalse(texts(waiting.getWindow().getDecorView()).contains("上门人员"));
		assertFalse(texts(waiting.getWindow().getDecorView()).contains("回收总价"));
	}

	/** Taps the list's row whose texts hold this text. */
	private static void tapRow(ListView lv, String text) {
		// The one-element array carries the found view out of the lambda, which can only assign to
		// an effectively final variable.
		final View[] r = new View[1];
		waitFor(() -> {
			for (int i = 0; i < lv.getChildCount(); i++) {
				if (texts(lv.getChildAt(i)).contains(text)) {
					return (r[0] = lv.getChildAt(i)) != null;
				}
			}
			return false;
		});
		// The adapter position is worked out from the view, so any header rows above it are
		// counted.
		int pos = lv.getPositionForView(r[0]);
		lv.performItemClick(r[0], pos, lv.getItemIdAtPosition(pos));
	}
}
