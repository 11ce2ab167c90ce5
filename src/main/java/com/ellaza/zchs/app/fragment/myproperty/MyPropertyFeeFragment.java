/*
 * Shows the user's property-fee records in a pull-to-refresh list and opens a detail screen when a
 * row is tapped. Every resume rebuilds the list and adapter, wires the listeners, then loads the
 * first page. Pull gestures set the shared page counter and state before each request. The
 * response handler reads that state to decide whether to replace or append rows, and then hands it
 * to onComplete so the pull header or footer is stopped.
 */
package com.ellaza.zchs.app.fragment.myproperty;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.PayPropertyBean;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.fragment.BaseFragment;
import com.ellaza.zchs.app.fragment.adapter.PropertyFeeAdapter;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.util.AnimationUtil;
import com.ellaza.zchs.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的物业缴费页面
 * @name MyPropertyFeeFragment
 */
public class MyPropertyFeeFragment extends BaseFragment {

	/**
	 * Page counter. First load and refresh reset it to 0, and each load-more adds 1.
	 */
	private int pgnm;
	// 0: first load, 1: refresh, 2: load more
	private int state;
	private String key;
	private List<PayPropertyBean> mData;
	private PropertyFeeAdapter mAdapter;
    private XListView xListView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_my_property,null);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void onResume() {
		super.onResume();
		// initDatas must run before initViews: initDatas looks up xListView and initViews
		// registers listeners on it, so reversing them would use a null list view on the first
		// resume. Each resume starts from a new empty list and adapter.
		initDatas();
		initViews();
		firstLoad();
	}
	@Override
	protected void initViews() {
	    // Both gestures set state before loadData, because doRes and onComplete read state when
	    // the asynchronous response arrives.
	    xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                state = 1;
                pgnm = 0;
                loadData();
            }
            @Override
            public void onLoadMore() {
                state = 2;
                pgnm++;
                loadData();
            }
        });
	    xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The row id is used directly as an index into mData. Only non-negative ids open
                // the fee detail screen, with that row's oid passed as KEY_ID.
                int n = (int) id;
                if (n >= 0) {
                    Intent intent = AppIntent.getRepairFeeDetailActivity(mContext);
                    intent.putExtra("KEY_ID", mData.get(n).getOid());
                    startActivity(intent);
                }
            }
        });
	}

	@Override
	protected void initDatas() {
        xListView = (XListView)findViewById(R.id.xlistview);
        mData = new ArrayList<PayPropertyBean>();
        mAdapter = new PropertyFeeAdapter(mContext, mData);
        xListView.setAdapter(mAdapter);
	}

	/**
	 * Clears the shown rows and starts the refresh header before the request, so stale rows are
	 * not visible while the first page loads.
	 */
	private void firstLoad() {
	    pgnm = 0;
	    state=0;
        mData.clear();
        mAdapter.notifyDataSetChanged();
        xListView.fisrtRefresh();
        loadData();
    }
    private void loadData(){
		AsyncHttpClientUtil.getInstance(mContext).payProperty(new DefaultAsyncCallback(mContext){
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				doRes(response);
                // The empty view is toggled after doRes so it reflects the list as just updated.
                // On failure the list keeps whatever rows it already had.
                AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty),mData.isEmpty());
			}
            @Override
            public void onFail(int code, String message) {
                super.onFail(code, message);
                onComplete(xListView, state);
                AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty),mData.isEmpty());
            }
		});
	}
	private void doRes(String response){
	    try {
            JSONObject json = new JSONObject(response);
            if (json.getInt("code") == 200) {
                String items = json.getJSONObject("data").getString("items");
                Type typeOfT = new TypeToken<List<PayPropertyBean>>() {}.getType();
                List<PayPropertyBean> temp = new Gson().fromJson(items, typeOfT);
                // State 2 (load more) appends and any other state replaces. For example, with 10
                // rows shown and a response of 10 items, load more gives 20 rows and refresh gives
                // 10.
                if (state != 2) {
                    mData.clear();
                }
                System.out.println(temp.toString());
                mData.addAll(temp);
                System.out.println(mData.toString());
                mAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }finally{
            // Runs in finally so the list's loading indicator is stopped even when code is not 200
            // or the JSON cannot be parsed.
            onComplete(xListView, state);
        }
	}
}
