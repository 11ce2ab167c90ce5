/*
 * Drives MainActivity under Robolectric and checks which of its four tab fragments is visible,
 * first after tab-bar clicks and then after intents carrying KEY_ACTION and KEY_CHILD_ACTION
 * extras. The helper shown reads mFragments in the same order as the tab ids and also asserts that
 * the matching tab view is selected, so every visibility check is a tab-bar check as well.
 * TestSupport.idle follows each click so the pending fragment switch has run before visibility is
 * read.
 */
package com.ellaza.zchs.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.TestSupport;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.fragment.CartFragment;
import com.ellaza.zchs.app.fragment.HomeFragment;
import com.ellaza.zchs.app.fragment.OrderFragment;
import com.ellaza.zchs.app.fragment.UserFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** The tab that shows, as its fragment's class name, with its tab-bar entry selected. */
	private static String shown(MainActivity main) {
		// The order must match the mFragments indexes, because the KEY_ACTION values below pick
		// tabs by the same index: 2 is the order tab and 3 the user tab.
		int[] tabs = { R.id.Tab_home, R.id.Tab_cart, R.id.Tab_order, R.id.Tab_user };
		// Names are appended rather than returning the first match, so two visible fragments fail
		// the equality check, for example "HomeFragmentCartFragment".
		String s = "";
		for (int i = 0; i < tabs.length; i++) {
			// Null slots are skipped rather than dereferenced.
			if (main.mFragments[i] != null && main.mFragments[i].isVisible()) {
				assertTrue(main.findViewById(tabs[i]).isSelected());
				s += main.mFragments[i].getClass().getSimpleName();
			}
		}
		return s;
	}

	@Test
	public void tabsSwitchByTheTabBarAndByTheExtrasOtherScreensSend() {
		TestSupport.server();
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = c.get();
		assertEquals(HomeFragment.class.getSimpleName(), shown(main));
		main.findViewById(R.id.Tab_cart).performClick();
		TestSupport.idle();
		assertEquals(CartFragment.class.getSimpleName(), shown(main));
		main.findViewById(R.id.Tab_user).performClick();
		TestSupport.idle();
		assertEquals(UserFragment.class.getSimpleName(), shown(main));
		main.findViewById(R.id.Tab_home).performClick();
		TestSupport.idle();
		assertEquals(HomeFragment.class.getSimpleName(), shown(main));

		// e.g. a paid store order: back to the orders tab, its takeaway sub-tab (1), as the pay screens send it
		Intent back = AppIntent.getMainActivity(RuntimeEnvironment.getApplication());
		back.putExtra("KEY_ACTION", 2);
		back.putExtra("KEY_CHILD_ACTION", 1);
		back.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// A SINGLE_TOP relaunch reaches the live activity through onNewIntent between pause and
		// resume, so the same instance main is asserted on again.
		c.pause().newIntent(back).resume();
		TestSupport.idle();
		assertEquals(OrderFragment.class.getSimpleName(), shown(main));
		ViewPager orders = (ViewPager) main.mFragments[2].getView().findViewById(R.id.viewpager);
		assertEquals(1, orders.getCurrentItem());
		// Once the sub-tab has been applied, the test expects childAction to be back at -1.
		assertEquals(-1, main.childAction);

		// after logging out, the "me" tab (3); a start with these extras opens on it too
		back = AppIntent.getMainActivity(RuntimeEnvironment.getApplication()).putExtra("KEY_ACTION", 3);
		c.pause().newIntent(back).resume();
		TestSupport.idle();
		assertEquals(UserFragment.class.getSimpleName(), shown(main));
		// A new activity built from the same intent checks that the extras are also honoured at
		// creation, not only in onNewIntent.
		MainActivity started = Robolectric.buildActivity(MainActivity.class, back).setup().get();
		assertEquals(UserFragment.class.getSimpleName(), shown(started));
	}
}
