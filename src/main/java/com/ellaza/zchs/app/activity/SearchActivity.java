/*
 * Search entry screen. A keyword that is typed in, or tapped in the hot-search grid or the history
 * list, goes through AddDB, which opens SearchResultActivity2 with it and records it in the local
 * history. The history adapter is built on the same SSearchHandler, and each change to the store
 * is followed by notifyDataSetChanged so the list shows it. initViews must run before anything
 * touches the handler or adapters, since it creates them.
 */
package com.ellaza.zchs.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.adapter.HotSearchAdapter;
import com.ellaza.zchs.app.adapter.SearchHistoryAdapter;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.database.DBManager;
import com.ellaza.zchs.app.database.SSearchHandler;
import com.ellaza.zchs.app.dialog.LoadingDialog;
import com.ellaza.zchs.app.util.TextUtil;
import com.ellaza.zchs.app.widget.noscrollgridview.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {
	private List<String> mHotSearchData;
	private HotSearchAdapter mHotSearchAdapter;
	private SearchHistoryAdapter mSearchHiAdapter;
	private SSearchHandler mSearchHandler;
	private LoadingDialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mSearchHandler = DBManager.getInstance(mContext).getSSearchHandler();
		mLoadingDialog = new LoadingDialog(mContext);
		mHotSearchData = new ArrayList<String>();

		NoScrollGridView noScrollGridView = (NoScrollGridView) findViewById(R.id.HotSearch);
		mHotSearchAdapter = new HotSearchAdapter(mHotSearchData, mContext);
		noScrollGridView.setAdapter(mHotSearchAdapter);
		ListView listView = (ListView) findViewById(R.id.HistoryList);
		// Given the handler itself rather than a list; the code depends on notifyDataSetChanged
		// after each store change to update what is shown.
		mSearchHiAdapter = new SearchHistoryAdapter(mSearchHandler, mContext);
		listView.setAdapter(mSearchHiAdapter);
		mSearchHiAdapter.notifyDataSetChanged();

		mHotSearchAdapter.setOnHotSearchLisListener(new HotSearchAdapter.HotSearchLisListener() {
			@Override
			public void onClick(String info) {
				AddDB(info);
			}
		});

		mSearchHiAdapter.setOnSearchHistoryListener(new SearchHistoryAdapter.SearchHistoryListener() {
			@Override
			public void onClick(String info) {
				AddDB(info);
			}
		});

		final EditText keyEdit = (EditText) findViewById(R.id.keyEdit);
		findViewById(R.id.submitBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String info = keyEdit.getText().toString().trim();
				// The field is emptied before searching, so coming back from the results screen
				// shows a blank box.
				keyEdit.setText(null);
				AddDB(info);
			}
		});
		findViewById(R.id.clearBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes all stored history, then refreshes the list.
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
	}

	private void AddDB(String info) {
		// Empty input does nothing: no screen opens and nothing is stored. The submit button trims
		// before calling, so input of only spaces counts as empty there.
		if (!TextUtil.isEmpty(info)) {
			Intent intent = AppIntent.getSearchResultActivity2(mContext);
			intent.putExtra(SearchResultActivity2.KEYWORDS, info);
			startActivity(intent);
			// Stored after the results screen is started; a repeated keyword is passed to
			// AddSearchHistory again.
			mSearchHandler.AddSearchHistory(info);
			mSearchHiAdapter.notifyDataSetChanged();
		}
	}
}
