/*
 * Lists the user's lottery prizes page by page from the luckyWheel_listPrize endpoint and opens a
 * detail screen for a tapped row. initData loads page 1, a refresh reloads page 1, and load-more
 * asks for the next page. state records which of these started the request, so the response can
 * replace or append rows. doRes parses the reply, refreshes the adapter and turns load-more on
 * only while the server total exceeds the rows held. After every reply, success or failure,
 * onComplete runs and the empty view follows whether mData is empty.
 */
package com.ellaza.zchs.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ellaza.zchs.app.MyApp;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.adapter.MyRewardAdapter;
import com.ellaza.zchs.app.bean.RewardBean;
import com.ellaza.zchs.app.constants.AppConfig;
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

public class MyRewardActivity extends BaseActivity {
	private Context mContext;
	private MyRewardAdapter mAdapter;
	private List<RewardBean> mData;
	private XListView xlistview;
	/**
	 * Last page requested, starting at 1; onLoadMore increments it before the request, and a
	 * failed load-more decrements it again.
	 */
	private int pgnm;
	/**
	 * 0 marks the first load from initData; doRes appends only when state is 2, so 0 and 1 both
	 * replace the list.
	 */
	private int state;// 1 下拉刷新 2下拉加载更多

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_reward);
		mContext = this;
		initNav("我的抽奖", 0, 0);
		initView();
		initData();
	}

	private void initView() {
		// The empty view is hidden until the first reply arrives.
		toggleEmptyView(findViewById(R.id.contanierEmpty), false);
		mData = new ArrayList<RewardBean>();
		mAdapter = new MyRewardAdapter(mContext, mData);
		xlistview = (XListView) findViewById(R.id.xlistview);
		// Load-more stays off until doRes learns that the server holds more rows than are shown.
		xlistview.setPullLoadEnable(false);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {

			public void onRefresh() {
				pgnm = 1;
				state = 1;
				loadPro(pgnm);
			}

			public void onLoadMore() {
				state = 2;
				loadPro(++pgnm);
			}
		});
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row id is used as the index into mData; negative ids are skipped.
				int pos = (int) id;
				if (pos >= 0) {
					RewardBean rb = mData.get(pos);
					Intent it = new Intent(MyRewardActivity.this,
							MyRewardDetailActivity.class);
					it.putExtra(MyRewardDetailActivity.KEY_ID, rb.getID());
					startActivity(it);
				}
			}
		});
		xlistview.setAdapter(mAdapter);
	}

	private void initData() {
		pgnm = 1;
		state = 0;
		// mData is the list the adapter was built with, so clearing it and notifying empties the
		// screen before the request.
		mData.clear();
		mAdapter.notifyDataSetChanged();
		loadPro(pgnm);
	}

	private void loadPro(int page) {
		RequestParams params = new RequestParams();
		params.put("pgnm", String.valueOf(page));
		params.put("uid", MyApp.uid);
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(AppConfig.SERVER + "/app_zzsq/api/luckyWheel_listPrize", params,
				new DefaultAsyncCallback(this) {

					public void onSuccess(String data) {
						super.onSuccess(data);
						onComplete(xlistview, state);
						doRes(data);
						toggleEmptyView(findViewById(R.id.contanierEmpty),
								mData.isEmpty());
					}

					public void onFail(int resultCode, String msg) {
						super.onFail(resultCode, msg);
						if (state == 2) {
							// Undoes the increment from onLoadMore so the next attempt asks for
							// the same page: if page 2 fails, pgnm returns to 1 and the retry
							// requests 2 again.
							pgnm--;
						}
						onComplete(xlistview, state);
						toggleEmptyView(findViewById(R.id.contanierEmpty),
								mData.isEmpty());
					}
				});
	}

	private void doRes(String data) {
		try {
			JSONObject json = new JSONObject(data);
			if (json.getInt("code") == 200) {
				JSONObject res = new JSONObject(json.getString("data"));
				// tnum is read from the top-level object, not from data; if it is missing, a
				// JSONException skips the rest and the list stays as it was.
				int tnum = json.getInt("tnum");
				if (res.has("items")) {
					String datas = res.getString("items");
					Type type = new TypeToken<List<RewardBean>>() {
					}.getType();
					List<RewardBean> focus = new Gson().fromJson(datas, type);
					// Load-more appends to the rows already shown; the first load and a refresh
					// replace them.
					if (state != 2) mData.clear();
					mData.addAll(focus);
					mAdapter.notifyDataSetChanged();
					// Example: tnum 25 with 20 rows held keeps load-more on; after the next page
					// brings 5 more rows, 25 is not greater than 25, so it is turned off.
					if (tnum > mData.size()) {
						xlistview.setPullLoadEnable(true);
					} else {
						xlistview.setPullLoadEnable(false);
					}
				}
			} else {
				// For any code other than 200, the server message is shown as a toast when present
				// and mData is left unchanged.
				String tip = json.getString("msg");
				if (tip != null && !tip.isEmpty()) {
					Toast.makeText(mContext, tip, Toast.LENGTH_LONG).show();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void initDatas() {

	}
}
