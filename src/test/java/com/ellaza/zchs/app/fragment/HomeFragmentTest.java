/*
 * Tests the home tab of MainActivity for neighbourhood 180. row builds each grid row from the list
 * adapter and lays it out. tapAll then taps every cell, and opened names the activity each tap
 * started along with one extra, so a whole row checks as one string. The first test covers
 * categories, service tiles, second-level ads, the banner and the neighbourhood filter. The second
 * adds hot sellers' products to the local cart and opens a product's detail.
 */
package com.ellaza.zchs.app.fragment;

import static com.ellaza.zchs.app.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ellaza.zchs.app.MyApp;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.MainActivity;
import com.ellaza.zchs.app.bean.CartItemBean;
import com.ellaza.zchs.app.database.CartHandler;
import com.ellaza.zchs.app.database.DBManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
	private MainActivity main;
	private ListView list;

	/** The home tab in 幸福小区 (village 180), chosen as VillageActivity leaves it. */
	@Before
	public void setUp() {
		server();
		MyApp.cid = 1;
		MyApp.xid = 180;
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		list = (ListView) main.mFragments[0].getView().findViewById(R.id.xlistview);
		// seller rows from baseData_hot, then the categories and tiles, which load after them
		waitFor(() -> list.getAdapter().getCount() == list.getHeaderViewsCount() + 7 + 2 + list.getFooterViewsCount()
				&& texts(row(1)).contains("超市便利"));
	}

	/** Row p of the home list (0 banner, 1 categories, 3 service tiles, 5 second-level ads, 7+ hot sellers), laid out. */
	private View row(int p) {
		View v = list.getAdapter().getView(p + list.getHeaderViewsCount(), null, list);
		// Measuring at an exact 320 px width and laying out gives the grids their child views,
		// which tapAll and the product taps use.
		v.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
		return v;
	}

	/** Taps each entry of a grid row and names the screen each one opens, with the first of the extras it carries. */
	private String tapAll(int p, String... extra) {
		AdapterView<?> grid = (AdapterView<?>) row(p);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < grid.getCount(); i++) {
			// getChildAt may be null for a cell not laid out; the tap then goes by position alone
			// and the label is empty.
			View cell = grid.getChildAt(i);
			grid.performItemClick(cell, i, i);
			sb.append(cell == null ? "" : texts(cell).trim()).append(opened(extra));
		}
		return sb.toString();
	}

	private String opened(String... extra) {
		// getNextStartedActivity takes one intent off the queue, so each tap is matched to what it
		// started, and a tap that started nothing reads nothing.
		Intent next = shadowOf(main).getNextStartedActivity();
		if (next == null) {
			return " nothing\n";
		}
		Object v = null;
		// Walking from last to first leaves v at the first extra present: for (KEY_SID, SID_KEY),
		// an intent with both reports KEY_SID, and one with only SID_KEY reports that.
		for (int i = extra.length - 1; i >= 0; i--) {
			v = next.hasExtra(extra[i]) ? next.getExtras().get(extra[i]) : v;
		}
		return " " + next.getComponent().getShortClassName().replaceAll(".*\\.", "") + (v == null ? "" : " " + v) + "\n";
	}

	@Test
	public void homeShowsAdsCategoriesAndTilesAndEachOpensTheScreenItsTypeNames() {
		assertEquals("超市便利 EcommerceListActivity 1\n生鲜水果 TSellerListActivity\n美食外卖 SellerListActivity 3\n"
				+ "团购优惠 IntegrateActivity\n餐厅订桌 SellerListActivity 3\n二手市场 Pro2SecondListActivity\n"
				+ "物业服务 PropertyManageActivity\n便民服务 Pro2ServiceListActivity\n休闲游戏 EnjoyListActivity\n"
				+ "答题赚积分 AdListActivity\n", tapAll(1, "TYPE_KEY"));
		// staList without its second entry, the first three; 18 and 17 need a login
		assertEquals("积分充值 LoginActivity\n幸运抽奖 LoginActivity\n积分兑换 SubCategoryActivity 6\n", tapAll(3, "TID_KEY"));
		// After login the first two tiles open their own screens; 积分兑换 opens the same screen
		// either way.
		loginAs("1");
		assertEquals("积分充值 MyScoreActivity\n幸运抽奖 GameListActivity\n积分兑换 SubCategoryActivity 6\n", tapAll(3, "TID_KEY"));
		// second-level ads (adType 2): by column type, a seller's products or its hot page
		assertEquals(" ProductListActivity 3\n TSellerHotActivity 2\n", tapAll(5, "KEY_SID", "SID_KEY"));

		// the banner (adType 1): type 1 by column type, other types the ad's web page
		ViewPager banner = (ViewPager) row(0).findViewById(R.id.viewpager);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < banner.getAdapter().getCount(); i++) {
			((View) banner.getAdapter().instantiateItem(banner, i)).performClick();
			sb.append(opened("SID_KEY").trim()).append(',');
		}
		assertEquals("TSellerHotActivity 1,InnerWebActivity,ISellerDetailActivity 5,", sb.toString());

		// a category opens its screen, with the shops of the neighbourhood
		((AdapterView<?>) row(1)).performItemClick(null, 0, 0);
		Activity stores = follow(main);
		waitFor(() -> texts(stores.getWindow().getDecorView()).contains("惠民超市"));
		assertFalse(texts(stores.getWindow().getDecorView()).contains("阳光便利店"));
		// Changing xid after setup changes the next category list, so the neighbourhood is read
		// when the category opens.
		MyApp.xid = 181; // 阳光花园
		((AdapterView<?>) row(1)).performItemClick(null, 0, 0);
		Activity there = follow(main);
		waitFor(() -> texts(there.getWindow().getDecorView()).contains("阳光便利店"));
		assertFalse(texts(there.getWindow().getDecorView()).contains("惠民超市"));
	}

	@Test
	public void hotSellerProductsOpenTheirDetailAndAddToTheCart() {
		CartHandler cart = DBManager.getInstance(main).getCartHandler();
		cart.clearCart();
		View seller = row(7);
		assertEquals("惠民超市\n金龙鱼大米5kg\n￥39.9\n+\n鲁花花生油1.8L\n￥45.8\n+\n维达抽纸3层×10包\n￥19.9\n+\n蓝月亮洗衣液2kg\n￥29.9\n+\n", texts(seller));
		ViewGroup first = (ViewGroup) ((ViewGroup) seller.findViewById(R.id.gridview)).getChildAt(0);
		first.findViewById(R.id.item_add).performClick();
		// Two taps on the same add button make a quantity of 2.
		first.findViewById(R.id.item_add).performClick();
		((ViewGroup) ((ViewGroup) row(8).findViewById(R.id.gridview)).getChildAt(1)).findViewById(R.id.item_add).performClick();
		CartItemBean rice = cart.getCartItem(1);
		assertEquals("2 1 惠民超市 20.0", rice.getNum() + " " + rice.getSellerId() + " " + rice.getSellerName() + " " + rice.getSendUpPrices());
		assertEquals(1, cart.getCartItem(6).getNum());
		// The badge shows 2 products though the cart holds 3 pieces.
		assertEquals("2", ((android.widget.TextView) main.findViewById(R.id.Tab_cartNum)).getText().toString());

		first.findViewById(R.id.item_icon).performClick();
		Activity detail = follow(main);
		assertEquals("EcommerceProDetailActivity", detail.getClass().getSimpleName());
		waitFor(() -> texts(detail.getWindow().getDecorView()).contains("金龙鱼大米5kg"));
		// the detail opened with no PRO_ITEM adds the server's product under its name
		cart.clearCart();
		detail.findViewById(R.id.cartBtn).performClick();
		assertEquals("金龙鱼大米5kg 1", cart.getCartItem(1).getTitle() + " " + cart.getCartItem(1).getNum());
	}
}
