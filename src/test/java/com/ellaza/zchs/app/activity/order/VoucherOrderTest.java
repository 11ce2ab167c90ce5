/*
 * Tests a voucher order's detail screen: paying it again, and cancelling it. unpaidOrder inserts a
 * fresh unpaid copy of seeded order 2001 owned by the new user, and open starts the detail screen
 * with that copy's oid. The returned map is the server's live row, so changes to status and
 * codeList are visible to the assertions directly. The second order checks that a pay screen
 * opened before the cancel is refused afterwards.
 */
package com.ellaza.zchs.app.activity.order;

import static com.ellaza.zchs.app.TestSupport.*;
import static com.ellaza.zchs.app.integrate.GroupBuyTest.shows;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.ellaza.zchs.app.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import zchs.server.Db;

/**
 * A voucher order's detail, paying it again and cancelling it. Nothing in the app starts OrderGroupDetailActivity
 * (its list, OrderGroupAdapter, has no host), so the test opens it as its list would, by order id.
 */
@RunWith(RobolectricTestRunner.class)
public class VoucherOrderTest {

	@Test
	public void detailPayAgainAndCancel() {
		server();
		Object uid = newUser().get("uid");
		loginAs(Db.text(uid));
		// an unpaid order, paid again online with an answer that says paid: the voucher gets its code
		Map<String, Object> first = unpaidOrder(uid);
		OrderGroupDetailActivity detail = open(first);
		// Waits for both the content and the ll_btn bar, because the pay and cancel buttons are
		// not usable until the order has loaded.
		waitFor(() -> shows(detail, "双人涮肉套餐") && detail.findViewById(R.id.ll_btn).isShown());
		click(detail, "立即付款");
		IPayAgainActivity pay = follow(detail);
		pay.findViewById(R.id.ZX_pay).performClick();
		// Scripts the PayTask answer before submitting, so the online payment completes.
		PayTask.setTestResult("resultStatus={9000};memo={};result={}");
		pay.findViewById(R.id.submitBtn).performClick();
		waitForToast("支付成功");
		waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
		assertEquals(2, shadowOf(pay).getNextStartedActivity().getIntExtra("KEY_CHILD_ACTION", -1));
		// The live row now has status 2, and the single entry in the previously empty codeList is
		// the code the payment added.
		assertEquals(2, (int) Db.num(first.get("status")));
		assertEquals(1, ((List<?>) first.get("codeList")).size());
		// another one: its pay screen open, the order cancelled from the detail, then paying is refused
		Map<String, Object> second = unpaidOrder(uid);
		OrderGroupDetailActivity detail2 = open(second);
		waitFor(() -> shows(detail2, "双人涮肉套餐") && detail2.findViewById(R.id.ll_btn).isShown());
		click(detail2, "立即付款");
		IPayAgainActivity pay2 = follow(detail2);
		// pay2 stays open while the order is cancelled from detail2, so its later submit reaches
		// an order that is no longer unpaid.
		click(detail2, "取消订单");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Status 4 together with the hidden button bar shows that the cancel reached the server
		// and that the detail reloaded.
		waitFor(() -> Db.num(second.get("status")) == 4 && !detail2.findViewById(R.id.ll_btn).isShown());
		pay2.findViewById(R.id.submitBtn).performClick();
		waitForToast("订单不是待付款状态");
		// After the refusal, no dialog is left showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(4, (int) Db.num(second.get("status")));
	}

	private static Map<String, Object> unpaidOrder(Object uid) {
		// Copying into a new map leaves the seeded order unchanged. Removing oid lets insert
		// assign a new one.
		Map<String, Object> o = new LinkedHashMap<>(server().db.find("buyOrders", "oid", 2001));
		o.remove("oid");
		o.put("uid", uid);
		// Building the key from T and the db's next id keeps each copy's key distinct.
		o.put("key", "T" + server().db.nextId());
		o.put("status", 1);
		// Starting from an empty list is what makes the size of 1 asserted later prove that
		// exactly one code was added.
		o.put("codeList", new ArrayList<>());
		return server().db.insert("buyOrders", "oid", o);
	}

	private static OrderGroupDetailActivity open(Map<String, Object> order) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderGroupDetailActivity.class)
				.putExtra(OrderGroupDetailActivity.KEY_OID, (int) Db.num(order.get("oid")));
		return Robolectric.buildActivity(OrderGroupDetailActivity.class, i).setup().get();
	}
}
