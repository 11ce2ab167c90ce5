/*
 * Checks the ranking pages of the contribution screen against seeded boxOrders rows. Two new users
 * each get one settled (status 2) order. The logged-in user's order is dated now with a points
 * total far above the rest, so it ranks first; the other user's is dated in the past, so it should
 * appear only on the all-time page. The pages come from the pager's MyPagerAdapter by index, 0 for
 * today and 2 for all time, and are polled until their views exist and show the expected text.
 */
package com.ellaza.zchs.app.activity;

import static com.ellaza.zchs.app.TestSupport.*;
import static org.junit.Assert.*;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.fragment.adapter.MyPagerAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import zchs.server.Db;
import zchs.server.Server;

/** The recycling points ranking (today, this month, all) on the contribution screen, from the "my" tab's 贡献奖励. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class RankingTest {

	@Test
	public void rankingOfTodayAndOfAllTime() {
		server();
		Map<String, Object> u = newUser();
		String phone = Db.text(u.get("loginName"));
		// a settled box order of today, far ahead of everyone
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
		server().db.insert("boxOrders", "oid", Server.map("oid", server().db.nextId(), "uid", u.get("uid"), "status", 2,
				"points", 900000, "createDate", now));
		// another user's settled order of 2024, counted only for all time
		Map<String, Object> old = newUser();
		String oldPhone = Db.text(old.get("loginName"));
		server().db.insert("boxOrders", "oid", Server.map("oid", server().db.nextId(), "uid", old.get("uid"), "status", 2,
				"points", 800000, "createDate", "2024-05-01 10:00"));
		loginAs(Db.text(u.get("uid")));
		MainActivity main = myTab();
		main.findViewById(R.id.ll_contribute_bonus).performClick();
		ContributeBobusActivity bonus = follow(main);
		MyPagerAdapter pages = (MyPagerAdapter) ((ViewPager) bonus.findViewById(R.id.viewpager)).getAdapter();
		Fragment today = pages.getItem(0);
		// the list and the header: first place, shown with its badge
		waitFor(() -> today.getView() != null && count(texts(today.getView()), phone + "\n900000") == 2);
		// In first place the badge image is shown and the numeric rank view is hidden.
		assertEquals(View.VISIBLE, today.getView().findViewById(R.id.iv_order).getVisibility());
		assertEquals(View.GONE, today.getView().findViewById(R.id.tv_order_num).getVisibility());
		assertFalse(texts(today.getView()).contains(oldPhone));
		click(bonus, "总排行");
		// The all-time page's view may not exist yet when its tab is clicked, hence the null check
		// in the wait.
		Fragment all = pages.getItem(2);
		waitFor(() -> all.getView() != null && texts(all.getView()).contains(oldPhone));
		// On all time 900000 still beats 800000, so this user keeps the header and the first row,
		// and the count stays 2.
		assertEquals(2, count(texts(all.getView()), phone + "\n900000"));
	}

	private static int count(String text, String part) {
		// A limit of -1 keeps trailing empty pieces, so a match at the very end still counts:
		// "aXbX" splits into 3 pieces, giving 2 matches. part is used as a regex, and the digits
		// and newline here carry no special meaning.
		return text.split(part, -1).length - 1;
	}
}
