/*
 * Books a table as user 1. The home tile lists only sellers that take bookings, the booking form
 * checks its fields, the date-time picker is turned with spin, and the stored desks row is
 * compared with what was typed. The form checks the time before the name, so each refused submit
 * reports one missing field. spin drives a WheelView by scrolling it and sending a touch release,
 * as a finger leaves it.
 */
package com.ellaza.zchs.app.order.activity;

import static com.ellaza.zchs.app.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.MainActivity;
import com.ellaza.zchs.app.widget.WheelView;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Booking a table at a restaurant, from the home tile to "my table bookings". */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class TableBookingTest {

	@Test
	public void bookATable() {
		server();
		loginAs("1");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, "餐厅订桌");
		Activity list = follow(main);
		waitFor(() -> texts(list.getWindow().getDecorView()).contains("川味小馆"));
		assertFalse("only sellers taking bookings", texts(list.getWindow().getDecorView()).contains("老王粥铺"));
		click(list, "川味小馆");
		Activity book = follow(list);
		waitFor(() -> texts(book.getWindow().getDecorView()).contains("幸福小区西门8号"));

		click(book, "提交");
		waitForToast("请填写时间");
		click(book, "选择时间");
		Activity picker = follow(book);
		ViewGroup wheels = (ViewGroup) picker.findViewById(R.id.Con_dt);
		// Row 1 on the first wheel and row 2 on the second give a time that ends in 11:00.
		spin((WheelView) wheels.getChildAt(0), 1);
		spin((WheelView) wheels.getChildAt(1), 2);
		click(picker, "完成");
		giveBack(book, picker);
		String dt = ((TextView) book.findViewById(R.id.EditView_time)).getText().toString();
		assertTrue(dt, dt.endsWith(" 11:00"));
		type(book, R.id.EditView_persons, "6");
		type(book, R.id.EditView_phone, "13700001111");
		click(book, "提交");
		waitForToast("请填写姓名");
		type(book, R.id.EditView_user, "王五");
		type(book, R.id.EditView_add, "包间");
		click(book, "提交");

		Activity mine = follow(book);
		waitFor(() -> texts(mine.getWindow().getDecorView()).contains(dt));
		List<Map<String, Object>> desks = server().db.table("desks");
		// The newest desks row is the one this booking stored, and num keeps the string that was
		// typed.
		Map<String, Object> d = desks.get(desks.size() - 1);
		assertEquals("王五", d.get("userName"));
		assertEquals("13700001111", d.get("cellPhone"));
		assertEquals("6", d.get("num"));
		assertEquals("包间", d.get("remark"));
	}

	/** Turns the wheel to row n as a finger would, and lets it settle. */
	static void spin(WheelView w, int n) {
		// Rows have no height until they are laid out, so the wait comes before measuring.
		waitFor(() -> w.getChildAt(0).getHeight() > 0);
		int h = ((ViewGroup) w.getChildAt(0)).getChildAt(0).getHeight();
		// Scrolling by n row heights moves the wheel n rows, e.g. rows of 40px with n = 2 scroll
		// to 80.
		w.scrollTo(0, n * h);
		// An ACTION_UP at time 0 ends the gesture, so the wheel settles on the row it was scrolled
		// to.
		w.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		// 300ms of looper time let the settling finish before the next step.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}
}
