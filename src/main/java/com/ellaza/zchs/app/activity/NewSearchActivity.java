/*
 * Runs keyword searches with paged results and keeps a stored search history. A query that is
 * typed or picked from history goes through search, which records it, swaps the history panel for
 * the result list and loads page 0. Pull-to-refresh and load-more then reuse the stored keyword,
 * setting pgnm and state first. doRes either replaces or appends results depending on state, and
 * tapping a result opens a seller screen chosen by its type.
 */
package com.ellaza.zchs.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.adapter.SearchAdapter;
import com.ellaza.zchs.app.adapter.SearchHistoryAdapter;
import com.ellaza.zchs.app.bean.SearchBean;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.database.DBManager;
import com.ellaza.zchs.app.database.SSearchHandler;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.util.TextUtil;
import com.ellaza.zchs.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全局搜索：输入或点历史记录，结果列在下方，点结果进入商家
 */
public class NewSearchActivity extends BaseActivity {
	private SSearchHandler mSearchHandler;
	private SearchHistoryAdapter mSearchHiAdapter;
	private EditText keyEdit;
	private View historyView;
	private XListView xListView;
	private List<SearchBean> mData;
	private SearchAdapter mAdapter;
	/**
	 * The last query that was submitted. Refresh and load-more use this value, not the edit box,
	 * so changing the text alone does not change what gets paged.
	 */
	private String keywords;
	/**
	 * Zero-based page number sent with the next request.
	 */
	private int pgnm;
	/**
	 * 0 means a new search, 1 a pull-to-refresh and 2 a load-more. doRes appends only when this is
	 * 2, and onFail rolls pgnm back only when this is 2.
	 */
	private int state;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_search);
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mSearchHandler = DBManager.getInstance(mContext).getSSearchHandler();
		keyEdit = (EditText) findViewById(R.id.keyEdit); // 请输入关键字
		findViewById(R.id.submitBtn).setOnClickListener(new View.OnClickListener() { // 搜索
			@Override
			public void onClick(View v) {
				search(keyEdit.getText().toString().trim());
			}
		});
		historyView = findViewById(R.id.historyView);
		ListView listView = (ListView) historyView.findViewById(R.id.HistoryList);
		// The adapter reads its entries through the handler, so after any database write it only
		// needs notifyDataSetChanged.
		mSearchHiAdapter = new SearchHistoryAdapter(mSearchHandler, mContext);
		listView.setAdapter(mSearchHiAdapter);
		mSearchHiAdapter.setOnSearchHistoryListener(new SearchHistoryAdapter.SearchHistoryListener() {
			@Override
			public void onClick(String info) {
				keyEdit.setText(info);
				search(info);
			}
		});

		mData = new ArrayList<SearchBean>();
		mAdapter = new SearchAdapter(mData, mContext);
		xListView = (XListView) findViewById(R.id.xlistview);
		xListView.setAdapter(mAdapter);
		xListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				pgnm = 0;
				state = 1;
				loadData();
			}

			@Override
			public void onLoadMore() {
				pgnm++;
				state = 2;
				loadData();
			}
		});
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Looks the item up by row id, not by position, so the adapter's ids must equal
				// indices into mData.
				SearchBean bean = mData.get((int) id);
				Intent intent;
				// 商家类型 1：活动，2：商品，其它：信息
				if (bean.getType() == 1) {
					// Each target reads its own extra. The activity page gets SID_KEY as a string,
					// the product list gets KEY_SID and the detail page gets SID_KEY, both with
					// the raw sid.
					intent = AppIntent.getTSellerHotActivity(mContext);
					intent.putExtra("SID_KEY", String.valueOf(bean.getSid()));
				} else if (bean.getType() == 2) {
					intent = AppIntent.getProductListActivity(mContext);
					intent.putExtra("KEY_SID", bean.getSid());
				} else {
					intent = AppIntent.getISellerDetailActivity(mContext);
					intent.putExtra("SID_KEY", bean.getSid());
				}
				startActivity(intent);
			}
		});

		historyView.findViewById(R.id.clearBtn).setOnClickListener(new View.OnClickListener() { // 清空历史
			@Override
			public void onClick(View v) {
				// Deletes every stored entry, then redraws the panel from the now-empty store.
				mSearchHandler.DelAll();
				mSearchHiAdapter.notifyDataSetChanged();
			}
		});
		findViewById(R.id.Nav_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initDatas() {
		mSearchHiAdapter.notifyDataSetChanged();
		// Results stay hidden and the empty view stays off until the first search, so only the
		// history shows at start.
		xListView.setVisibility(View.GONE);
		toggleEmptyView(findViewById(R.id.contanierEmpty), false);
	}

	/**
	 * Blank input, already trimmed by the button handler, does nothing. Any other query is saved
	 * to history before the request is sent.
	 */
	private void search(String info) {
		if (TextUtil.isEmpty(info)) {
			return;
		}
		collapseSoftInputMethod(keyEdit);
		mSearchHandler.AddSearchHistory(info);
		mSearchHiAdapter.notifyDataSetChanged();
		keywords = info;
		historyView.setVisibility(View.GONE);
		xListView.setVisibility(View.VISIBLE);
		// Old results are cleared at once, so a new query never shows the previous list while it
		// loads.
		mData.clear();
		mAdapter.notifyDataSetChanged();
		// Starts paging afresh: page 0 with state 0, so doRes replaces the list rather than
		// appending.
		pgnm = 0;
		state = 0;
		xListView.fisrtRefresh();
		xListView.setPullRefreshEnable(true);
		loadData();
	}

	private void loadData() {
		AsyncHttpClientUtil.getInstance(mContext).Search(keywords, pgnm,
				new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						doRes(s);
						onComplete(xListView, state);
						// The empty view follows the whole list, so a later page with no items
						// still leaves earlier results on screen.
						toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
					}

					@Override
					public void onFail(int code, String s) {
						super.onFail(code, s);
						// A failed load-more undoes its increment. For example, pgnm went from 2
						// to 3 in onLoadMore and drops back to 2, so the next pull asks for page 3
						// again.
						if (state == 2)
							pgnm--;
						onComplete(xListView, state);
					}
				});
	}

	private void doRes(String s) {
		try {
			JSONObject json = new JSONObject(s);
			if (json.getInt("code") == 200) {
				JSONObject data = json.getJSONObject("data");
				Type typeOfT = new TypeToken<List<SearchBean>>() {
				}.getType();
				List<SearchBean> temp = new Gson().fromJson(data.getString("items"), typeOfT);
				// Refresh and a new search replace the list; load-more appends to it.
				if (state != 2)
					mData.clear();
				mData.addAll(temp);
				// Load-more stays on only while pages come back full. With pageSize 10, a page of
				// 10 items allows another pull, while a page of 7 turns it off.
				xListView.setPullLoadEnable(temp.size() >= data.getInt("pageSize"));
				mAdapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
