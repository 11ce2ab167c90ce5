/*
 * Drives the property-service screens under Robolectric against the server reached through
 * server(), and checks both what the screens show and the rows left in its db. Before each test,
 * inVillage saves city 1 and village 180 in two places: the stored city in shared preferences and
 * MyApp's static fields. Screens that read either one then see the same village. Each test enters
 * through open, which walks home, the property hub and one entry. It moves to later screens with
 * follow and polls with waitFor, because server replies arrive asynchronously.
 */
package com.ellaza.zchs.app.property;

import static com.ellaza.zchs.app.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.ellaza.zchs.app.MyApp;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.InnerWebActivity;
import com.ellaza.zchs.app.activity.MainActivity;
import com.ellaza.zchs.app.activity.MyPropertyActivity;
import com.ellaza.zchs.app.bean.CityBean;
import com.ellaza.zchs.app.property.activity.PropertyRepairActivity;
import com.ellaza.zchs.app.util.SharedPreferencesUtil;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import zchs.server.Db;

/** Property services from the home tile: find and pay a bill, submit, view and cancel a repair, read the notices. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class PropertyTest {

	/** In 幸福小区 (village 180), as VillageActivity leaves it. */
	@Before
	public void inVillage() {
		// server() runs first so the server exists before any screen asks it for data.
		server();
		// The saved city is read back and changed in place, so any field not set here keeps its
		// stored value.
		CityBean.CityLocationBean c = SharedPreferencesUtil.getCity(RuntimeEnvironment.getApplication());
		c.setCid(1);
		c.setXid(180);
		c.setVTitle("幸福小区");
		SharedPreferencesUtil.writeCity(RuntimeEnvironment.getApplication(), c);
		// The statics are set to the same ids as the stored city, so code that reads MyApp rather
		// than preferences agrees with it.
		MyApp.cid = 1;
		MyApp.xid = 180;
	}

	@Test
	public void findABillAndPayItUnpaid() {
		loginAs("1");
		Activity hub = open("物业交费");
		waitFor(() -> "幸福物业管理有限公司".equals(text(hub, R.id.Edit_com)));
		type(hub, R.id.Edit_user, "张三");
		type(hub, R.id.Edit_ID, "011234");
		click(hub, "查询");
		Activity bills = follow(hub);
		waitFor(() -> shows(bills, "2025-01-01至2025-03-31") && shows(bills, "2024-10-01至2024-12-31"));
		assertTrue(shows(bills, "未缴费") && shows(bills, "已缴费"));
		click(bills, "2025-01-01至2025-03-31");
		Activity bill = follow(bills);
		waitFor(() -> shows(bill, "物业管理费") && shows(bill, "300.00元") && shows(bill, "360.00元"));
		click(bill, "立即支付");
		Activity pay = follow(bill);
		assertTrue(shows(pay, "物业费总计：360.00元"));
		// The count is taken before paying, so the new order sits at index orders: with 3 rows
		// before, it is get(3).
		int orders = server().db.table("billOrders").size();
		click(pay, "支付");
		// The payment reports failure, yet an order row is still written, so the test waits for
		// that row after the toast.
		waitForToast("支付失败");
		waitFor(() -> server().db.table("billOrders").size() == orders + 1);
		Map<String, Object> o = server().db.table("billOrders").get(orders);
		// After the failed payment, both the new order and bill 1 keep status "0".
		assertEquals("0", Db.text(o.get("status")));
		assertEquals("0", Db.text(server().db.find("bills", "billId", "1").get("status")));
	}

	@Test
	public void submitARepairWithAPhotoThenCancelIt() throws Exception {
		loginAs("1");
		// Later asserts re-read u rather than looking the user up again, so u must be the row the
		// server itself updates.
		Map<String, Object> u = server().db.find("users", "uid", "1");
		double points = Db.num(u.get("point"));
		Activity form = open("物业报修");
		waitForToast("提交报修将扣除10积分");
		assertTrue(form instanceof PropertyRepairActivity);
		assertEquals("幸福小区", text(form, R.id.Text_village_name));
		// a photo from the album
		File png = File.createTempFile("photo", ".png");
		Files.copy(getClass().getResourceAsStream("/zchs-img.png"), png.toPath(), StandardCopyOption.REPLACE_EXISTING);
		form.findViewById(R.id.Btn_camera).performClick();
		// Item 0 of the chooser is the album path, which starts an activity for result; its intent
		// is kept so the result can be paired with it.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent album = shadowOf(form).getNextStartedActivityForResult().intent;
		// The album launch is also recorded as a plain start, and popping it here keeps a later
		// follow(form) from returning it.
		shadowOf(form).getNextStartedActivity();
		shadowOf(form).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		waitFor(() -> ((android.widget.GridView) form.findViewById(R.id.gridview)).getCount() == 1);
		// the form: every field is required
		click(form, "提交");
		waitForToast("请输入报修项目");
		type(form, R.id.Edit_village_project, "卫生间地漏堵塞");
		type(form, R.id.Edit_village_instruc, "下水很慢，需要疏通。");
		type(form, R.id.Edit_village_contactor, "张三");
		type(form, R.id.Edit_village_phone, "13800000000");
		type(form, R.id.Edit_village_addr, "3号楼2单元501");
		click(form, "提交");
		Activity mine = follow(form);
		assertTrue(mine instanceof MyPropertyActivity);
		// Submitting costs 10 points: a user who had 50 now has 40.
		assertEquals(points - 10, Db.num(u.get("point")), 0);
		List<Map<String, Object>> repairs = server().db.where("repairs", "uid", "1");
		Map<String, Object> r = repairs.get(repairs.size() - 1);
		assertEquals("卫生间地漏堵塞", r.get("title"));
		assertTrue(Db.text(r.get("imgUrls")).contains("/upload/"));
		// my repairs (the tab it opens on), then the repair: its detail and cancel, which refunds the points
		waitFor(() -> shows(mine, "项目：卫生间地漏堵塞"));
		click(mine, "项目：卫生间地漏堵塞");
		Activity detail = follow(mine);
		waitFor(() -> shows(detail, "报修项目：卫生间地漏堵塞") && shows(detail, "报修中") && shows(detail, "小区名称：幸福小区"));
		click(detail, "取消报修");
		// Cancelling is seen through the repair row's status; once it changes, the points are back
		// to their starting value.
		waitFor(() -> "3".equals(Db.text(r.get("status"))));
		assertEquals(points, Db.num(u.get("point")), 0);
		// my bills: the paid one opens its order
		click(mine, "物业费");
		click(mine, "订单号：WY202410051");
		Activity fee = follow(mine);
		waitFor(() -> texts(fee.getWindow().getDecorView()).contains("幸福物业管理有限公司"));
	}

	/** The server checks the points before the repair form opens: with too few it says so and nothing opens. */
	@Test
	public void tooFewPointsForARepair() {
		// A fresh user with 5 points, under the 10 a repair needs.
		Map<String, Object> u = newUser();
		u.put("point", 5);
		loginAs(Db.text(u.get("uid")));
		MainActivity main = home();
		click(main, "物业服务");
		Activity hub = follow(main);
		click(hub, "物业报修");
		waitForToast("积分不足，报修需要10积分");
		// No screen was started from the hub, so the form never opened.
		assertNull(shadowOf(hub).getNextStartedActivity());
	}

	@Test
	public void readANotice() {
		loginAs("1");
		Activity notices = open("物业通知");
		// One title must be listed and the other must stay absent.
		waitFor(() -> shows(notices, "电梯年检通知") && !shows(notices, "阳光花园绿化修剪通知"));
		click(notices, "电梯年检通知");
		Activity page = follow(notices);
		assertTrue(page instanceof InnerWebActivity);
		String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
		// startsWith allows more parameters after the notice id.
		assertTrue(url, url.startsWith(server().base() + "/app_zzsq/page/notice?id=2"));
	}

	/** From the home tile to the property hub, then the entry with this title. */
	private static Activity open(String entry) {
		MainActivity main = home();
		click(main, "物业服务");
		Activity hub = follow(main);
		click(hub, entry);
		return follow(hub);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
