/*
 * Lists the user's exchange orders, page by page, with pull-to-refresh and load-more, and opens an
 * order's detail screen when a row is tapped. Pages are counted from 1. Load-more asks for pgnum +
 * 1 and advances pgnum only after that page has been parsed in doRes. The shared state field tells
 * doRes whether to replace or append rows. After every response, whether it succeeds or fails, the
 * empty view is shown when there are no orders.
 */
package com.ellaza.zchs.app.convert.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ellaza.zchs.app.MyApp;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.bean.MyBuyOrderBean;
import com.ellaza.zchs.app.constants.AppConfig;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.convert.adapter.MyBuyAdapter;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBuyActivity extends BaseActivity {

	private XListView xListView;
	private MyBuyAdapter mAdapter;

	private List<MyBuyOrderBean> mData;

	/**
	 * state is 0 for the first load, 1 for a refresh and 2 for a load-more; pgnum is the last page
	 * that loaded.
	 */
	private int state, pgnum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order);
		initNav("我的兑换", 0, 0);
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		toggleEmptyView(findViewById(R.id.contanierEmpty), false);
		xListView = (XListView) findViewById(R.id.xlistview);
		xListView.setPullRefreshEnable(true);
		// Load-more stays off until a response shows that the total is larger than the number of
		// rows already loaded.
		xListView.setPullLoadEnable(false);
		mData = new ArrayList<MyBuyOrderBean>();
		mAdapter = new MyBuyAdapter(this, mData);
		xListView.setAdapter(mAdapter);
		xListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				state = 1;
				pgnum = 1;
				loadOrder(pgnum);
			}

			@Override
			public void onLoadMore() {
				state = 2;
				// pgnum is not changed here, so a failed load-more needs no rollback; doRes raises
				// it only once the next page has arrived.
				loadOrder(pgnum + 1);
			}
		});
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The row id is used as the index into mData, and a negative id is skipped.
				int which = (int) id;
				if (which >= 0) {
					MyBuyOrderBean bean = mData.get(which);
					if (bean != null) {
						Intent intent = AppIntent
								.getPro2ScoreBuyDetailActivity(mContext);
						intent.putExtra("PID_KEY",
								bean.getPid());
						intent.putExtra("OID_KEY",
								bean.getOid());
						// The detail screen gets the order's pid, oid and status, and a fixed
						// value of 1 under TYPESTUTS_KEY.
						intent.putExtra("TYPESTUTS_KEY",
								1);
						intent.putExtra("TYPE_KEY",
								bean.getStatus());
						startActivity(intent);
					}
				}
			}
		});
		xListView.setDividerHeight(0);
	}

	@Override
	protected void initDatas() {
		firstLoad();
	}

	private void firstLoad() {
		state = 0;
		xListView.fisrtRefresh();
		pgnum = 1;
		loadOrder(pgnum);
	}

	private void loadOrder(final int page) {
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		params.put("pageIndex", String.valueOf(page));
		AsyncHttpClient client = new AsyncHttpClient();
		String url = AppConfig.SERVER + "/app_zzsq/api/infoExchange_orderList";
		client.get(url, params, new DefaultAsyncCallback(this) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				doRes(s, page);
				toggleEmptyView(findViewById(R.id.contanierEmpty),
						mData.isEmpty());
			}

			@Override
			public void onFail(int code, String s) {
				super.onFail(code, s);
				onComplete(xListView, state);
				toggleEmptyView(findViewById(R.id.contanierEmpty),
						mData.isEmpty());
			}

			@Override
			public void sendStartMessage() {
				super.sendStartMessage();
				// Only the first load is held for one second; refreshes and load-mores start at
				// once.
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

	private void doRes(String s, int page) {
		try {
			JSONObject response = new JSONObject(s);
			if (response.getInt("code") == 200) {
				String items = response.getJSONObject("data").getString("items");
				int tnum = response.getJSONObject("data").getInt("total");
				Type type = new TypeToken<List<MyBuyOrderBean>>() {
				}.getType();
				List<MyBuyOrderBean> pros = (List<MyBuyOrderBean>) new Gson()
						.fromJson(items, type);
				// A first load or a refresh replaces the rows; a load-more appends them and
				// records that the next page is now loaded.
				if (state != 2) {
					mData.clear();
				} else {
					pgnum++;
				}
				mData.addAll(pros);
				mAdapter.notifyDataSetChanged();
				// With a total of 25, 20 loaded rows keep load-more on; once 25 are loaded it is
				// turned off.
				if (tnum > mData.size()) {
					xListView.setPullLoadEnable(true);
				} else {
					xListView.setPullLoadEnable(false);
				}
			} else {
				Toast.makeText(this, response.getString("msg"),
						Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			// A malformed reply is dropped and leaves the rows unchanged; the finally block still
			// ends the loading state.
			return;
		} finally {
			onComplete(xListView, state);
		}
	}

}
