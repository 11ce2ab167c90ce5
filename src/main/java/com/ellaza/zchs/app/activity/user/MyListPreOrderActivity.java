/*
 * Shows the user's paged list of on-site bookings in an XListView and opens a detail screen when a
 * row is tapped. onCreate wires the views, then initDatas loads page 0. Pull-to-refresh and
 * load-more both go through loadData, which records the kind of load in state (0 first, 1 refresh,
 * 2 more) and the page number in pgnum. doRes reads that shared state to decide whether to replace
 * or append rows, and it always stops the list's loading indicator.
 */
package com.ellaza.zchs.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.adapter.MyListPreOrderAdapter;
import com.ellaza.zchs.app.bean.PreOrderListItemBean;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyListPreOrderActivity extends BaseActivity {

	/**
	 * Intent extra holding the booking type. A value of 1 makes the back button return to the main
	 * activity instead of just finishing.
	 */
	public static final String KEY_BOOKING_TYPE = "KEY_BOOKING_TYPE";
	private XListView xListView;
	private int pgnum;
	private int state;
	private List<PreOrderListItemBean> mData;
	private MyListPreOrderAdapter mAdapter;
	private int bookType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_preorder);
		initNav("我的上门", 0, 0);
		bookType = getIntent().getIntExtra(KEY_BOOKING_TYPE, 0);
		initViews();
		initDatas();
	}

	@Override
	protected void leftNavBtnBack() {
		if (bookType == 1) {
			Intent intent = AppIntent.getMainActivity(mContext);
			intent.putExtra("KEY_ACTION", 3);
			// CLEAR_TOP with SINGLE_TOP brings an existing main activity forward and drops every
			// activity above it, this one included, rather than stacking a new copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		} else {
			finish();
		}
	};

	@Override
	protected void initViews() {
		toggleEmptyView(findViewById(R.id.contanierEmpty), false);
		mData = new ArrayList<PreOrderListItemBean>();
		mAdapter = new MyListPreOrderAdapter(mContext, mData);
		xListView = (XListView) findViewById(R.id.xlistview);
		xListView.setPullLoadEnable(false);
		xListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				state = 1;
				pgnum = 0;
				loadData();
			}

			@Override
			public void onLoadMore() {
				state = 2;
				// The page is advanced before the request is sent. onFail steps it back, so a
				// failed load-more retries the same page.
				pgnum = pgnum + 1;
				loadData();
			}
		});
		xListView.setAdapter(mAdapter);
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter row id, not the position, indexes mData. Negative ids are skipped,
				// so only data rows open the detail screen.
				int index = (int) id;
				if (index >= 0) {
					Intent intent = AppIntent
							.getMyListPreOrderDetailActivity(mContext);
					intent.putExtra("KEY_ID", mData
							.get(index).getSaid());
					startActivity(intent);					
				}
			}
		});
	}

	@Override
	protected void initDatas() {
		pgnum = 0;
		state = 0;
		mData.clear();
		mAdapter.notifyDataSetChanged();
		xListView.fisrtRefresh();
		loadData();
	}

	private void loadData() {
		AsyncHttpClientUtil.getInstance(mContext).getListPreOrder(pgnum,
				new DefaultAsyncCallback(mContext) {

					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						doRes(response);
						toggleEmptyView(findViewById(R.id.contanierEmpty),
								mData.isEmpty());
					};

					@Override
					public void onFail(int errorNo, String strMsg) {
						super.onFail(errorNo, strMsg);
						if (state == 2) {
							pgnum = pgnum - 1;
						}
						onComplete(xListView, state);
						toggleEmptyView(findViewById(R.id.contanierEmpty),
								mData.isEmpty());
					};
				});

	}

	private void doRes(String response) {
		try {
			JSONObject jobj = new JSONObject(response);
			if (jobj.getInt("code") == 200) {
				JSONObject data = jobj.getJSONObject("data");
				int totalNum = data.getInt("total");
				String items = data.getString("items");
				Type type = new TypeToken<List<PreOrderListItemBean>>() {
				}.getType();
				List<PreOrderListItemBean> temp = new Gson().fromJson(items,
						type);
				// Only a load-more appends; the first load and a refresh replace the list.
				// Example: with a total of 25 and 10 rows loaded, load-more stays enabled; once 25
				// rows are held it is turned off.
				if (state != 2) {
					mData.clear();
				} 
				
				mData.addAll(temp);
				if (totalNum > mData.size()) {
					xListView.setPullLoadEnable(true);
				} else {
					xListView.setPullLoadEnable(false);
				}
				mAdapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}finally{
			// Runs even on a non-200 code or malformed JSON, so the refresh or load-more indicator
			// always stops.
			onComplete(xListView, state);
		}		
	}

}
