/*
 * Checks the my-ads screen: promote one ad with points, edit another and delete the first. Two ads
 * are seeded straight into infos for a new user, and the test starts at PubSuccessActivity so it
 * reaches my ads without publishing. Actions sit behind each row's more button, which clickIn
 * presses within the row holding a title. The returned maps are re-read after each action, so they
 * must be the rows the server changes.
 */
package com.ellaza.zchs.app.rise;

import static com.ellaza.zchs.app.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;

import com.ellaza.zchs.app.R;

import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import zchs.server.Db;
import zchs.server.Server;

/** My ads, reached after a publish: promote one with points, edit one, delete one from its detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MyAdsTest {

	@Test
	public void promoteEditAndDeleteMyAds() {
		server();
		Map<String, Object> u = newUser();
		u.put("point", 100);
		// Two ads with different create times, both priced 300.
		Map<String, Object> lamp = ad(u, "台灯", "2024-12-01 10:00"), sofa = ad(u, "布艺沙发", "2024-12-02 10:00");
		loginAs(Db.text(u.get("uid")));
		// PubSuccessActivity is built directly with its two extras, giving the same entry to my
		// ads that a publish would.
		Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PubSuccessActivity.class)
				.putExtra(PubSuccessActivity.KEY_MSG, "发布成功").putExtra(PubSuccessActivity.KEY_NAV_TITLE, "发布信息");
		Activity done = Robolectric.buildActivity(PubSuccessActivity.class, i).setup().get();
		click(done, "查看发布");
		Activity mine = follow(done);
		waitFor(() -> shows(mine, "台灯") && shows(mine, "布艺沙发"));
		// promote the lamp: 置顶 for 3 days, 25 points
		clickIn(mine, "台灯", R.id.Btn_item_more);
		clickIn(mine, "台灯", R.id.Btn_item_ex);
		Activity ex = follow(mine);
		click(ex, "置顶");
		Dialog top = ShadowDialog.getLatestDialog();
		GridView days = (GridView) top.findViewById(R.id.Gridview);
		// Position 1 is the second duration, which the test expects to cost 25 points: 100 - 25 =
		// 75.
		days.performItemClick(days.getChildAt(1), 1, 1);
		top.findViewById(R.id.Btn_buy).performClick();
		waitFor(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("置顶成功，扣除25积分"));
		assertEquals(75, Db.num(u.get("point")), 0);
		// Promotion sets topColor and topUntil on the lamp's row.
		assertEquals("#F9A655", lamp.get("topColor"));
		assertNotNull(lamp.get("topUntil"));
		// edit the sofa: the screen loads it, the new title is stored
		clickIn(mine, "布艺沙发", R.id.Btn_item_more);
		clickIn(mine, "布艺沙发", R.id.Btn_item_edit);
		EditAgentActivity edit = follow(mine);
		waitFor(() -> shows(edit, "家居日用") && "布艺沙发".equals(text(edit, R.id.EditText_title)));
		// The edit screen is filled from the stored ad, including its price of 300.
		assertEquals("300", text(edit, R.id.EditText_price));
		type(edit, R.id.EditText_title, "三人布艺沙发");
		edit.findViewById(R.id.Btn_pub).performClick();
		waitForToast("修改成功");
		assertTrue(edit.isFinishing());
		// The new title is written to the sofa's row once the screen finishes.
		assertEquals("三人布艺沙发", sofa.get("title"));
		// delete the lamp from its detail
		click(mine, "台灯");
		Activity detail = follow(mine);
		click(detail, "删除");
		// Confirming in the dialog deletes the row and closes the detail.
		ShadowDialog.getLatestDialog().findViewById(R.id.Btn_submit).performClick();
		waitFor(() -> detail.isFinishing());
		assertNull(server().db.find("infos", "pid", lamp.get("pid")));
	}

	/**
	 * Inserts a one-item ad for u with one image and moneyType "1", and returns the inserted map.
	 */
	private static Map<String, Object> ad(Map<String, Object> u, String title, String time) {
		ArrayList<Object> imgs = new ArrayList<Object>();
		imgs.add("{host}/img/ad.png");
		return server().db.insert("infos", "pid", Server.map("infoType", 11, "tid", 7, "tsid", 72, "ccid", 180, "uid", u.get("uid"),
				"title", title, "content", title + "，九成新。", "price", "300", "moneyType", "1", "num", 1, "stock", 1, "sold", 0,
				"img", imgs.get(0), "imgUrls", imgs, "name", u.get("userName"), "phone", u.get("cellPhone"), "address", "幸福小区",
				"status", "1", "visitNum", 0, "createTime", time));
	}

	private static String text(Activity a, int id) {
		return ((android.widget.TextView) a.findViewById(id)).getText().toString();
	}
}
