/*
 * Plays one wheel turn for a new user holding 15 points and checks the server's side: the points
 * drop by 10, one prize row is written, and the result dialog matches the row's winStatus. A
 * second turn with 5 points left is refused by the server, and no new prize row appears. The
 * draw's outcome is not fixed, so the expected message is chosen from the stored row rather than
 * assumed.
 */
package com.ellaza.zchs.app.game;

import static com.ellaza.zchs.app.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.MainActivity;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import zchs.server.Db;

/** The platform lucky wheel from the home tile 幸运抽奖: the server takes the points and draws. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class LuckyWheelTest {

	@Test
	public void serverDrawsTheWheelUntilThePointsRunOut() {
		server();
		Map<String, Object> u = newUser();
		// 15 points allow one turn at 10 and leave 5, too few for a second.
		u.put("point", 15L);
		loginAs(Db.text(u.get("uid")));
		MainActivity main = home();
		click(main, "幸运抽奖");
		GameListActivity list = follow(main);
		waitFor(() -> texts(list.getWindow().getDecorView()).contains("截止时间：2025-12-31"));
		click(list, "奖品名称：电饭煲一台");
		EnjoyDetail2Activity wheel = follow(list);
		waitFor(() -> texts(wheel.getWindow().getDecorView()).contains("本时间段抽奖：电饭煲一台"));
		wheel.findViewById(R.id.ImageView_cursor).performClick();
		waitFor(() -> Db.num(u.get("point")) == 5);
		// Six seconds of main-looper time let the wheel run out, so the result dialog can appear.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		List<Map<String, Object>> draws = server().db.where("userPrizes", "uid", u.get("uid"));
		assertEquals(1, draws.size());
		// winStatus "2" selects the win message; any other value selects the consolation message.
		String shown = "2".equals(draws.get(0).get("winStatus")) ? "恭喜您抽中了电饭煲一台！" : "很遗憾，没有抽中，再接再厉！";
		waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d.isShowing() && texts(d.getWindow().getDecorView()).contains(shown);
		});
		// Closing the result dialog lets the wheel be tapped again.
		ShadowDialog.getLatestDialog().findViewById(R.id.Btn_submit).performClick();
		// too few points for another turn: the server's message, nothing drawn
		wheel.findViewById(R.id.ImageView_cursor).performClick();
		waitForToast("积分不足，无法抽奖");
		assertEquals(1, server().db.where("userPrizes", "uid", u.get("uid")).size());
		// The refused turn leaves the points at 5.
		assertEquals(5, Db.num(u.get("point")), 0);
	}
}
