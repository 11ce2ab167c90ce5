/*
 * Shows a pull-to-refresh list of ZjBean entries fetched for MyApp.uid. onActivityCreated sets up
 * the list view and adapter, then starts the first load; later loads come only from
 * pull-to-refresh. Each load is a GET, and doRes parses the JSON reply into the shared mData list
 * that the adapter shows. The state field marks a request as the first load (0) or a refresh (1)
 * and is passed to onComplete when the request ends.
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
import com.ellaza.zchs.app.enjoy.adapter.KLSFCjListAdapter;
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

public class KLSFCjListFragment extends BaseFragment {
	private XListView xListView;
	private List<ZjBean> mData;
	private KLSFCjListAdapter mAdapter;
	/**
	 * Set to 0 before the first load and 1 before each refresh; the request callbacks read it.
	 */
	private int state;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_klsf_cj_list, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initViews must run first because initDatas uses xListView.
		initViews();
		initDatas();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void initViews() {
		xListView = (XListView)getView().findViewById(R.id.xlistview);
		xListView.setPullRefreshEnable(true);
		xListView.setPullLoadEnable(false);

		// The adapter keeps this same list instance, so doRes refills it in place rather than
		// replacing it.
		mData = new ArrayList<>();
		mAdapter = new KLSFCjListAdapter(getActivity(),mData);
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

	private void loadZj(){
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);

		AsyncHttpClientUtil.getInstance(getActivity()).get(AppConfig.SERVER + "/app_zzsq/api/ndbGet_betListym", params, new DefaultAsyncCallback(getActivity()){
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				doRes(content);
			}

			@Override
			public void onFail(int errCode,String content) {
				super.onFail(errCode,content);
				// A failed request still reaches onComplete with the current state.
				onComplete(xListView, state);
			}

			@Override
			public void sendStartMessage() {
				super.sendStartMessage();
				// Only the first load waits one second before its request starts.
				if(state == 0) {
					try {
						Thread.sleep(1 * 1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	private void doRes(String content){
		try {
			JSONObject object = new JSONObject(content);
			int code = object.getInt("code");
			// Any other code shows the server's msg as a toast and leaves the list unchanged.
			if(code == 200){
				// data arrives as a string and is parsed again; Gson then turns its items string
				// into ZjBean objects.
				JSONObject object1 = new JSONObject(object.getString("data"));
				String items = object1.getString("items");
				Type type = new TypeToken<List<ZjBean>>() {}.getType();
				List<ZjBean> list = new Gson().fromJson(items, type);
				mData.clear();
				mData.addAll(list);
				mAdapter.notifyDataSetChanged();
			}else{
				Toast.makeText(getActivity(), object.getString("msg"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
		} finally{
			// Runs after every parsed reply, whether it is code 200, another code or a
			// JSONException, so onComplete follows each successful response.
			onComplete(xListView, state);
		}
	}

	
}
