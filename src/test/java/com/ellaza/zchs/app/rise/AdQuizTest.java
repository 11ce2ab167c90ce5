/*
 * Walks the ad-quiz flow against the server: the list, one ad's questions and the points they
 * earn, then paging the list. The score in the nav bar, read by score, is checked against the
 * user's row on the server. A wrong answer locks the questions, and the test moves Robolectric's
 * main looper forward in time instead of waiting. The paging test first seeds enough ads for a
 * second page.
 */
package com.ellaza.zchs.app.rise;

import static com.ellaza.zchs.app.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.MainActivity;

import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import zchs.server.Db;
import zchs.server.Server;

/** Ad quizzes from the home tile: answer an ad's questions and earn its points from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AdQuizTest {

	@Test
	public void answerAnAdsQuestionsForPoints() {
		server();
		Map<String, Object> u = newUser();
		// Starting at 10 makes the later 15 show exactly the 5 points earned.
		u.put("point", 10);
		loginAs(Db.text(u.get("uid")));
		MainActivity main = home();
		click(main, "答题赚积分");
		Activity list = follow(main);
		waitFor(() -> "10".equals(score(list)));
		click(list, "惠民超市周年庆");
		Activity ad = follow(list);
		click(ad, "开始答题");
		waitFor(() -> shows(ad, "惠民超市周年庆全场几折？") && shows(ad, "1/2"));
		// a wrong answer locks the questions for 8 seconds
		click(ad, "八折");
		// A wrong answer hides the options and shows a countdown.
		waitFor(() -> !shows(ad, "九折") && shows(ad, "8秒"));
		// The main looper is advanced 9 seconds, one past the 8-second lock, so the options come
		// back.
		ShadowLooper.idleMainLooper(9, java.util.concurrent.TimeUnit.SECONDS);
		click(ad, "九折");
		waitFor(() -> shows(ad, "周年庆活动在哪里？") && shows(ad, "2/2"));
		click(ad, "幸福小区东门");
		// 10 + 5 = 15, both on screen and in the server's row.
		waitFor(() -> shows(ad, "全部答对，获得5积分") && "15".equals(score(ad)));
		assertEquals(15, Db.num(u.get("point")), 0);
		// the next ad
		click(ad, "进入下一个");
		click(ad, "开始答题");
		waitFor(() -> shows(ad, "鲜果坊主营什么？"));
	}

	/** With more ads than a page, load-more appends the next page and then stops. */
	@Test
	public void loadMoreAppendsTheNextPage() {
		server();
		loginAs("1");
		// Ads are added until there are at least 12; nextId gives each added title a distinct
		// suffix.
		while (server().db.table("adQuiz").size() < 12) {
			server().db.insert("adQuiz", "id", Server.map("title", "社区广告" + server().db.nextId(), "img", "{host}/img/ad.png", "points", 1,
					"content", "答题赢积分", "ques", new ArrayList<Object>()));
		}
		int total = server().db.table("adQuiz").size();
		MainActivity main = home();
		click(main, "答题赚积分");
		Activity list = follow(main);
		ListView lv = (ListView) list.findViewById(R.id.xlistview);
		// Two adapter rows are not counted as ads, so the first page shows 10 ads in 12 rows.
		waitFor(() -> lv.getAdapter().getCount() - 2 == 10);
		click(list, "查看更多");
		// After load-more, every ad is listed: with 12 ads the adapter holds 14 rows, and the
		// load-more row is gone.
		waitFor(() -> lv.getAdapter().getCount() - 2 == total);
		assertFalse(shows(list, "查看更多"));
		assertTrue(shows(list, "惠民超市周年庆"));
	}

	private static String score(Activity a) {
		return ((TextView) a.findViewById(R.id.Nav_txt)).getText().toString();
	}
}
