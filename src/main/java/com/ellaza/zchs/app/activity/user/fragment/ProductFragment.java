/*
 * Lists the user's saved products in a swipeable, pull-to-refresh list, loaded page by page from
 * the server through AsyncHttpClientUtil. Gesture listeners set the shared fields state (0 first
 * load, 1 refresh, 2 load more) and pgnm, then call loadData. loadData empties the list up front
 * unless more rows are being loaded, and doProductRes fills it from the reply. A swipe deletes the
 * entry on the server and reloads from page 0, and a tap opens the product detail screen with the
 * row's pid.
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
import com.ellaza.zchs.app.activity.user.adapter.MyCollectProductAdapter;
import com.ellaza.zchs.app.bean.CollectProductBean;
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
 * 产品收藏
 * 
 * 
 */
public class ProductFragment extends BaseFragment {

	private SwipeMenuListView mListView;
	private MyCollectProductAdapter mAdapter;
	/**
	 * Mode of the request in flight. The callbacks read it after the reply to pick append or
	 * replace, and to decide whether to undo a page step.
	 */
	private int state;
	/**
	 * The adapter shares this list, so it is only cleared and refilled, never reassigned, outside
	 * initDatas.
	 */
	private List<CollectProductBean> pData;
	/**
	 * Zero-based page number. Load more raises it before asking and lowers it again on failure.
	 */
	private int pgnm;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_collect_product, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume creates a new list and adapter, so rows from an earlier visit are dropped
		// and paging starts again at 0.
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
		pData = new ArrayList<CollectProductBean>();
		mAdapter = new MyCollectProductAdapter(mContext, pData);
		mListView = (SwipeMenuListView) findViewById(R.id.xlistview);
		// Load more stays disabled until doProductRes sees a total larger than the rows held.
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
				// Advancing first means the request asks for the next page; onFail restores the
				// old value so a retry repeats it.
				pgnm++;
				loadData();
			}
		});

		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// One red delete button is the only menu item, so any menu click on a row means
				// delete.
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
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				// The collect id is converted to a String because delCollect takes text.
				deleteCollect(String.valueOf(pData.get(position).getCollectId()));
			}
		});
		// 点击监听
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = AppIntent.getIProductDetailActivity(mContext);
				// The adapter's row id is cast and used as the list index to find the product.
				intent.putExtra("PID_KEY", pData.get((int) id).getPid());
				startActivity(intent);
			}
		});
	}

	private void loadData() {
		// Load more keeps the rows already shown; other modes clear them before the request.
		if (state != 2) {
			// Because the rows are cleared before the reply arrives, a failed first load or
			// refresh leaves the list empty and the empty view shown.
			pData.clear();
			mAdapter.notifyDataSetChanged();
		}
		// Requests page pgnm with first argument 2; InfoFragment and SellerFragment pass 3 and 1
		// to the same call.
		AsyncHttpClientUtil.getInstance(mContext).loadCollectSellers(2, pgnm, new DefaultAsyncCallback(mContext) {

			@Override
			public void onSuccess(String res) {
				super.onSuccess(res);
				doProductRes(res);
				// Called after parsing, so the list view stops its indicator with the updated rows
				// already in the adapter.
				ProductFragment.this.onComplete(mListView, state);
				AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), pData.isEmpty());
			}

			@Override
			public void onFail(int errorNo, String res) {
				super.onFail(errorNo, res);
				// Only load more advanced the page, so only that mode steps it back. For example,
				// a failed page 3 returns pgnm to 2.
				if (state == 2) {
					pgnm--;
				}
				ProductFragment.this.onComplete(mListView, state);
				AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), pData.isEmpty());

			}

			@Override
			public void sendStartMessage() {
				super.sendStartMessage();
				// During first load alone, this holds its thread for one second after the start
				// notice.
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

	private void deleteCollect(String cid) {
		AsyncHttpClientUtil.getInstance(mContext).delCollect(cid, new DefaultAsyncCallback(mContext) {

			@Override
			public void onSuccess(String res) {
				super.onSuccess(res);
				try {
					JSONObject json = new JSONObject(res);
					// On success, the whole list is fetched again from page 0 rather than removing
					// one row. The server's msg is toasted for any code, and invalid JSON produces
					// no toast.
					if (json.getInt("code") == 200) {
						firstLoad();
					}
					Toast.makeText(ProductFragment.this.mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
				}

			}
		});
	}

	private void doProductRes(String res) {
		try {
			JSONObject json = new JSONObject(res);
			// When code is not 200, or parsing fails, the rows and the load-more flag stay
			// unchanged.
			if (json.getInt("code") == 200) {
				json = json.getJSONObject("data");
				String data = json.getString("items");
				// Holds the total count of saved products on the server, compared below with the
				// rows held.
				int pagesize = json.getInt("total");
				Type type = new TypeToken<List<CollectProductBean>>() {
				}.getType();
				List<CollectProductBean> pTemp = new Gson().fromJson(data, type);

				// This repeats the clear done in loadData, so a refresh shows only the fresh page.
				// Load more appends instead, e.g. 10 held plus 10 fetched gives 20.
				if (state != 2) {
					pData.clear();
				}
				pData.addAll(pTemp);
				// Load more stays on while the rows shown are fewer than total, e.g. 10 of 30;
				// equal or more turns it off.
				if (pData.size() < pagesize) {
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
}
