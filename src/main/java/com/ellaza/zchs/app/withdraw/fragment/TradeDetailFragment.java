/*
 * Pages through the user's transaction records in a pull-to-refresh XListView. Every resume
 * rebuilds the views, list and adapter, then loads page 0. Pull-down reloads page 0 and load-more
 * requests the next page. The state field tells doRes whether to replace the rows or append to
 * them. Load-more stays enabled only while the server's total is larger than the rows held, and
 * the empty view is updated after each response.
 */
package com.ellaza.zchs.app.withdraw.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.TradeDetailBean;
import com.ellaza.zchs.app.fragment.BaseFragment;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.widget.xlistview.XListView;
import com.ellaza.zchs.app.withdraw.adapter.TradeDetailListAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TradeDetailFragment extends BaseFragment {

    private XListView xListView;
    /**
     * Zero-based page index sent to ListTrade. It is reset to 0 by a first load or refresh and
     * advanced by load-more.
     */
    private int pgnum;
    private List<TradeDetailBean> mData;
    private TradeDetailListAdapter mAdapter;
    // 0: first load, 1: refresh, 2: load more
    private int state;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_trade_list, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Because all three steps run on each resume, coming back to this page drops every loaded
        // page and starts again from page 0.
        initViews();
        initDatas();
        firstLoad();
    }

    @Override
    protected void initViews() {

        // The empty view stays hidden until a response shows the list is empty.
        toggleEmptyView(findViewById(R.id.contanierEmpty), false);

        xListView = (XListView) findViewById(R.id.xlistview);
        // Load-more starts off and is turned on only by doRes when the server reports more rows
        // than are held.
        xListView.setPullLoadEnable(false);
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // State 1 makes doRes replace the rows rather than append.
                state = 1;
                pgnum = 0;
                loadData();
            }

            @Override
            public void onLoadMore() {
                state = 2;
                // The page is advanced before the request and is rolled back in onFail, so a
                // failed load-more is followed by a request for the same page.
                pgnum = pgnum + 1;
                loadData();
            }
        });
    }

    @Override
    protected void initDatas() {
        mData = new ArrayList<TradeDetailBean>();
        mAdapter = new TradeDetailListAdapter(mContext, mData);
        xListView.setAdapter(mAdapter);
    }

    private void firstLoad() {
        pgnum = 0;
        state = 0;
        // Clearing and notifying before the request keeps the rows of an earlier visit from
        // showing while page 0 loads.
        mData.clear();
        mAdapter.notifyDataSetChanged();
        xListView.fisrtRefresh();
        loadData();
    }

    protected void toggleEmptyView(View emptyContanier, boolean isShow) {
        emptyContanier.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }


    private void loadData() {
        AsyncHttpClientUtil.getInstance(mContext).ListTrade(pgnum, new DefaultAsyncCallback(mContext) {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);

                        doRes(s);
                        // Runs after doRes, so the empty check sees the rows just merged in.
                        toggleEmptyView(findViewById(R.id.contanierEmpty),mData.isEmpty());
                    }

                    @Override
                    public void onFail(int code, String s) {
                        super.onFail(code, s);
                        // Only load-more changed pgnum before the request, so only that case is
                        // undone.
                        if (state == 2) {
                            pgnum = pgnum - 1;
                        }
                        onComplete(xListView, state);
                        toggleEmptyView(findViewById(R.id.contanierEmpty),mData.isEmpty());
                    }
                }
        );
    }

    private void doRes(String s) {
        try {
            int totalNum;
            JSONObject json = new JSONObject(s);
            // Any other code leaves the rows and the load-more setting as they were. The finally
            // block still completes the list's refresh or load state.
            if (json.getInt("code") == 200) {
                JSONObject data = json.getJSONObject("data");
                totalNum = data.getInt("total");
                String items = data.getString("items");
                Type typeOfT = new TypeToken<List<TradeDetailBean>>() {
                }.getType();
                List<TradeDetailBean> temp = new Gson().fromJson(items, typeOfT);

                // States 0 and 1 replace the rows and state 2 appends. Example: with total 25 and
                // pages of 10, the first load holds 10 (25 > 10, load-more on). The next page
                // brings it to 20 (still on). The third brings it to 25 (not > 25, load-more off).
                if (state != 2) {
                    mData.clear();
                }
                mData.addAll(temp);

                if (totalNum > mData.size()) {
                    xListView.setPullLoadEnable(true);
                } else {
                    xListView.setPullLoadEnable(false);
                }
                mAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            // A body that is not the expected JSON is only logged. The rows stay unchanged and the
            // finally block still ends the list's loading state.
            e.printStackTrace();
        } finally {
            onComplete(xListView, state);
        }
    }
}
