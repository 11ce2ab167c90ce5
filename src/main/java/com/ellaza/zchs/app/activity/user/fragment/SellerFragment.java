/*
 * Shows the user's saved sellers in a swipeable, pull-to-refresh list, fetched one page at a time
 * through AsyncHttpClientUtil. Listeners record the load mode in state and the page in pgnm, then
 * call loadData. On success, doSellerRes replaces or appends rows according to that mode; on
 * failure, the page step is undone. Swiping a row deletes it on the server and restarts from page
 * 0. Tapping opens a seller screen picked by the seller's type.
 */
package com.ellaza.zchs.app.activity.user.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.user.adapter.MyCollectSellerAdapter;
import com.ellaza.zchs.app.bean.CollectSellerBean;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.fragment.BaseFragment;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.swipemenu.mlistview.SwipeMenu;
import com.ellaza.zchs.app.swipemenu.mlistview.SwipeMenuCreator;
import com.ellaza.zchs.app.swipemenu.mlistview.SwipeMenuItem;
import com.ellaza.zchs.app.swipemenu.mlistview.SwipeMenuListView;
import com.ellaza.zchs.app.util.AnimationUtil;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.ellaza.zchs.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏 sellerFragment
 * 
 */
public class SellerFragment extends BaseFragment {

	private SwipeMenuListView mListView;
	private MyCollectSellerAdapter mAdapter;
	/**
	 * Zero-based page sent with each request. It is set to 0 by first load and refresh and raised
	 * by load more, and a failure walks it back without going below 0.
	 */
	private int pgnm;
	/**
	 * 0 means first load, 1 pull refresh and 2 load more. The callbacks read it after the reply
	 * arrives.
	 */
	private int state;
	/**
	 * The adapter holds this list, so changes are made in place and announced with
	 * notifyDataSetChanged.
	 */
	private List<CollectSellerBean> sData;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_collect_seller, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume builds a new list, adapter and listeners, so the screen always starts again
		// from page 0.
		initDatas();
		initViews();
		firstLoad();
	}

	private void firstLoad() {
		state = 0;
		mListView.fisrtRefresh();
		pgnm = 0;
		loadData();
	}

	@Override
	protected void initDatas() {
		sData = new ArrayList<CollectSellerBean>();
		mAdapter = new MyCollectSellerAdapter(mContext, sData);
		mListView = (SwipeMenuListView) findViewById(R.id.xlistview);
		// Load more is off until a reply shows more sellers on the server than are listed.
		mListView.setPullLoadEnable(false);
		mListView.setAdapter(mAdapter);
		firstLoad();
	}

	@Override
	protected void initViews() {
		mListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				state = 1;
				pgnm = 0;
				loadData();
			}

			@Override
			public void onLoadMore() {
				state = 2;
				// The page is raised before the request so the server returns the next one; onFail
				// lowers it if that request fails.
				pgnm++;
				loadData();
			}
		});

		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// The menu has just this delete item, which is why the click handler ignores
				// index.
				SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity().getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				deleteItem.setWidth(ScreenUtil.getPixel(mContext, 110));
				deleteItem.setIcon(R.drawable.ic_delete);
				menu.addMenuItem(deleteItem);
			}
		};
		mListView.setMenuCreator(creator);
		// 滑动监听
		mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
				// position indexes sData, so the adapter must show rows in list order.
				deleteCollect(String.valueOf(sData.get(position).getCollectId()));
			}
		});
		// 点击监听
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row id from the adapter is cast to int and used as the index into sData.
				CollectSellerBean bean = sData.get((int) id);

				// 商家类型 1：活动，2：商品，3：信息
				if (bean.getType() == 1) {
					Intent intent = AppIntent.getTSellerHotActivity(mContext);
					// SID_KEY carries a String for type 1 but the raw getSid value for type 3, so
					// each receiving screen must read it with the matching getter.
					intent.putExtra("SID_KEY", String.valueOf(bean.getSid()));
					startActivity(intent);
				} else if (bean.getType() == 2) {
					Intent intent = AppIntent.getProductListActivity(mContext);
					intent.putExtra("KEY_SID", bean.getSid());
					startActivity(intent);
				} else {
					Intent intent = AppIntent.getISellerDetailActivity(mContext);
					intent.putExtra("SID_KEY", bean.getSid());
					startActivity(intent);
				}
			}
		});
	}

	private void loadData() {
		// Requests page pgnm with first argument 1; the other two fragments pass 3 and 2 to the
		// same call.
		AsyncHttpClientUtil.getInstance(mContext).loadCollectSellers(1, pgnm, new DefaultAsyncCallback(mContext) {

			@Override
			public void onSuccess(String res) {
				super.onSuccess(res);
				doSellerRes(res);
				// Parsing comes first, so the indicator for the current state is finished with the
				// new rows already in place. The empty view then follows the resulting list size.
				SellerFragment.this.onComplete(mListView, state);
				AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), sData.isEmpty());

			}

			@Override
			public void onFail(int errorNo, String res) {
				super.onFail(errorNo, res);
				// Undoes only the step taken by load more, and the pgnm > 0 guard keeps it from
				// going negative. For example, a failed page 1 returns to 0, and a failure at 0
				// stays at 0.
				if (state == 2 && pgnm > 0) {
					pgnm--;
				}
				SellerFragment.this.onComplete(mListView, state);
				AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), sData.isEmpty());

			}

			@Override
			public void sendStartMessage() {
				super.sendStartMessage();
				// During first load only, the start notice holds its thread for 1000 ms.
				if (state == 0) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	private void doSellerRes(String res) {
		try {
			JSONObject json = new JSONObject(res);
			// A code other than 200, or a parse error, leaves the list and the load-more flag
			// untouched.
			if (json.getInt("code") == 200) {
				json = json.getJSONObject("data");
				String data = json.getString("items");
				// Holds the server's total count of saved sellers, which the comparison below
				// checks against the rows held.
				int pagesize = json.getInt("total");
				Type type = new TypeToken<List<CollectSellerBean>>() {
				}.getType();
				List<CollectSellerBean> sTemp = new Gson().fromJson(data, type);

				// Refresh and first load replace all rows, while load more appends. For example,
				// 10 held plus 10 fetched gives 20.
				if (state != 2) {
					sData.clear();
				}
				sData.addAll(sTemp);
				// Load more is enabled while fewer rows are shown than total, e.g. 8 of 20; 20
				// of 20 disables it.
				if (sData.size() < pagesize) {
					mListView.setPullLoadEnable(true);
				} else {
					mListView.setPullLoadEnable(false);
				}

				mAdapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void deleteCollect(String cid) {
		AsyncHttpClientUtil.getInstance(mContext).delCollect(cid, new DefaultAsyncCallback(mContext) {

			@Override
			public void onSuccess(String res) {
				super.onSuccess(res);
				try {
					JSONObject json = new JSONObject(res);
					// Code 200 causes a full reload from page 0 instead of a local removal. The
					// server's msg is toasted whatever the code, and a reply that is not valid
					// JSON shows no toast.
					if (json.getInt("code") == 200) {
						firstLoad();
					}
					Toast.makeText(SellerFragment.this.mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
				}

			}
		});
	}
}
