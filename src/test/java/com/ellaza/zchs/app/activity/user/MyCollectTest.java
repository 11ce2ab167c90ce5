/*
 * Tests the favourites screen and its two tabs, sellers and listings. Each test seeds rows in the
 * server's "collects" table with collect, opens the screen, and checks which screen and id each
 * kind of favourite opens. The first test also removes a favourite by swiping. The second adds 12
 * favourites of each kind for a new user, to make the list page in 10 rows and load the last 2
 * with the footer. rows counts data rows only, and infos finds the listings tab's list afresh each
 * time, because its fragment view can change.
 */
package com.ellaza.zchs.app.activity.user;

import static com.ellaza.zchs.app.TestSupport.click;
import static com.ellaza.zchs.app.TestSupport.follow;
import static com.ellaza.zchs.app.TestSupport.server;
import static com.ellaza.zchs.app.TestSupport.settle;
import static com.ellaza.zchs.app.TestSupport.waitFor;
import static com.ellaza.zchs.app.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.TestSupport;
import com.ellaza.zchs.app.activity.MainActivity;
import com.ellaza.zchs.app.activity.service.Pro2ServiceDetailActivity;
import com.ellaza.zchs.app.convert.activity.Pro2ScoreBuyDetailActivity;
import com.ellaza.zchs.app.ecommerce.trophy.activity.TSellerHotActivity;
import com.ellaza.zchs.app.integrate.activity.ISellerDetailActivity;
import com.ellaza.zchs.app.order.activity.ProductListActivity;
import com.ellaza.zchs.app.rise.Pro2SecondDetailActivity;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zchs.server.Server;

/** Favourites (MyCollectActivity): the sellers and the listings tabs, open, swipe to delete, load more. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectTest {

	@Before
	public void setUp() {
		server();
	}

	@Test
	public void listOpenAndDeleteFromTheMyPage() {
		TestSupport.loginAs("1");
		// Seeds a type-1 favourite of item 3 for user 1, so that a seller shown as 川味小馆 appears
		// and can be swiped away.
		Map<String, Object> mine = collect(1L, 1, 3);
		MainActivity main = TestSupport.myTab();
		main.findViewById(R.id.Row_myCollect).performClick();
		MyCollectActivity a = follow(main);

		click(a, "惠民超市");
		// Different seller favourites open different screens, and even the id's type differs: a
		// String under SID_KEY here, an Integer under KEY_SID next.
		assertOpens(a, TSellerHotActivity.class, "SID_KEY", "1");
		click(a, "川味小馆");
		assertOpens(a, ProductListActivity.class, "KEY_SID", 3);

		TestSupport.swipeMenu((ListView) a.findViewById(R.id.xlistview), "川味小馆");
		waitForToast("已取消收藏");
		assertNull(server().db.find("collects", "id", mine.get("id")));
		waitFor(() -> !TestSupport.texts(a.findViewById(R.id.xlistview)).contains("川味小馆"));

		click(a, "信息");
		click(a, "九成新笔记本电脑");
		assertOpens(a, Pro2SecondDetailActivity.class, "KEY_PRO_ID", 501);
		click(a, "阿姨家政保洁");
		assertOpens(a, Pro2ServiceDetailActivity.class, "KEY_PID", "601");
	}

	@Test
	public void loadMoreAddsTheNextPagesAndEachKindOpensItsScreen() {
		long uid = (Long) TestSupport.newUser().get("uid");
		TestSupport.loginAs(String.valueOf(uid));
		for (int i = 0; i < 12; i++) {
			// Twelve seller favourites: the first is item 5 and the other eleven item 2, so the
			// item 5 favourite can be told apart after paging.
			collect(uid, 1, i == 0 ? 5 : 2);
		}
		for (int i = 0; i < 12; i++) {
			collect(uid, 3, i == 0 ? 301 : 502);
		}
		MyCollectActivity a = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
		ListView sellers = (ListView) a.findViewById(R.id.xlistview);
		// The first page holds 10 of the 12 rows.
		waitFor(() -> rows(sellers) == 10);
		// each page loads page 0 twice when it resumes (its onResume and initDatas both start it), and a reply that
		// comes in after a load-more has begun is taken as that load-more: let both first replies arrive
		settle();
		// Selecting two before the end scrolls the footer into view, so a click on it can load the
		// next page.
		sellers.setSelection(sellers.getCount() - 2); // scrolled to the end
		sellers.findViewById(R.id.xlistview_footer_content).performClick();
		waitFor(() -> rows(sellers) == 12);
		// After the last 2 rows arrive, the footer hides because no page is left.
		assertEquals("no more pages", View.GONE, a.findViewById(R.id.xlistview_footer_content).getVisibility());
		sellers.setSelection(sellers.getCount() - 2);
		click(a, "老北京涮肉");
		// Type-1 item 5 opens ISellerDetailActivity with an int id of 5.
		assertOpens(a, ISellerDetailActivity.class, "SID_KEY", 5);

		click(a, "信息");
		TestSupport.idle();
		// the tab's page may be made anew when the tab is shown: the list is looked up each time
		waitFor(() -> rows(infos(a)) == 10);
		settle();
		infos(a).setSelection(infos(a).getCount() - 2);
		// this page's own footer: the sellers' page beside it may show one too
		infos(a).findViewById(R.id.xlistview_footer_content).performClick();
		waitFor(() -> rows(infos(a)) == 12);
		infos(a).setSelection(infos(a).getCount() - 2);
		click(a, "保温杯");
		// Type-3 item 301 opens the points-goods detail with its id as a String.
		assertOpens(a, Pro2ScoreBuyDetailActivity.class, "PID_KEY", "301");
	}

	private static Map<String, Object> collect(long uid, int type, int itemId) {
		// The map the insert returns is the stored row, so its generated "id" can be used later to
		// check deletion.
		return server().db.insert("collects", "id", Server.map("uid", uid, "type", type, "itemId", itemId, "createTime", "2025-01-01 10:00"));
	}

	private static ListView infos(MyCollectActivity a) {
		View page = a.mFragments[1].getView();
		// Null when the listings tab's view is not made yet; rows then gives -1 and waitFor keeps
		// waiting.
		return page == null ? null : (ListView) page.findViewById(R.id.xlistview);
	}

	private static int rows(ListView lv) {
		// Header and footer views are part of getCount, so they are subtracted to leave just the
		// favourites.
		return lv == null ? -1 : lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	private static void assertOpens(Activity a, Class<?> screen, String key, Object id) {
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		// assertEquals compares boxed values, so both the id's type and its value must match.
		assertEquals(id, next.getExtras().get(key));
	}
}
