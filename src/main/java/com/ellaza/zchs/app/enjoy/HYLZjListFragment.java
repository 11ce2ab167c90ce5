/*
 * Shows a paged list of records fetched from the server, with pull-to-refresh and load-more.
 * loadZj sends the request for one page and doRes parses the reply. Depending on state, doRes
 * either replaces the list or appends to it. It then turns load-more on only while the server
 * reports more records than are held. pgnum tracks the last page loaded and only advances after an
 * appended page succeeds.
 */
package com.ellaza.zchs.app.enjoy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ellaza.zchs.app.MyApp;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.ZjBean;
import com.ellaza.zchs.app.constants.AppConfig;
import com.ellaza.zchs.app.enjoy.adapter.HYLZjListAdapter;
import com.ellaza.zchs.app.fragment.BaseFragment;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HYLZjListFragment extends BaseFragment {

	private XListView xListView;
	
	private List<ZjBean> mData;
	
	private HYLZjListAdapter mAdapter;
	
	/**
	 * state is 0 for the first load, 1 for a pull refresh and 2 for load-more; pgnum is the
	 * highest page already merged into mData.
	 */
	private int state, pgnum;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_hyl_zj_list, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		initViews();
		xListView.fisrtRefresh();
		// The first load runs here directly, since initDatas is empty.
		pgnum = 1;
		loadZj(pgnum);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * 初始化
	 */
	@Override
	protected void initDatas() {
		
	}
	
	/**
	 * 初始化界面
	 */
	@Override
	protected void initViews() {
		xListView = (XListView) getView().findViewById(R.id.xlistview);
		xListView.setPullRefreshEnable(true);
		xListView.setPullLoadEnable(false);
		
		mData = new ArrayList<ZjBean>();
		
		mAdapter = new HYLZjListAdapter(getActivity(), mData);
		
		xListView.setAdapter(mAdapter);
		
		xListView.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				state = 1;
				// A refresh starts again from page 1 and replaces the list.
				pgnum = 1;
				loadZj(pgnum);
			}
			
			@Override
			public void onLoadMore() {
				state = 2;
				// Load-more asks for the next page but leaves pgnum alone; doRes increments it
				// only when that page arrives.
				loadZj(pgnum+1);
			}
		});
	}
	
	/**
	 * 加载中奖记录
	 */
	private void loadZj(int page) {
		RequestParams params = new RequestParams();
		// Page 1 is requested without pgnm, so the server's default applies; later pages send the
		// number as text.
		if (page > 1) {
			params.put("pgnm", String.valueOf(page));
		}
		params.put("uid", MyApp.uid);
		AsyncHttpClientUtil.getInstance(getActivity()).get(
				AppConfig.SERVER + "/app_zzsq/api/ndbGet_betList", params,
				new DefaultAsyncCallback(getActivity()) {
					@Override
					public void onSuccess(String text) {
						super.onSuccess(text);
						doRes(text);
					}

					@Override
					public void onFail(int code, String message) {
						super.onFail(code, message);
						onComplete(xListView, state);
					}

					@Override
					public void sendStartMessage() {
						super.sendStartMessage();
						if (state == 0) {
							try {
								// 如果第一次刷新则要等待1s
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}
	
	/**
	 * 解析返回数据
	 */
	private void doRes(String text) {
		try {
			JSONObject json = new JSONObject(text);
			if (json.getInt("code") == 200) {
				JSONObject res = new JSONObject(json.getString("data"));
				
				String items = res.getString("items");
				int tnum = res.getInt("size");
				
				Type typeOfT = new TypeToken<List<ZjBean>>() {
				}.getType();
				List<ZjBean> pros = new Gson().fromJson(items, typeOfT);

				// Every state except load-more clears the list first. Load-more keeps the old rows
				// and records that one more page is now held.
				if (state != 2) {
					mData.clear();
				} else {
					pgnum++;
				}

				mData.addAll(pros);
				mAdapter.notifyDataSetChanged();

				// size is the server's total count. Example: with size 25 and 10 rows held,
				// load-more is turned on; after the third page brings 25 rows it is turned off.
				if (tnum > mData.size()) {
					// 可以显示加载更多
					xListView.setPullLoadEnable(true);
				} else {
					xListView.setPullLoadEnable(false);
				}
			} else {
				Toast.makeText(getActivity(), json.getString("msg"),
						Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
		} finally {
			// Called on every outcome, including error codes and parse failures, so the list's
			// refresh or load-more indicator always finishes.
			onComplete(xListView, state);
		}
	}
}
