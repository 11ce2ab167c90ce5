/*
 * Lists the user's table bookings page by page in an XListView and opens a booking's detail on
 * tap. The list loads in onResume, not onCreate, so it is reset and fetched again every time the
 * screen returns to the foreground. loadPro sends the request directly through AsyncHttpClient.
 * doRes uses the shared state field to decide whether to replace or append rows, and it advances
 * pgnm only after a load-more succeeds.
 */
package com.ellaza.zchs.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ellaza.zchs.app.MyApp;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.adapter.MyPreOrderListAdapter;
import com.ellaza.zchs.app.bean.MyPreOrderBean;
import com.ellaza.zchs.app.constants.AppConfig;
import com.ellaza.zchs.app.constants.AppIntent;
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

public class MyPreOrderActivity extends BaseActivity {

	/**
	 * Boolean extra. When true, the back button returns to the main activity instead of using the
	 * default back behaviour.
	 */
	public static final String KEY_TO_USER = "KEY_TO_USER";
	private XListView xlistview;
	private MyPreOrderListAdapter mAdapter;
	private List<MyPreOrderBean> mData;
	/**
	 * Index of the last page held. It is advanced only in doRes, so a failed load-more needs no
	 * rollback.
	 */
	private int pgnm;
	private int state;
	private Boolean isTOUser = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preorder_list);
		isTOUser = getIntent().getBooleanExtra(KEY_TO_USER, false);
		initNav("我的订桌", 0, 0);
		initViews();
	}

	@Override
	protected void leftNavBtnBack() {
		if (isTOUser) {
			Intent intent = AppIntent.getMainActivity(mContext);
			intent.putExtra("KEY_ACTION", 3);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		} else {
			super.leftNavBtnBack();
		}	
	};

	@Override
	protected void initViews() {		
		toggleEmptyView(findViewById(R.id.contanierEmpty), false);
		mData = new ArrayList<MyPreOrderBean>();
		mAdapter = new MyPreOrderListAdapter(mContext, mData);
		xlistview = (XListView) findViewById(R.id.xlistview);
		xlistview.setPullLoadEnable(false);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				pgnm = 0;
				state = 1;
				loadPro(pgnm);
			}

			@Override
			public void onLoadMore() {
				state = 2;
				// Requests the next page without changing pgnm; doRes increments it once rows
				// arrive.
				loadPro(pgnm + 1);
			}
		});

		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(android.widget.AdapterView<?> parent,
					View view, int position, long id) {
				int index = (int) id;
				if (index >= 0) {
					Intent intent = AppIntent
							.getMyPreOrderDetailActivity(mContext);
					// getDid must be a numeric string, because it is parsed to the int the detail
					// screen expects. The row id, not the position, indexes mData.
					intent.putExtra("KEY_ORDER_ID", Integer.parseInt(mData.get(index).getDid()));
					startActivity(intent);
				}
			};
		});

		xlistview.setAdapter(mAdapter);
	}

	@Override
	protected void initDatas() {
		pgnm = 0;
		state = 0;
		mData.clear();
		mAdapter.notifyDataSetChanged();
		loadPro(pgnm);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Also runs on first start, because onResume follows onCreate.
		initDatas();
	}

	private void loadPro(int page) {
		RequestParams params = new RequestParams();
		params.put("pageIndex", String.valueOf(page));
		params.put("u", MyApp.u);

		AsyncHttpClient client = new AsyncHttpClient();
		client.get(AppConfig.SERVER + "/app_zzsq/api/eatOrder_deskList", params,
				new DefaultAsyncCallback(this) {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						// Stops the refresh or load-more indicator before the rows are parsed, so
						// it ends even if doRes fails.
						onComplete(xlistview, state);
						doRes(content);
						toggleEmptyView(findViewById(R.id.contanierEmpty),
								mData.isEmpty());
					}

					@Override
					public void onFail(int errorNo, String strMsg) {
						super.onFail(errorNo, strMsg);
						onComplete(xlistview, state);
						toggleEmptyView(findViewById(R.id.contanierEmpty),
								mData.isEmpty());
					}
				});

	}

	private void doRes(String content) {
		try {
			JSONObject json = new JSONObject(content);
			if (json.getInt("code") == 200) {
				// data is read as a string and parsed again. This accepts it whether the server
				// sends an object or an encoded JSON string.
				JSONObject res = new JSONObject(json.getString("data"));
				int tnum = res.getInt("total");
				// A response without items clears the list on a first load or refresh. On a
				// load-more it leaves the rows, paging and load-more switch untouched.
				if (res.has("items")) {
					
					String data = res.getString("items");

					// 把Json串转成对象 - list
					Type type = new TypeToken<List<MyPreOrderBean>>() {
					}.getType();
					List<MyPreOrderBean> focus = new Gson().fromJson(data,
							type);

					if (state != 2) {
						mData.clear();
					} else {
						// Example: with pgnm at 0, a load-more asks for page 1. On success pgnm
						// becomes 1, so the next load-more asks for page 2.
						pgnm++;
					}
					mData.addAll(focus);
					mAdapter.notifyDataSetChanged();
					if (tnum > mData.size()) {
						xlistview.setPullLoadEnable(true);
					} else {
						xlistview.setPullLoadEnable(false);
					}
				}else{
					if (state != 2) {
						mData.clear();
					}				
					mAdapter.notifyDataSetChanged();
				}
			} else {
				// For a non-200 code, the server's msg is shown as a long toast. A missing msg
				// throws JSONException, which is only logged.
				String msg = json.getString("msg");
				if (msg != null && !msg.isEmpty())
					Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
