/*
 * Publishes an ad from the classifieds list for a new user with 20 points, then checks the stored
 * row and the upload. The category is picked on its own screen, and its result is handed back to
 * the edit screen by hand. The photo comes from the album chooser and is uploaded as soon as it is
 * picked. Price is set in points. The test ends on the success screen's link to my ads.
 */
package com.ellaza.zchs.app.rise;

import static com.ellaza.zchs.app.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import zchs.server.Db;

/** Publishing an ad from the classifieds list: category, an album photo uploaded, price in points; then my ads. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class PublishAdTest {

	@Test
	public void publishAnAdWithAPhoto() throws Exception {
		server();
		Map<String, Object> u = newUser();
		// Publishing costs 5 points, so 20 becomes 15.
		u.put("point", 20);
		loginAs(Db.text(u.get("uid")));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, "二手市场");
		Activity list = follow(main);
		list.findViewById(R.id.Nav_Btn_right_1).performClick();
		EditAgentActivity edit = follow(list);
		// the category, picked on its own screen
		click(edit, "分类");
		Activity cates = follow(edit);
		click(cates, "家居日用");
		assertTrue(cates.isFinishing());
		// The category screen finishes with a result, and the test passes that result to edit
		// along with the category screen's intent.
		shadowOf(edit).receiveResult(cates.getIntent(), Activity.RESULT_OK, shadowOf(cates).getResultIntent());
		assertTrue(shows(edit, "家居日用"));
		// a photo from the album, uploaded at once
		File png = File.createTempFile("photo", ".png");
		Files.copy(getClass().getResourceAsStream("/zchs-img.png"), png.toPath(), StandardCopyOption.REPLACE_EXISTING);
		edit.findViewById(R.id.Btn_camera).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent album = shadowOf(edit).getNextStartedActivityForResult().intent;
		shadowOf(edit).getNextStartedActivity();
		// The album choice opens the document picker.
		assertEquals(Intent.ACTION_OPEN_DOCUMENT, album.getAction());
		// The baseline lets the test wait for exactly one new upload and one photo in the grid.
		int uploads = server().uploads.size();
		shadowOf(edit).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		waitFor(() -> server().uploads.size() == uploads + 1 && ((android.widget.GridView) edit.findViewById(R.id.gridview)).getCount() == 1);
		// the rest, priced in points
		type(edit, R.id.EditText_title, "儿童自行车");
		// Choosing points pricing makes the stored moneyType "2" with price "80".
		edit.findViewById(R.id.pay_coin_img).performClick();
		type(edit, R.id.EditText_coin, "80");
		type(edit, R.id.EditText_num, "1");
		type(edit, R.id.EditText_contactor, "王五");
		type(edit, R.id.EditText_phone, "13700000000");
		type(edit, R.id.EditText_addr, "幸福小区2号楼");
		type(edit, R.id.EditText_con, "16寸，带辅助轮。");
		edit.findViewById(R.id.Btn_pub).performClick();
		Activity done = follow(edit);
		waitFor(() -> shows(done, "发布成功，扣除5积分"));
		assertEquals(15, Db.num(u.get("point")), 0);
		Map<String, Object> ad = server().db.where("infos", "uid", Db.text(u.get("uid"))).get(0);
		assertEquals("儿童自行车", ad.get("title"));
		assertEquals("2", ad.get("moneyType"));
		assertEquals("80", ad.get("price"));
		// The chosen category is stored as tsid 72.
		assertEquals(72L, Db.num(ad.get("tsid")), 0);
		// the ad keeps the path the upload returned, and that path serves the photo
		String url = Db.text(((List<?>) ad.get("imgUrls")).get(0));
		assertTrue(url, url.matches("http://127\\.0\\.0\\.1:\\d+/upload/.+\\.jpg"));
		// The file name after the last slash must be a key in the server's uploads.
		assertTrue(server().uploads.containsKey(url.substring(url.lastIndexOf('/') + 1)));
		// my ads
		click(done, "查看发布");
		Activity mine = follow(done);
		waitFor(() -> shows(mine, "儿童自行车"));
	}
}
