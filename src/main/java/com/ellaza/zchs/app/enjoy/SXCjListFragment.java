/*
 * Shows a pull-to-refresh list of ZjBean records fetched from the server for the current
 * MyApp.uid. onActivityCreated builds the list and adapter, then makes the first request with
 * state 0. Each pull sets state 1 and requests again. Every successful reply replaces the whole
 * list, and state is passed to onComplete after every reply, whether it succeeded or failed.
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
import com.ellaza.zchs.app.enjoy.adapter.SXCjListAdapter;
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

public class SXCjListFragment extends BaseFragment {

	private XListView xListView;
	private List<ZjBean> mData;
	private SXCjListAdapter mAdapter;
	/**
	 * 0 for the first load started by initDatas and 1 for a user pull; sendStartMessage reads it,
	 * and it is passed to onComplete.
	 */
	private int state;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with a null root means the layout's own root layout params are not applied
		// against a parent.
		return inflater.inflate(R.layout.fragment_sx_cj_list, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
		initDatas();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void initViews() {
		xListView = (XListView) getView().findViewById(R.id.xlistview);
		xListView.setPullRefreshEnable(true);
		// Loading more is disabled, so onLoadMore stays empty and each reply replaces the rows
		// rather than appending to them.
		xListView.setPullLoadEnable(false);
		
		mData = new ArrayList<ZjBean>();
		mAdapter = new SXCjListAdapter(getActivity(), mData);
		xListView.setAdapter(mAdapter);
		xListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				state = 1;
				loadZj();
			}

			@Override
			public void onLoadMore() {
			}
		});
		
	}

	@Override
	protected void initDatas() {
		state = 0;
		xListView.fisrtRefresh();
		
		loadZj();
	}

	private void loadZj() {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		AsyncHttpClientUtil.getInstance(getActivity()).get(AppConfig.SERVER + "/app_zzsq/api/ndbGet_betList12", params, new DefaultAsyncCallback(getActivity()) {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				doRes(t);
			}
			@Override
			public void onFail(int returnCode, String msg) {
				super.onFail(returnCode, msg);
				onComplete(xListView, state);
			}
			@Override
			public void sendStartMessage() {
				super.sendStartMessage();
				// Only the first load pauses, for one second, on whatever thread calls
				// sendStartMessage; pulls start at once.
				if(state == 0) {					
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	private void doRes(String t) {
		try {
			JSONObject json = new JSONObject(t);
			if(json.getInt("code") == 200){
				// data is read as text and parsed a second time to reach items, whose JSON array
				// text is then handed to Gson.
				String data = new JSONObject(json.getString("data")).getString("items");
				Type typeOfT = new TypeToken<List<ZjBean>>(){}.getType();
				List<ZjBean> temp = new Gson().fromJson(data, typeOfT);
				// Clearing and refilling keeps the same list instance the adapter was built with,
				// so notifyDataSetChanged sees the new rows.
				mData.clear();
				mData.addAll(temp);
				mAdapter.notifyDataSetChanged();
			}else{
				Toast.makeText(getActivity(), json.getString("msg"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
		} finally {
			// Runs after success, after a non-200 code and after a swallowed JSONException alike.
			onComplete(xListView, state);
		}
	}
	
}
