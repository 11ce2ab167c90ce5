/*
 * Walks local services from the home tile. The list is filtered and sorted, a row's call button is
 * tried, and the detail's call, favourite, share and map actions are checked. Then all comments
 * and a photo are opened, and a new comment is posted. at compares positions in the screen's
 * joined text to check order, and clickable finds a tappable image inside the comment list. tap
 * keeps more than 800 ms between taps on the comment button, because faster repeats are ignored.
 * The final assertions read the server's exComments rows for the new user.
 */
package com.ellaza.zchs.app.activity.service;

import static com.ellaza.zchs.app.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.MainActivity;
import com.ellaza.zchs.app.map.BZMap;
import com.ellaza.zchs.app.rise.ClassifiedsTest;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import zchs.server.Db;

/** Local services from the home tile: filter and sort, detail with call, favourite, share and map, comments and a new one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class LocalServicesTest {

	@Test
	public void findAServiceAndReviewIt() throws Exception {
		server();
		Map<String, Object> u = newUser();
		loginAs(Db.text(u.get("uid")));
		MainActivity main = home();
		click(main, "便民服务");
		Activity list = follow(main);
		waitFor(() -> shows(list, "阿姨家政保洁") && shows(list, "家电维修上门") && shows(list, "新房开荒保洁"));
		// filter 家政保洁, then dearest first
		list.findViewById(R.id.Btn_cate).performClick();
		click(list, "家政保洁");
		waitFor(() -> shows(list, "阿姨家政保洁") && !shows(list, "家电维修上门"));
		list.findViewById(R.id.Btn_sort).performClick();
		click(list, "价格最高");
		// Dearest first means 新房开荒保洁 must appear before 阿姨家政保洁 in the joined text.
		waitFor(() -> shows(list, "阿姨家政保洁") && at(list, "新房开荒保洁") < at(list, "阿姨家政保洁"));
		// a row's call button asks at its first tap
		list.findViewById(R.id.Btn_item_call).performClick();
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("是否拨打电话："));
		ShadowDialog.getLatestDialog().dismiss();
		// the detail: rating, call, favourite, share, map
		click(list, "阿姨家政保洁");
		Activity detail = follow(list);
		waitFor(() -> shows(detail, "日常保洁、深度清洁，2小时起约。") && shows(detail, "阿姨很细心，打扫得很干净。"));
		int reviews = server().db.where("exComments", "pid", "601").size();
		// The label is built from the server's count of comments for this service. For example, 3
		// rows must show as 3人评价.
		assertTrue(texts(detail.getWindow().getDecorView()), shows(detail, reviews + "人评价"));
		click(detail, "电话");
		// The call intent is started only by the dialog's submit button.
		ShadowDialog.getLatestDialog().findViewById(R.id.Btn_submit).performClick();
		Intent call = waitStarted(detail);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000011", call.getDataString());
		detail.findViewById(R.id.Nav_Btn_right_2).performClick();
		// Waits until the server records the favourite for this user and service.
		waitFor(() -> ClassifiedsTest.collected(Db.text(u.get("uid")), 601));
		detail.findViewById(R.id.Nav_Btn_right_1).performClick();
		// Sharing is checked through the first OnekeyShare log entry, which must name the service.
		assertTrue(ShadowLog.getLogsForTag("OnekeyShare").get(0).msg.contains("阿姨家政保洁"));
		detail.findViewById(R.id.layout_item_location).performClick();
		Activity map = follow(detail);
		assertTrue(map instanceof BZMap);
		// Both coordinates travel as one comma-joined string under LAT_KEY.
		assertEquals("116.404,39.915", map.getIntent().getStringExtra(BZMap.LAT_KEY));
		// all comments, and a comment's photo
		click(detail, "全部评价");
		Activity comments = follow(detail);
		// Also waits for a tappable image, because comment rows and their photos may still be
		// loading.
		waitFor(() -> shows(comments, "准时上门，服务不错。") && clickable(comments.findViewById(R.id.xlistview)) != null);
		clickable(comments.findViewById(R.id.xlistview)).performClick();
		Activity photos = follow(comments);
		assertTrue(photos instanceof ScrollImgActivity);
		// a new comment: stars and text are required, a photo comes along
		click(detail, "我要评价");
		Activity pub = follow(detail);
		tap(pub.findViewById(R.id.Btn_comment));
		waitForToast("抱歉，请给出评价分数！");
		View stars = pub.findViewById(R.id.TouchGradeView);
		// An ACTION_UP at the view's full width sets the rating. The assertion at the end expects
		// star 5, so the right edge gives the top score.
		stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, stars.getWidth(), 5, 0));
		tap(pub.findViewById(R.id.Btn_comment));
		waitForToast("抱歉，请填写宝贵意见！");
		File png = File.createTempFile("photo", ".png");
		Files.copy(getClass().getResourceAsStream("/zchs-img.png"), png.toPath(), StandardCopyOption.REPLACE_EXISTING);
		pub.findViewById(R.id.Btn_camera).performClick();
		// Picks item 0 of the picker. The for-result intent it starts is then answered with the
		// temp PNG's file Uri.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent album = shadowOf(pub).getNextStartedActivityForResult().intent;
		// startActivityForResult also adds the intent to the plain started list, so it is removed
		// here.
		shadowOf(pub).getNextStartedActivity();
		shadowOf(pub).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		// A grid count of 1 shows the photo was accepted before the text is typed.
		waitFor(() -> ((android.widget.GridView) pub.findViewById(R.id.gridview)).getCount() == 1);
		type(pub, R.id.EditText_item_con, "很干净，下次还约。");
		tap(pub.findViewById(R.id.Btn_comment));
		waitForToast("评价成功");
		assertTrue(pub.isFinishing());
		List<Map<String, Object>> mine = server().db.where("exComments", "uid", Db.text(u.get("uid")));
		assertEquals(1, mine.size());
		assertEquals(5, Db.num(mine.get(0).get("star")), 0);
		assertEquals("很干净，下次还约。", mine.get(0).get("content"));
		// The stored image list holds an upload path, so the photo was sent to the server.
		assertTrue(Db.text(mine.get(0).get("imgItems")).contains("/upload/"));
	}

	/**
	 * Starts at 0, so the first tap goes through at once.
	 */
	private long lastTap;

	/** Taps the button once 800 ms have passed since the last tap: the screen ignores a faster second tap (ClickUtil). */
	private void tap(View v) {
		// Uses real clock time, so waitFor returns only after more than 800 ms have passed since
		// the previous tap.
		waitFor(() -> System.currentTimeMillis() - lastTap > 800);
		v.performClick();
		lastTap = System.currentTimeMillis();
	}

	/**
	 * Returns -1 when the text is absent, so an absent item would compare as coming before
	 * everything.
	 */
	static int at(Activity a, String text) {
		return texts(a.getWindow().getDecorView()).indexOf(text);
	}

	/** The first image under v that reacts to a tap. */
	static View clickable(View v) {
		// Searches depth-first: the first ImageView with a click listener is returned, other views
		// with listeners are passed over, and null means none was found.
		if (v instanceof ImageView && v.hasOnClickListeners()) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = clickable(((ViewGroup) v).getChildAt(i));
			if (f != null) {
				return f;
			}
		}
		return null;
	}
}
