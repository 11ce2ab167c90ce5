/*
 * Shows the comments for one item, whose id arrives in the starting Intent under PID_KEY, as a
 * paged list with pull-to-refresh and load-more. The first load, a refresh and a load-more all set
 * the shared fields pgnm and state, then call loadCommData. That method fetches the page and
 * decides, from state, whether to replace or append the rows. Tapping a picture inside a comment
 * opens a scrolling image viewer with that comment's pictures.
 */
package com.ellaza.zchs.app.convert.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.ellaza.zchs.app.MyApp;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.bean.CommentBean;
import com.ellaza.zchs.app.bean.ImgBean;
import com.ellaza.zchs.app.constants.AppConfig;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.convert.adapter.ComDetailAdapter;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ComDetailActivity extends BaseActivity {

	private XListView xListView;
	private ComDetailAdapter mAdapter;

	/**
	 * Backing list shared with mAdapter; it is cleared or extended in place and then
	 * notifyDataSetChanged is called, so it must not be reassigned.
	 */
	private List<CommentBean> mData;

	/**
	 * Zero-based page index sent as pageIndex.
	 */
	private int pgnm;
	/**
	 * 0 means first load, 1 a pull-to-refresh, 2 a load-more; it chooses replace or append and is
	 * passed to onComplete.
	 */
	private int state;
	private String pid;
	public static final String PID_KEY = "PID_KEY";

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_com);
		initNavHeader();
		initNav("评价详情");
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		xListView = (XListView) findViewById(R.id.xlistview);
		mData = new ArrayList<CommentBean>();
		mAdapter = new ComDetailAdapter(mContext, mData);
		mAdapter.setOnCommenDetailListener(new ComDetailAdapter.onCommenDetailListener() {

			@Override
			public void onImageClick(int which, int pos) {
				if (mData != null && mData.size() > 0) {
					List<ImgBean> ibean = new ArrayList<ImgBean>();
					for (CommentBean.ImgItemsBean bean : mData.get(pos).getImgItems()) {
						ImgBean img = new ImgBean();
						img.setImg(bean.getImgUrl());
						ibean.add(img);
					}
					Intent intent = AppIntent.getScrollImgActivity(ComDetailActivity.this);
					intent.putExtra("KEY_IMG_POS", which);
					intent.putExtra("KEY_IMG_ITEMS", (Serializable) ibean);
					intent.putExtra("KEY_IMG_TITLE", "");
					startActivity(intent);
				}
			}
		});
		xListView.setAdapter(mAdapter);
		xListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				pgnm = 0;
				state = 1;
				loadCommData();
			}

			@Override
			public void onLoadMore() {
				// The index is raised before the request; onFail lowers it again, so a failed
				// load-more leaves the index on the last loaded page.
				pgnm++;
				state = 2;
				loadCommData();
			}
		});
	}

	@Override
	protected void initDatas() {
		pid = getIntent().getStringExtra(PID_KEY);
		firstLoad();
	}

	private void firstLoad() {
		pgnm = 0;
		state = 0;
		// The state is set before loadCommData so the response handler treats this as a first load
		// and replaces the rows.
		xListView.fisrtRefresh();
		loadCommData();
	}

	private void loadCommData() {
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		params.put("pid", pid);
		params.put("type", "2");
		params.put("pageIndex", String.valueOf(pgnm));
		AsyncHttpClient client = new AsyncHttpClient();
		String url = AppConfig.SERVER + "/app_zzsq/api/infoExchange_listComment";
		client.get(url, params, new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				System.out.println(s);
				try {
					JSONObject object = new JSONObject(s);
					// When code is not 200 the server's msg is shown and the rows stay as they
					// were; the finally block still calls onComplete.
					if (object.getInt("code") != 200) {
						Toast.makeText(mContext, object.getString("msg"),
								Toast.LENGTH_SHORT).show();
						return;
					}
					Type type = new TypeToken<List<CommentBean>>() {
					}.getType();
					List<CommentBean> temp = (List<CommentBean>) new Gson()
							.fromJson(
									object.getJSONObject("data").getString(
											"items"), type);
					int pagesize = object.getJSONObject("data").getInt(
							"pageSize");
					// the page index was already advanced in onLoadMore
					if (state != 2) {
						mData.clear();
					}
					// A full page means more may follow: with pageSize 10, a reply of 10 items
					// keeps load-more on, while 7 items turns it off.
					if (temp.size() >= pagesize) {
						xListView.setPullLoadEnable(true);
					} else {
						xListView.setPullLoadEnable(false);
					}
					mData.addAll(temp);
					mAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					// It runs on success, on a non-200 code and on a JSON error alike, so the list
					// is always told the load has ended.
					onComplete(xListView, state);
				}
			}

			@Override
			public void sendStartMessage() {
				super.sendStartMessage();
				try {
					// Every request is held for one second before it starts, whatever the state.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(int code, String s) {
				if (state == 2) {
					pgnm--;
				}
				onComplete(xListView, state);
			}
		});
	}

}
