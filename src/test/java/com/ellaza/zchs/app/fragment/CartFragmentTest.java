/*
 * Fills the local cart with three products from two sellers and drives the cart tab of
 * MainActivity. It checks grouping and totals per seller, and the login and minimum checks before
 * ordering. It also checks quantity changes that remove rows and groups, and clearing after a
 * confirmation. group and tap build a fresh view for a group from the list's adapter each time, so
 * they reflect the cart's current state rather than a row on screen.
 */
package com.ellaza.zchs.app.fragment;

import static com.ellaza.zchs.app.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.MainActivity;
import com.ellaza.zchs.app.bean.CartItemBean;
import com.ellaza.zchs.app.database.CartHandler;
import com.ellaza.zchs.app.database.DBManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CartFragmentTest {
	private MainActivity main;
	private ListView list;

	/** Puts a product into the local cart as the home page's "add" does. */
	private static void add(CartHandler cart, int pid, String title, String price, int sid, String sname, String sendUp) {
		CartItemBean c = new CartItemBean();
		c.setId(pid);
		c.setTitle(title);
		c.setPrice(price);
		c.setNum(1);
		c.setSellerId(sid);
		c.setSellerName(sname);
		c.setSendUpPrices(sendUp);
		cart.addCartItem(c);
	}

	/** The texts of seller group i, as the cart list shows it. */
	private String group(int i) {
		return texts(list.getAdapter().getView(i, null, list)).replace('\n', ' ');
	}

	private void tap(int groupIndex, int id, int item) {
		View g = list.getAdapter().getView(groupIndex, null, list);
		// Product rows are every other child of Seller_pro_con, so item k is child 2k; a negative
		// item taps in the group's own view.
		View row = item < 0 ? g : ((android.view.ViewGroup) g.findViewById(R.id.Seller_pro_con)).getChildAt(item * 2);
		row.findViewById(id).performClick();
		idle();
	}

	@Test
	public void cartGroupsBySellerChangesQuantitiesAndOrdersAGroupOverItsMinimum() {
		server();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		CartHandler cart = DBManager.getInstance(main).getCartHandler();
		cart.clearCart();
		add(cart, 1, "金龙鱼大米5kg", "39.9", 1, "惠民超市", "20.0");
		add(cart, 6, "海南香蕉1.5kg", "12.8", 2, "鲜果坊", "15.0");
		add(cart, 3, "维达抽纸3层×10包", "19.9", 1, "惠民超市", "20.0");
		main.findViewById(R.id.Tab_cart).performClick();
		idle();
		list = (ListView) main.mFragments[1].getView().findViewById(R.id.listview);
		assertEquals(2, list.getAdapter().getCount());
		// 59.8 is 39.9 + 19.9 for the first seller's two products, which are grouped together
		// though the banana was added between them.
		assertEquals("惠民超市 ￥59.8 结算 金龙鱼大米5kg ￥39.9 − 1 + 维达抽纸3层×10包 ￥19.9 − 1 + ", group(0));
		assertEquals("鲜果坊 ￥12.8 结算 海南香蕉1.5kg ￥12.8 − 1 + ", group(1));
		assertEquals("3", ((TextView) main.findViewById(R.id.Tab_cartNum)).getText().toString());

		// ordering needs a login, then the seller's minimum
		tap(1, R.id.cartBtn, -1);
		// Without a login the order button starts LoginActivity; getNextStartedActivity takes that
		// intent off the queue, so the later null check only sees new starts.
		assertEquals("LoginActivity", shadowOf(main).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", ""));
		loginAs("1");
		tap(1, R.id.cartBtn, -1);
		// 12.8 is under the 15 minimum; doubling to 25.6 below clears it.
		waitForToast("未达到起送价格15元");
		assertTrue(shadowOf(main).getNextStartedActivity() == null);
		tap(1, R.id.ImageView_item_add, 0);
		assertEquals("鲜果坊 ￥25.6 结算 海南香蕉1.5kg ￥12.8 − 2 + ", group(1));
		tap(1, R.id.cartBtn, -1);
		Activity submit = follow(main);
		Intent sent = submit.getIntent();
		// The order carries product 6 with quantity 2 as JSON, and seller id 2.
		assertEquals("EcommerceSubmitOrderActivity [{\"pid\":6,\"num\":2}] 2", submit.getClass().getSimpleName() + " "
				+ sent.getStringExtra("ORDER_ITEMS") + " " + sent.getIntExtra("SID_KEY", -1));

		// a quantity that goes to 0 takes its row away; an emptied seller group goes with it
		tap(0, R.id.ImageView_item_minus, 0);
		assertEquals("鲜果坊 ￥25.6 结算 海南香蕉1.5kg ￥12.8 − 2 + ", group(0));
		assertEquals("惠民超市 ￥19.9 结算 维达抽纸3层×10包 ￥19.9 − 1 + ", group(1));
		assertTrue(cart.getCartItem(1) == null || !cart.isExist(1));
		// The badge drops to 2, the number of products left, though three pieces remain.
		assertEquals("2", ((TextView) main.findViewById(R.id.Tab_cartNum)).getText().toString());

		// clearing asks first
		main.mFragments[1].getView().findViewById(R.id.rightBtn).performClick();
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Here the negative button is the one that clears.
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(0, cart.getCount());
		assertEquals(View.VISIBLE, main.mFragments[1].getView().findViewById(R.id.NoDataImg).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.Tab_cartNum).getVisibility());
	}
}
