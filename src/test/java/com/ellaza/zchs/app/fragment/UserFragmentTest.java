/*
 * Checks the "my" tab of MainActivity both logged in and logged out, with the login state cleared
 * before every test. GATED and the opened array are parallel: each entry of opened names the
 * screen that the view at the same index must start when logged in. Logged in, the tab's counters
 * and the values it writes to SharedPreferences are compared with the user's server row. Logged
 * out, every gated view must open LoginActivity, while Row_more opens MoreActivity in both states.
 */
package com.ellaza.zchs.app.fragment;

import static com.ellaza.zchs.app.TestSupport.server;
import static com.ellaza.zchs.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.ellaza.zchs.app.MyApp;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.TestSupport;
import com.ellaza.zchs.app.activity.MainActivity;
import com.ellaza.zchs.app.util.SharedPreferencesUtil;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zchs.server.Db;

/** The "my" tab (UserFragment): the user's counters from RecycleSystem/appUser/userInfo and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class UserFragmentTest {
	/**
	 * Views whose action depends on being logged in, in the order that the expected-screen array
	 * follows.
	 */
	private static final int[] GATED = { R.id.headName, R.id.headImg, R.id.ll_contribute_bonus, R.id.ll_contribute_value,
			R.id.Row_myUserinfo, R.id.Row_myPrize, R.id.Row_myCoupons, R.id.Row_myAddress, R.id.Row_myCollect,
			R.id.Row_myPreOrder, R.id.Row_myToHome };

	@Before
	public void loggedOut() {
		// The server is started before the login fields are cleared, so each test begins logged
		// out and logs in only where it needs to.
		server();
		MyApp.uid = null;
		MyApp.u = null;
	}

	@Test
	public void loggedInTheTabShowsTheCountersAndOpensEachScreen() {
		TestSupport.loginAs("1");
		Map<String, Object> user = server().db.find("users", "uid", "1");
		MainActivity main = TestSupport.myTab();
		TextView bonus = main.findViewById(R.id.tv_contribute_bonus);
		waitFor(() -> Db.text(user.get("points")).equals(bonus.getText().toString()));
		assertEquals(Db.text(user.get("score")), text(main, R.id.tv_contribute_value));
		// fund is divided by 100 and shown with two decimals, e.g. a fund of 12345 is stored as
		// 123.45.
		assertEquals(String.format("%.2f", Db.num(user.get("fund")) / 100), SharedPreferencesUtil.read(main, "myDeposit"));
		assertEquals(Db.text(user.get("points")), SharedPreferencesUtil.read(main, "contributeBonus"));
		assertEquals("张三", SharedPreferencesUtil.read(main, "realName"));

		String[] opened = { "AccountActivity", "AccountActivity", "ContributeBobusActivity", null, "AccountActivity",
				"MyRewardActivity", "MyCouponActivity", "MyAddressActivity", "MyCollectActivity", "MyPreOrderActivity",
				"MyListPreOrderActivity" };
		for (int i = 0; i < GATED.length; i++) {
			// ll_contribute_value starts no screen, so its expected name is null.
			assertEquals(opened[i], click(main, GATED[i]));
		}
		assertEquals("MoreActivity", click(main, R.id.Row_more));
	}

	@Test
	public void loggedOutEveryEntryButMoreAsksToLogInAndTheCouponDotShows() {
		MainActivity main = TestSupport.myTab();
		assertEquals("点击登录", text(main, R.id.headName));
		assertEquals("0", text(main, R.id.tv_contribute_bonus));
		assertEquals(View.VISIBLE, main.findViewById(R.id.Row_myCoupons).findViewById(R.id.ImageView_red_img).getVisibility());
		for (int id : GATED) {
			// The resource entry name serves as the failure message, naming the view that opened
			// the wrong screen.
			assertEquals(main.getResources().getResourceEntryName(id), "LoginActivity", click(main, id));
		}
		assertEquals("MoreActivity", click(main, R.id.Row_more));
	}

	/** Clicks a view of the tab; the simple name of the screen it started, or null. */
	private static String click(MainActivity main, int id) {
		// getNextStartedActivity takes the intent off Robolectric's queue, so each call sees only
		// the screen its own click started.
		main.findViewById(id).performClick();
		android.content.Intent next = shadowOf(main).getNextStartedActivity();
		// The greedy pattern strips everything up to the last dot, so both .activity.MoreActivity
		// and a full class name become MoreActivity.
		return next == null ? null : next.getComponent().getShortClassName().replaceAll(".*\\.", "");
	}

	private static String text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}
}
