/*
 * Shows the user's balance history page by page, with pull-to-refresh and load-more. state marks
 * the kind of load (0 first, 1 refresh, 2 load-more) and pgnum the page to request. The listeners
 * set both, then loadData requests that page, and doRes either replaces or appends the rows.
 * Load-more is switched on only while the server's total is larger than the number of rows held.
 */
package com.ellaza.zchs.app.activity.user;

import android.os.Bundle;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.bean.RechangeDetailBean;
import com.ellaza.zchs.app.fragment.adapter.RechangeInfoAdapter;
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

public class MyBalanceListActivity extends BaseActivity {

	private XListView xListView;
	private List<RechangeDetailBean> mData;
	private RechangeInfoAdapter mAdapter;

	private int state;
	private int pgnum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_balance_list);
		initNav("余额明细", 0, 0);
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {

		toggleEmptyView(findViewById(R.id.contanierEmpty), false);

		mData = new ArrayList<RechangeDetailBean>();
		mAdapter = new RechangeInfoAdapter(mContext, mData);

		xListView = (XListView) findViewById(R.id.xlistview);
		// Load-more stays off until a response shows that more rows exist.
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
				// The page is advanced before the request; a failed load-more is rolled back,
				// so the next attempt asks for the same page.
				pgnum++;
				loadData();
			}
		});
		xListView.setAdapter(mAdapter);
	}

	@Override
	protected void initDatas() {
		// Resets to page 0 and the first-load state before fetching; initViews must run first,
		// since this uses mData, mAdapter and xListView.
		pgnum = 0;
		state = 0;
		mData.clear();
		mAdapter.notifyDataSetChanged();
		xListView.fisrtRefresh();
		loadData();
	}

	private void loadData() {
		AsyncHttpClientUtil.getInstance(mContext).reChangeInfo(pgnum,
				new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						doRes(s);
						toggleEmptyView(findViewById(R.id.contanierEmpty),
								mData.isEmpty());
					}

					@Override
					public void onFail(int code, String s) {
						super.onFail(code, s);
						if (state == 2) {
							pgnum--;
						}
						onComplete(xListView, state);
						toggleEmptyView(findViewById(R.id.contanierEmpty),
								mData.isEmpty());
					}
				});
	}

	private void doRes(String s) {
		try {
			JSONObject json = new JSONObject(s);
			if (json.getInt("code") == 200) {
				JSONObject data = json.getJSONObject("data");
				// total is the server's row count across all pages, while items holds only the
				// current page.
				int totalNum = data.getInt("total");
				String items = data.getString("items");

				Type type = new TypeToken<List<RechangeDetailBean>>() {
				}.getType();
				List<RechangeDetailBean> temp = new Gson().fromJson(items, type);
				// only a load-more appends; refreshes replace the list
				if (state != 2) {
					mData.clear();
				}
				mData.addAll(temp);
				// For example, total 25 with 10 rows held keeps load-more on; once all 25 are held
				// it is switched off.
				if (totalNum > mData.size()) {
					xListView.setPullLoadEnable(true);
				} else {
					xListView.setPullLoadEnable(false);
				}
				mAdapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// Finishes the indicator even for a non-200 code or bad JSON, and neither of those
			// changes the list.
			onComplete(xListView, state);
		}
	}

}
