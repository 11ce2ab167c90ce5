/*
 * Builds the cart list from CartHandler records. Every change, whether plus, minus, clearing,
 * resuming or becoming visible again, is written to the database first and then shown by a full
 * rebuild in initDatas, so the list mirrors the stored cart. Ordering a group first checks login,
 * then sums price times count and compares the sum with the first item's minimum before opening
 * the order screen.
 */
package com.ellaza.zchs.app.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zchs.app.MyApp;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.MainActivity;
import com.ellaza.zchs.app.bean.CartItemBean;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.database.CartHandler;
import com.ellaza.zchs.app.database.DBManager;
import com.ellaza.zchs.app.fragment.adapter.CartAdapter;
import com.ellaza.zchs.app.util.AnimationUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The cart tab of MainActivity, the same screen as EcommerceCartActivity: the items CartHandler
 * stores, grouped by seller in the order they were added; each group is ordered on its own once
 * its total reaches the seller's minimum.
 */
public class CartFragment extends BaseFragment {

	private CartAdapter mAdapter;
	/**
	 * Shared with CartAdapter by reference: initDatas clears and refills this same list instead of
	 * replacing it, so the adapter keeps seeing the current groups.
	 */
	private List<List<CartItemBean>> sellerCartGroups = new ArrayList<List<CartItemBean>>();
	private CartHandler CartDB;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_ecom_cart, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// CartDB must be set before initDatas runs, since the rebuild reads the cart from it.
		CartDB = DBManager.getInstance(mContext).getCartHandler();
		initNavHeader();
		initNav(false, "购物车", true);
		// initViews must run before initDatas, which calls notifyDataSetChanged on the adapter
		// created here.
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		TextView emptyTxt = (TextView) findViewById(R.id.rightBtn);
		emptyTxt.setBackgroundResource(R.drawable.edit_cart_bg);
		emptyTxt.setTextColor(Color.parseColor("#060606"));
		emptyTxt.setText("清空");
		emptyTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(mContext).setTitle("确定清空购物车  ？")
						.setNegativeButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								CartDB.clearCart();
								initDatas();
							}
						}).setNeutralButton("取消", null).show();
			}
		});

		mAdapter = new CartAdapter(mContext, sellerCartGroups);
		((ListView) findViewById(R.id.listview)).setAdapter(mAdapter);
		mAdapter.setOnCartClickListener(new CartAdapter.onCartClickListener() {
			@Override
			public void onMinus(int pid) {
				// a count that reaches zero removes the item
				CartItemBean cib = CartDB.getCartItem(pid);
				// Example: a count of 3 becomes 2 and is saved; a count of 1 deletes the row
				// instead of saving 0.
				if (cib.getNum() > 1) {
					cib.setNum(cib.getNum() - 1);
					CartDB.updateCartItem(cib);
				} else {
					CartDB.delCartItem(pid);
				}
				initDatas();
			}

			@Override
			public void onIncre(int pid) {
				CartItemBean cib = CartDB.getCartItem(pid);
				cib.setNum(cib.getNum() + 1);
				CartDB.updateCartItem(cib);
				initDatas();
			}

			@Override
			public void onAddToOrder(int which) {
				if (MyApp.uid == null) {
					startActivity(AppIntent.getLoginActivity(mContext));
					return;
				}
				List<CartItemBean> list = sellerCartGroups.get(which);
				// Only the first item's minimum is read, and it is parsed from text, so the group
				// must not be empty.
				float sendUpPrices = Float.parseFloat(list.get(0).getSendUpPrices());
				float total = 0;
				JSONArray items = new JSONArray();
				try {
					for (CartItemBean cib : list) {
						total += Float.parseFloat(cib.getPrice()) * cib.getNum();
						// Each item becomes a pid and num object in a JSON array, passed on as
						// text under ORDER_ITEMS.
						items.put(new JSONObject().put("pid", cib.getId()).put("num", cib.getNum()));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Example: items at 12.5 x2 and 3 x1 give a total of 28.0. With a minimum of 20
				// the order screen opens; with a minimum of 30 a toast shows the minimum in the
				// #.## format, as 30.
				if (total >= sendUpPrices) {
					Intent intent = AppIntent.getMarcketPreSubmitOrderActivity(mContext);
					intent.putExtra("ORDER_ITEMS", items.toString());
					intent.putExtra("SID_KEY", list.get(0).getSellerId());
					startActivity(intent);
				} else {
					Toast.makeText(mContext, "未达到起送价格" + new DecimalFormat("#.##").format(sendUpPrices)
							+ "元", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Rebuilds the seller groups from the database and refreshes the tab bar's count.
	 */
	@Override
	protected void initDatas() {
		// LinkedHashMap keeps the sellers in the order their first item comes back from getCart.
		Map<Integer, List<CartItemBean>> groups = new LinkedHashMap<Integer, List<CartItemBean>>();
		for (CartItemBean cib : CartDB.getCart()) {
			if (!groups.containsKey(cib.getSellerId())) {
				groups.put(cib.getSellerId(), new ArrayList<CartItemBean>());
			}
			groups.get(cib.getSellerId()).add(cib);
		}
		sellerCartGroups.clear();
		sellerCartGroups.addAll(groups.values());
		mAdapter.notifyDataSetChanged();
		// The empty image shows only when no group remains. The cart count is then refreshed
		// through getActivity cast to MainActivity, so this fragment must be hosted there.
		AnimationUtil.toggleEmptyView(findViewById(R.id.NoDataImg), sellerCartGroups.isEmpty());
		((MainActivity) getActivity()).updateCartNum();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebuilding on resume and again when shown, in onHiddenChanged, picks up changes stored
		// while the tab was away.
		initDatas();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			initDatas();
		}
	}
}
