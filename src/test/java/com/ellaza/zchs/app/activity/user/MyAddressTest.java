/*
 * Exercises the address book as user 1: the list from the "my" tab, adding, editing and
 * swipe-deleting an address, the add form's checks, and the picking mode used by orders. Each test
 * acts on the screens and then reads the server's "addresses" rows to confirm the change. The row
 * helper finds a list row by its text, and fill sets the three form fields. After a child screen
 * closes, back pauses and resumes the list so that it shows the server's data again.
 */
package com.ellaza.zchs.app.activity.user;

import static com.ellaza.zchs.app.TestSupport.follow;
import static com.ellaza.zchs.app.TestSupport.server;
import static com.ellaza.zchs.app.TestSupport.texts;
import static com.ellaza.zchs.app.TestSupport.waitFor;
import static com.ellaza.zchs.app.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.TestSupport;
import com.ellaza.zchs.app.activity.MainActivity;
import com.ellaza.zchs.app.activity.address.AddAddressActivity;
import com.ellaza.zchs.app.activity.address.EditAddressActivity;
import com.ellaza.zchs.app.bean.AddrBean;
import com.ellaza.zchs.app.util.SharedPreferencesUtil;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import androidx.test.platform.app.InstrumentationRegistry;

/** Addresses from the "my" page: list, add, edit, swipe to delete, and the pick for an order. */
@RunWith(RobolectricTestRunner.class)
public class MyAddressTest {

	@Before
	public void setUp() {
		server();
		// All tests act as user 1, whose seeded addresses include the two looked up below.
		TestSupport.loginAs("1");
	}

	@Test
	public void addEditAndSwipeToDelete() {
		MainActivity main = TestSupport.myTab();
		main.findViewById(R.id.Row_myAddress).performClick();
		MyAddressActivity list = follow(main);
		ListView lv = (ListView) list.findViewById(R.id.xlistview);
		// The list has loaded once a seeded address of user 1 is shown.
		waitFor(() -> row(lv, "幸福小区3号楼2单元501") != null);

		// A unique street lets this test's address be found by text both in the list and in the
		// server's table.
		String street = "新街" + System.nanoTime() + "号";
		list.findViewById(R.id.Btn_addNew).performClick();
		AddAddressActivity add = follow(list);
		fill(add, "王五", "13700000000", street);
		add.findViewById(R.id.Btn_save).performClick();
		waitFor(add::isFinishing);
		Map<String, Object> row = server().db.find("addresses", "address", street);
		assertEquals("王五", row.get("userName"));

		// The list screen is resumed so that the new address, saved on the server, appears in the
		// list.
		back(list);
		waitFor(() -> row(lv, street) != null);
		row(lv, street).findViewById(R.id.Btn_item_edit).performClick();
		EditAddressActivity edit = follow(list);
		waitFor(() -> street.equals(((EditText) edit.findViewById(R.id.et_address)).getText().toString()));
		((EditText) edit.findViewById(R.id.et_name)).setText("王六");
		edit.findViewById(R.id.Btn_save).performClick();
		waitFor(edit::isFinishing);
		// The server updates the same row map that find returned, so the edited name shows up in
		// it without another lookup.
		assertEquals("王六", row.get("userName"));

		back(list);
		waitFor(() -> row(lv, "王六") != null);
		// A swipe opens the row's menu and then a confirmation dialog; the positive button
		// deletes.
		TestSupport.swipeMenu(lv, street);
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("删除成功");
		assertNull(server().db.find("addresses", "address", street));
		// The row leaves the list only after the delete reply, so the test waits for it.
		waitFor(() -> row(lv, street) == null);
	}

	@Test
	public void emptyFieldsAndABadPhoneAreRefused() {
		AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
		// The table's size is read before any save, to show at the end that no refused save added
		// a row.
		int before = server().db.table("addresses").size();
		add.findViewById(R.id.Btn_save).performClick();
		waitForToast("请输入收货人");
		// Fields are checked in order (name, phone, address), so each call empties only the field
		// under test.
		fill(add, "王五", "", "x");
		add.findViewById(R.id.Btn_save).performClick();
		waitForToast("请输入联系电话");
		fill(add, "王五", "1370000", "");
		add.findViewById(R.id.Btn_save).performClick();
		waitForToast("请输入详细地址");
		fill(add, "王五", "1370000", "新街1号");
		add.findViewById(R.id.Btn_save).performClick();
		// A 7-digit phone passes the emptiness check but not the format check, which wants 11
		// digits.
		waitForToast("请填写收货人、11位手机号和地址");
		assertFalse(add.isFinishing());
		assertEquals(before, server().db.table("addresses").size());
	}

	@Test
	public void resultModeReturnsThePickedAddress() {
		Intent pick = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MyAddressActivity.class)
				.putExtra(MyAddressActivity.KEY_ACTION, MyAddressActivity.ACTION_FOR_RESULT);
		Activity a = Robolectric.buildActivity(MyAddressActivity.class, pick).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.xlistview);
		waitFor(() -> row(lv, "朝阳区幸福路100号公司前台") != null);
		TestSupport.click(a, "朝阳区幸福路100号公司前台");
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		AddrBean got = (AddrBean) shadowOf(a).getResultIntent().getSerializableExtra(MyAddressActivity.KEY_DATA);
		// The picked company address is the one with aid 2.
		assertEquals(2, got.getAid());
		// each listed address is kept in turn, so the last one listed stays in the preferences
		AddrBean last = (AddrBean) lv.getAdapter().getItem(lv.getCount() - 1 - lv.getFooterViewsCount());
		assertEquals(last.getAddress(), SharedPreferencesUtil.read(a, "address"));
		assertEquals(last.getUserName(), SharedPreferencesUtil.read(a, "dateName"));

		// opened from the "my" page a tap picks nothing
		Activity check = Robolectric.buildActivity(MyAddressActivity.class).setup().get();
		ListView lv2 = (ListView) check.findViewById(R.id.xlistview);
		waitFor(() -> row(lv2, "朝阳区幸福路100号公司前台") != null);
		TestSupport.click(check, "朝阳区幸福路100号公司前台");
		assertFalse(check.isFinishing());
	}

	/** The list's row showing this text, null when none. */
	static View row(ListView lv, String text) {
		for (int i = 0; i < lv.getChildCount(); i++) {
			if (texts(lv.getChildAt(i)).contains(text)) {
				return lv.getChildAt(i);
			}
		}
		return null;
	}

	private static void fill(Activity a, String name, String phone, String address) {
		((EditText) a.findViewById(R.id.et_name)).setText(name);
		((EditText) a.findViewById(R.id.et_phone)).setText(phone);
		((EditText) a.findViewById(R.id.et_address)).setText(address);
	}

	/** The screen shows again after the one it opened has closed. */
	private static void back(Activity a) {
		// Pausing and then resuming runs the screen's onResume again, as on a return from the
		// screen it opened.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
	}
}
