/*
 * Lists boutique group-buy products page by page in an XListView and opens a product's detail
 * screen on tap. pgnm and state are shared between the list listener and loadData's callback. The
 * first load and a pull refresh reset pgnm to 0 and replace the rows, while load-more increments
 * pgnm and appends. Load-more stays enabled only while the last page came back full, and
 * BaseActivity.onComplete closes whichever spinner the current state opened.
 */
package com.ellaza.zchs.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.adapter.BoutiqueAdapter;
import com.ellaza.zchs.app.bean.BoutiqueBean;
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

/**
 * 团购精品
 */
public class BoutiqueActivity extends BaseActivity {
	private XListView xListView;
	private List<BoutiqueBean> mData;
	private BoutiqueAdapter mAdapter;
	/**
	 * Page number sent to ProductBoutique, starting at 0.
	 */
	private int pgnm;
	/**
	 * 0 means first load, 1 pull refresh and 2 load-more. The response callback reads it to choose
	 * between clearing and appending, and to pick which spinner to stop.
	 */
	private int state;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_boutique);
		initNav("精品团购");
		initNavHeader();
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mData = new ArrayList<BoutiqueBean>();
		mAdapter = new BoutiqueAdapter(mData, mContext);
		xListView = (XListView) findViewById(R.id.xlistview);
		xListView.setAdapter(mAdapter);
		// Load-more stays off until a first page shows that more may exist.
		xListView.setPullLoadEnable(false);
		xListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				pgnm = 0;
				state = 1;
				loadData();
			}

			@Override
			public void onLoadMore() {
				// The page is incremented before the request; onFail steps it back so the next
				// load-more asks for the same page again.
				pgnm++;
				state = 2;
				loadData();
			}
		});
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = AppIntent.getIProductDetailActivity(mContext);
				intent.putExtra("PID_KEY", mData.get((int) id).getPid());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initDatas() {
		pgnm = 0;
		state = 0;
		xListView.fisrtRefresh();
		loadData();
	}

	private void loadData() {
		AsyncHttpClientUtil.getInstance(mContext).ProductBoutique(pgnm, new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json = new JSONObject(s);
					if (json.getInt("code") == 200) {
						JSONObject data = json.getJSONObject("data");
						Type typeOfT = new TypeToken<List<BoutiqueBean>>() {
						}.getType();
						List<BoutiqueBean> temp = new Gson().fromJson(data.getString("items"), typeOfT);
						// Only load-more keeps the rows already shown; states 0 and 1 replace
						// them.
						if (state != 2)
							mData.clear();
						mData.addAll(temp);
						// A short page marks the end. With a pageSize of 10, a reply of 7 items
						// turns load-more off, while 10 items keeps it on.
						xListView.setPullLoadEnable(temp.size() >= data.getInt("pageSize"));
						mAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// This runs even when the code is not 200 or parsing failed, so the spinner always
				// stops.
				onComplete(xListView, state);
				toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
			}

			@Override
			public void onFail(int code, String s) {
				super.onFail(code, s);
				// Undoes the increment from onLoadMore, so pgnm again names the last page that
				// loaded.
				if (state == 2)
					pgnm--;
				onComplete(xListView, state);
			}
		});
	}
}
