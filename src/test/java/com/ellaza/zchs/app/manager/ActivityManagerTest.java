package com.ellaza.zchs.app.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ellaza.zchs.app.TestSupport;
import com.ellaza.zchs.app.activity.user.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Every screen registers itself through BaseActivity, so the pay and login look-ups find the live one. */
@RunWith(RobolectricTestRunner.class)
public class ActivityManagerTest {

	@Test
	public void liveScreensAreFoundAndClosedOnesAreNot() {
		TestSupport.server();
		ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
		ActivityManager m = ActivityManager.getInstance();
		assertSame(c.get(), m.getActivity(LoginActivity.class));
		assertSame(c.get(), m.currentActivity());
		c.pause().stop().destroy();
		assertFalse(m.isExist(LoginActivity.class));
		assertTrue(m.currentActivity() == null || m.currentActivity() != c.get());
	}
}
