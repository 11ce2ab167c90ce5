/*
 * Plays the points games as a fresh user whose points live in the server's user map u, so
 * assertions on u see the server's changes. player creates and logs in that user, while games and
 * game walk from the home tile to a game screen. pick taps grid cells, spin advances the main
 * looper past the wheel's turn, and dialog reads the texts of the dialog now showing. Bets are
 * checked in the server's hylBets and ndbBets tables.
 */
package com.ellaza.zchs.app.enjoy;

import static com.ellaza.zchs.app.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.MainActivity;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import zchs.server.Db;

/** The games from the home tile 休闲游戏: the party wheels, and behind 游戏娱乐 好运来, 益智生肖 and 快乐四方, for points. */
@RunWith(RobolectricTestRunner.class)
public class EnjoyGamesTest {

	@Test
	public void partyWheelsTakeTheSpinCost() {
		Map<String, Object> u = player(20);
		EnjoyListActivity games = games();
		click(games, "谁干活");
		Activity doWheel = follow(games);
		assertEquals("谁干活", ((TextView) doWheel.findViewById(R.id.Nav_title)).getText().toString());
		click(games, "谁请客");
		Activity wheel = follow(games);
		// Tapping 谁请客 opens a wheel titled 谁喝酒, which is what the test expects.
		assertEquals("谁喝酒", ((TextView) wheel.findViewById(R.id.Nav_title)).getText().toString());
		waitFor(() -> texts(root(wheel)).contains("每转动一次消耗5积分"));
		wheel.findViewById(R.id.ImageView_cursor).performClick();
		spin();
		// One spin at 5 points takes 20 down to 15.
		waitFor(() -> Db.num(u.get("point")) == 15);
	}

	@Test
	public void goodLuckBetIsTakenFromThePoints() {
		Map<String, Object> u = player(25);
		EnjoyDetailActivity hyl = game("好运来");
		waitFor(() -> "25".equals(((TextView) hyl.findViewById(R.id.Nav_txt)).getText().toString()));
		pick(hyl, 3);
		hyl.findViewById(R.id.Btn_submit).performClick();
		waitFor(() -> dialog().contains("下注成功"));
		List<Map<String, Object>> bets = server().db.where("hylBets", "uid", u.get("uid"));
		assertEquals(1, bets.size());
		// The bet stores the grid position tapped, 3, as a string.
		assertEquals("3", bets.get(0).get("cjnum"));
		// 25 before and 15 after: the default bet took 10.
		assertEquals(15, Db.num(u.get("point")), 0);
		// too few points: the server refuses with its message
		((TextView) hyl.findViewById(R.id.EditText_num)).setText("2");
		hyl.findViewById(R.id.Btn_submit).performClick();
		waitForToast("积分不足");
		// Still one bet, so the refused one wrote no row.
		assertEquals(1, server().db.where("hylBets", "uid", u.get("uid")).size());
	}

	@Test
	public void zodiacWheelPaysWhatTheAppDrew() {
		Map<String, Object> u = player(100);
		EnjoyDetailActivity sx = game("益智生肖");
		// the game's own points line: it refuses a bet until its points have arrived
		// (until then it shows the stake taken from nothing)
		waitFor(() -> ((TextView) sx.findViewById(R.id.TextView_all_score)).getText().toString().matches("可用积分：\\d.*"));
		// every sign picked: the app's draw always hits, paying 12 / 12 times the stake of 10
		for (int i = 0; i < 12; i++) {
			pick(sx, i);
		}
		sx.findViewById(R.id.Btn_submit).performClick();
		// the wheel turns once the server has taken the bet
		waitFor(() -> spin() && dialog().contains("恭喜您中奖了!获得10.0积分"));
		// The user is new, so get(0) is the only ndbBets row.
		Map<String, Object> bet = server().db.where("ndbBets", "uid", u.get("uid")).get(0);
		assertEquals("12", bet.get("game"));
		assertEquals("10", bet.get("points"));
		// 10 was staked and 10.0 won, so the points are back at 100.
		assertEquals(100, Db.num(u.get("point")), 0);
	}

	@Test
	public void happySquareRecordsTheAppsDraw() {
		Map<String, Object> u = player(100);
		EnjoyDetailActivity klsf = game("快乐四方");
		// the game's own points line: it refuses a bet until its points have arrived
		// (until then it shows the stake taken from nothing)
		waitFor(() -> ((TextView) klsf.findViewById(R.id.TextView_all_score)).getText().toString().matches("可用积分：\\d.*"));
		pick(klsf, 0);
		klsf.findViewById(R.id.Btn_submit).performClick();
		// the wheel turns once the server has taken the bet
		waitFor(() -> spin() && (dialog().contains("中奖") || dialog().contains("打平")));
		Map<String, Object> bet = server().db.where("ndbBets", "uid", u.get("uid")).get(0);
		String shown = dialog();
		// the app drew 1 (win, twice the stake), 2 or 4 (draw, stake back) or 3 (lost)
		String open = Db.text(bet.get("cjno"));
		// For example, a drawn 1 pays 20, so the points reach 90 + 20 = 110; the 90 is 100 less
		// the stake of 10.
		double paid = open.equals("1") ? 20 : open.equals("3") ? 0 : 10;
		waitFor(() -> Db.num(u.get("point")) == 90 + paid);
		assertTrue(shown, shown.contains(open.equals("1") ? "恭喜您中奖了" : open.equals("3") ? "抱歉，您未中奖" : "恭喜您打平了"));
	}

	/** A fresh logged-in user with these points. */
	private static Map<String, Object> player(int points) {
		server();
		Map<String, Object> u = newUser();
		// The points go into the server's user map as a long before the user logs in.
		u.put("point", (long) points);
		loginAs(Db.text(u.get("uid")));
		return u;
	}

	/** The home tile 休闲游戏. */
	private static EnjoyListActivity games() {
		MainActivity main = home();
		click(main, "休闲游戏");
		return follow(main);
	}

	/** One of the points games behind 游戏娱乐. */
	private static EnjoyDetailActivity game(String name) {
		EnjoyListActivity games = games();
		click(games, "游戏娱乐");
		EnjoyActivity all = follow(games);
		click(all, name);
		return follow(all);
	}

	/** Taps the item at this place of the game's grid (digits, signs or numbers). */
	private static void pick(Activity a, int pos) {
		((GridView) a.findViewById(R.id.GridView_nums)).performItemClick(null, pos, pos);
	}

	private static android.view.View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	/** Lets the wheel turn to its end (5 s). */
	private static boolean spin() {
		// Idling 6 s of the main looper's clock covers the 5 s turn; returning true lets spin lead
		// a waitFor condition, so each poll turns the wheel further.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		return true;
	}

	private static String dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// An empty string when there is no dialog or it was dismissed, so contains checks fail and
		// waitFor keeps polling instead of throwing.
		return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView());
	}
}
