/*
 * Shows the user's withdrawal records in a pull-to-refresh list that pages through ListWithdraw
 * results from the server. Pull-down resets to page 0 and pull-up asks for the next page. The
 * state and pgnum fields are shared between the list listener and the network callbacks. state
 * decides whether a response replaces or appends to mData, and the response's total decides
 * whether load-more stays enabled. After every request the empty view is shown if mData holds no
 * rows.
 */
package com.ellaza.zchs.app.withdraw.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.WithdrawBean;
import com.ellaza.zchs.app.fragment.BaseFragment;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.widget.xlistview.XListView;
import com.ellaza.zchs.app.withdraw.adapter.MyWithdrawListAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WithDrawListFagment extends BaseFragment {
    /** 刷新状态 0 默认, 1 刷新, 2 加载更多 */
    private int state = 0;
    /** 页码 */
    private int pgnum = 0;
    private XListView xListView;
    /** 提现记录列表 */
    private List<WithdrawBean> mData;
    private MyWithdrawListAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated with a null root, so the container's layout parameters are not applied to this
        // view.
        View root = inflater.inflate(R.layout.fragment_withdraw_list,  null);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    
    @Override
    public void onResume() {
        // The full setup runs on every resume, not only the first, so coming back rebuilds the
        // adapter and reloads from page 0. initViews must run before initDatas because initDatas
        // uses xListView.
        super.onResume();
        initViews();
        initDatas();
        firstLoad();
    }

    protected void toggleEmptyView(View emptyContanier, boolean isShow) {
        emptyContanier.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initViews() {
        toggleEmptyView(findViewById(R.id.contanierEmpty), false);
        xListView = (XListView) findViewById(R.id.xlistview);
        // Load-more starts off; doRes turns it on only when the server's total exceeds the rows
        // already held.
        xListView.setPullLoadEnable(false);
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            public void onRefresh() {
                state = 1;
                pgnum = 0;
                loadData();
            }
            
            public void onLoadMore() {
                state = 2;
                // The page index is advanced before the request; a failed load-more rolls it back
                // in onFail, so the next attempt asks for the same page again.
                ++pgnum;
                loadData();
            }
        });
    }
    
    @Override
    protected void initDatas() {
        mData = new ArrayList<WithdrawBean>();
        mAdapter = new MyWithdrawListAdapter(mContext, mData);
        xListView.setAdapter(mAdapter);
    }

    private void firstLoad(){
        // Clearing and notifying first keeps stale rows off screen while page 0 loads; state 0
        // makes doRes replace the rows rather than append.
        pgnum = 0;
        state = 0;
        mData.clear();
        mAdapter.notifyDataSetChanged();
        xListView.fisrtRefresh();
        loadData();
    }
    
    private void loadData() {
        AsyncHttpClientUtil.getInstance(mContext).ListWithdraw(pgnum, new DefaultAsyncCallback(mContext){
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                doRes(data);
                toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
            }
            @Override
            public void onFail(int code, String data) {
                super.onFail(code, data);
                if (state == 2) {
                    --pgnum;
                }
                // doRes is not reached on failure, so the list's refresh or load-more indicator is
                // stopped here instead.
                onComplete(xListView, state);
                toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
            }
        });
    }

    /**
     * Only code 200 changes the list, but the finally block stops the indicator for every outcome,
     * a JSON error included. For example, with total 25 and 20 rows held, load-more stays on; once
     * all 25 are held, it turns off.
     */
    private void doRes(String data){
        try {
            JSONObject root = new JSONObject(data);
            int code = root.getInt("code");
            if (200 == code) {
                JSONObject datas = root.getJSONObject("data");
                int totalNum = datas.getInt("total");
                String items = datas.getString("items");
                // The anonymous TypeToken subclass keeps the generic List<WithdrawBean> type, so
                // Gson builds WithdrawBean elements.
                Type type = new TypeToken<List<WithdrawBean>>(){}.getType();
                List<WithdrawBean> hoursItems = new Gson().fromJson(items, type);
                // Refresh (1) and the first load (0) replace the rows; only load-more (2) appends.
                if(state != 2){
                    mData.clear();
                }
                mData.addAll(hoursItems);
                if(totalNum > mData.size()){
                    xListView.setPullLoadEnable(true);
                }else{
                    xListView.setPullLoadEnable(false);
                }
                mAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }finally{
            onComplete(xListView, state);
        }
    }

}
