/*
 * Lists the user's repair requests in a pull-to-refresh list, and a tap on a row opens that
 * repair's detail screen. Each resume looks up the list view, attaches the pull and click
 * listeners, creates a fresh adapter over an empty list, and starts a first-page load. The pull
 * callbacks write the shared state and page counter, and the asynchronous response handler reads
 * state to choose between replacing and appending rows. The same state is then passed to
 * onComplete to stop the pull indicator.
 */
package com.ellaza.zchs.app.fragment.myproperty;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.RepairsBean;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.fragment.BaseFragment;
import com.ellaza.zchs.app.fragment.adapter.PropertyRepairsAdapter;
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
 * 我的物业报修页面
 * @name RepairsFragment
 */
public class RepairsFragment extends BaseFragment {

	/**
	 * Page counter. It is set to 0 on first load and on refresh, and is incremented on each
	 * load-more.
	 */
	private int pgnum;
	// 0: first load, 1: refresh, 2: load more
	private int state;
	private XListView xListView;
	private List<RepairsBean> mData;
	private PropertyRepairsAdapter mAdapter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_my_property_repairs,null);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void onResume() {
		super.onResume();
		// The order here is required: initViews assigns xListView, which initDatas then uses to
		// attach the adapter. Calling initDatas first would dereference a null list view.
		initViews();
		initDatas();
        firstLoad();
	}

	@Override
	protected void initViews() {
	    xListView = (XListView)findViewById(R.id.xlistview);
	    // Each gesture records its state before starting the request, because the callback reads
	    // that field later.
	    xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                state = 1;
                pgnum = 0;
                loadData();
            }

            @Override
            public void onLoadMore() {
                state = 2;
                pgnum++;
                loadData();
            }
        });
	    xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The item id is cast to int and used as an index into mData. Negative ids are
                // ignored, and any other id sends that row's repairId as KEY_ID to the repair
                // detail screen.
                int n = (int) id;
                if (n >= 0) {
                    Intent intent = AppIntent.getRepairDetailActivity(mContext);
                    intent.putExtra("KEY_ID", mData.get(n).getRepairId());
                    startActivity(intent);
                }
            }
        });
	}

	@Override
	protected void initDatas() {
		mData = new ArrayList<RepairsBean>();
        mAdapter = new PropertyRepairsAdapter(mContext, mData);
        xListView.setAdapter(mAdapter);
	}
	/********************************* 网络加载 **********************************/
    private void firstLoad() {
        pgnum = 0;
        state=0;
        mData.clear();
        mAdapter.notifyDataSetChanged();
        xListView.fisrtRefresh();
        loadData();
    }
    private void loadData(){
    	AsyncHttpClientUtil.getInstance(mContext).PropertyRepiars(new DefaultAsyncCallback(mContext){
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                doRes(response);
                // Evaluated after doRes has updated mData, so the empty placeholder matches the
                // current rows. A failed request leaves the existing rows in place.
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
    /**
     * Only a response whose code is 200 changes the list. The items string under data is
     * deserialized as a list of RepairsBean.
     */
    private void doRes(String response){
        try {
            JSONObject json = new JSONObject(response);
            if (json.getInt("code") == 200) {
                String items = json.getJSONObject("data").getString("items");
                Type typeOfT = new TypeToken<List<RepairsBean>>() {}.getType();
                List<RepairsBean> temp = new Gson().fromJson(items, typeOfT);
                // Load more (state 2) keeps the existing rows and appends the new ones. First load
                // and refresh discard them. For example, 15 rows plus a load-more response of 5
                // gives 20, while a refresh response of 5 gives 5.
                if (state != 2) {
                    mData.clear();
                }
                mData.addAll(temp);
                mAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }finally{
            // The finally block guarantees the pull header or footer is released whether parsing
            // succeeded, failed, or the code was not 200.
            onComplete(xListView, state);
        }
    }
}
