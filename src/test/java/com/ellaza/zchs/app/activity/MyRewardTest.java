/*
 * Exercises the prize list and prize detail screens against the test server's data. User "1" opens
 * the prizes row on the "my" tab, follows each started activity into a prize's detail, and
 * confirms the call dialog, which should produce an ACTION_CALL intent. The second test seeds a
 * fresh user with its own prize rows so that paging can be counted exactly. Because follow takes
 * over from the screen that started the next one, its calls must come in the order the screens
 * open.
 */
package com.ellaza.zchs.app.activity;

import static com.ellaza.zchs.app.TestSupport.click;
import static com.ellaza.zchs.app.TestSupport.follow;
import static com.ellaza.zchs.app.TestSupport.server;
import static com.ellaza.zchs.app.TestSupport.texts;
import static com.ellaza.zchs.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import zchs.server.Server;

/** Prizes (MyRewardActivity, MyRewardDetailActivity): the list of prizes won, a prize's detail and the call. */
@RunWith(RobolectricTestRunner.class)
public class MyRewardTest {

	@Before
	public void setUp() {
		server();
	}

	@Test
	public void listDetailAndCall() {
		// The login comes before myTab so that the tab loads this user's prizes.
		TestSupport.loginAs("1");
		MainActivity main = TestSupport.myTab();
		main.findViewById(R.id.Row_myPrize).performClick();
		MyRewardActivity a = follow(main);
		click(a, "电饭煲一台");
		MyRewardDetailActivity d = follow(a);
		View shown = d.getWindow().getDecorView();
		// The detail text arrives asynchronously, so it is polled for before the plain assertion
		// that follows.
		waitFor(() -> texts(shown).contains("兑换码：72615530"));
		assertEquals(true, texts(shown).contains("凭兑换码到惠民超市服务台领取"));

		d.findViewById(R.id.Btn_call).performClick();
		// The call button only opens a confirm dialog, and only that dialog's submit button starts
		// the call, so the intent is read after this click.
		ShadowDialog.getLatestDialog().findViewById(R.id.Btn_submit).performClick();
		Intent call = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:010-88880001", call.getDataString());
	}

	@Test
	public void loadMoreAddsTheNextPage() {
		// A new user owns no prizes, so the list holds only the rows inserted here.
		long uid = (Long) TestSupport.newUser().get("uid");
		TestSupport.loginAs(String.valueOf(uid));
		// Of these 13 rows, 12 are listed: a first page of 10 and then a second page of 2, which
		// the two waits below count.
		for (int i = 1; i <= 13; i++) {
			// the last one was not won, so it is not listed
			server().db.insert("userPrizes", "userPrizeId", Server.map("uid", uid, "title", "奖品" + i, "endTime", "2030-12-31",
					"status", "1", "winStatus", i == 13 ? "1" : "2"));
		}
		MyRewardActivity a = Robolectric.buildActivity(MyRewardActivity.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.xlistview);
		waitFor(() -> rows(lv) == 10);
		lv.setSelection(lv.getCount() - 2); // scrolled to the end
		click(a, "查看更多");
		waitFor(() -> rows(lv) == 12);
		// A second page shorter than 10 rows leaves nothing further to load, so the footer's
		// content is expected to be hidden.
		assertEquals("no more pages", View.GONE, a.findViewById(R.id.xlistview_footer_content).getVisibility());
	}

	private static int rows(ListView lv) {
		// getCount includes header and footer views, so they are subtracted to compare against the
		// number of prizes.
		return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}
}
