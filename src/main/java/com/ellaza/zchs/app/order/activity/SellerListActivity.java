/*
 * Lists sellers page by page, filtered by the type and order type from the intent and the user's
 * stored location. firstLoad resets to page 0 with state 0, pull-refresh sets state 1 and reloads
 * page 0, and load-more sets state 2 and asks for pgnm + 1. doRes uses state to choose between
 * replacing mData and appending to it while advancing pgnm. It enables load-more only while the
 * server total exceeds the loaded count. A row tap opens either a booking screen or a product
 * list, depending on orderType.
 */
package com.ellaza.zchs.app.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ellaza.zchs.app.MyApp;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.bean.EatSellerBean;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.order.adapter.SellerListAdapter;
import com.ellaza.zchs.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SellerListActivity extends BaseActivity {

	public static final String TYPE_KEY = "TYPE_KEY";

	/**
	 * Defaults to 1 when absent.
	 */
	public static final String TYPE_ORDER_KEY = "TYPE_ORDER_KEY";

	private XListView xlistview;
	private SellerListAdapter mAdapter;
	private List<EatSellerBean> mData;
	/**
	 * Last page loaded successfully. It advances only when a load-more succeeds, so a failed
	 * load-more retries the same page.
	 */
	private int pgnm;
	private int state;// 0-first,刷新-1，加载更多-2

	private int type;

	private int orderType;

	@Override
	// 初始化对象
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seller_list);

		initNav("商家列表");
		initNavHeader();

		initViews();
		initDatas();
	}

	@Override
	// 初始化视图
	protected void initViews() {
		xlistview = (XListView) findViewById(R.id.xlistview);

		xlistview.setPullLoadEnable(false);

		mData = new ArrayList<EatSellerBean>();
		mAdapter = new SellerListAdapter(mContext, mData);
		xlistview.setAdapter(mAdapter);

		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {// 下拉刷新
				pgnm = 0;
				state = 1;
				loadData(pgnm);
			}

			@Override
			public void onLoadMore() {// 上拉加载更多
				state = 2;
				// pgnm is not changed here; doRes increments it on success. Example: after page 0,
				// load-more requests page 1, and success sets pgnm to 1.
				loadData(pgnm + 1);
			}
		});

		// item点击事件
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter id is used as an index into mData, and negative ids are ignored.
				int itemId = (int) id;
				if (itemId >= 0) {
					// orderType 2 passes image, name and sid as a String; other values pass only
					// sid as an int to the product list.
					if(orderType == 2){//预订
						Intent intent = AppIntent
								.getPreOrderActivity(mContext);
						
						intent.putExtra("KEY_ORDER_IMAGE", mData.get(itemId).getImg());
						intent.putExtra("KEY_ORDER_BRAND", mData.get(itemId).getSname());
						intent.putExtra("KEY_ORDER_ID", String.valueOf(mData.get(itemId).getSid()));
						startActivity(intent);
					}else{
						Intent intent = AppIntent
								.getProductListActivity(mContext);
						intent.putExtra("KEY_SID", mData
								.get(itemId).getSid());
						startActivity(intent);
					}
				
				}

			}

		});

	}

	@Override
	protected void initDatas() {

		type = getIntent().getIntExtra(TYPE_KEY, -1);
		orderType = getIntent().getIntExtra(TYPE_ORDER_KEY, 1);
		
		firstLoad();
	}

	/**
	 * 初始加载：只是第一次需要全屏旋转的加载， state =0,page = 0;
	 */
	private void firstLoad() {
		pgnm = 0;
		state = 0;
		xlistview.fisrtRefresh();
		loadData(pgnm);
	}

	private void loadData(final int page) {

		AsyncHttpClientUtil.getInstance(mContext).loadEatSeller(type,
				MyApp.Longitude + "," + MyApp.Latitude, MyApp.getAppRunVar(),orderType, page,
				new DefaultAsyncCallback(mContext) {
					public void onSuccess(String t) {
						doRes(t);
					}

					public void sendStartMessage() {
						super.sendStartMessage();
						try {
							// This one-second pause runs on every request start, including refresh
							// and load-more.
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					};

					public void onFail(int errorNo, String strMsg) {
						onComplete(xlistview, state);
					}
				});

	}

	private void doRes(String t) {

		try {
			JSONObject res = new JSONObject(t);
			if (res.getInt("code") == 200) {
				JSONObject json = new JSONObject(res.getString("data"));
				int total = json.getInt("total");
				List<EatSellerBean> temp;
				if (json.has("items")) {
					String items = json.getString("items");
					Type listType = new TypeToken<List<EatSellerBean>>() {
					}.getType();
					temp = new Gson().fromJson(items, listType);

					// State 2 appends and advances pgnm; states 0 and 1 rebuild the list from
					// scratch.
					if (state != 2) {
						mData.clear();
					} else {
						pgnm++;
					}
					mData.addAll(temp);
				} else {
					// A page without items follows the same clear-or-advance rule, just with
					// nothing added.
					if (state != 2) {
						mData.clear();
					} else {
						pgnm++;
					}
				}

				mAdapter.notifyDataSetChanged();
				// Example: a total of 25 with 20 loaded keeps load-more enabled; once all 25 are
				// loaded it is disabled.
				if (total > mData.size())
					xlistview.setPullLoadEnable(true);
				else
					xlistview.setPullLoadEnable(false);

			} else {

				// A non-200 code shows the server message and leaves the list unchanged.
				Toast.makeText(mContext, res.getString("msg"),
						Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
		} finally {
			// Ends the refresh or load-more UI whatever the outcome, including a parse failure.
			onComplete(xlistview, state);
		}
	}

}
