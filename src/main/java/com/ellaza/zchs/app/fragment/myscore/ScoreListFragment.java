/*
 * Shows a paged list of RechangeDetailBean records from reChangeInfo in an XListView, with
 * pull-to-refresh and load-more. Each resume rebuilds the views, the list and the adapter, then
 * firstLoad requests page 0. The listener and firstLoad set the shared state and pgnum fields
 * before loadData runs. The callback reads those fields to decide whether to replace or append
 * rows, whether to roll the page back, and which completion to pass to onComplete. After each
 * response the empty placeholder is shown only when no rows are held.
 */
package com.ellaza.zchs.app.fragment.myscore;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.RechangeDetailBean;
import com.ellaza.zchs.app.fragment.BaseFragment;
import com.ellaza.zchs.app.fragment.adapter.RechangeInfoAdapter;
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

public class ScoreListFragment extends BaseFragment {
    private XListView xListView;
    /**
     * Zero-based page number sent with each request; firstLoad and refresh reset it to 0.
     */
    private int pgnum;
    /**
     * 0 for the first load, 1 for pull-to-refresh, 2 for load-more; the callback reads it, and it
     * is passed to onComplete.
     */
    private int state;
    private List<RechangeDetailBean> mData;
    private RechangeInfoAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_score_list, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Order matters: initDatas attaches its adapter to the xListView found in initViews, and
        // firstLoad needs both the list and the adapter.
        initViews();
        initDatas();
        firstLoad();
    }

    @Override
    protected void initViews() {
        // Hides the placeholder until a response says whether any rows exist.
        toggleEmptyView(findViewById(R.id.contanierEmpty), false);
        xListView = (XListView) findViewById(R.id.xlistview);
        // Load-more starts off; doRes turns it on only when the server total exceeds the rows
        // held.
        xListView.setPullLoadEnable(false);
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
                // The page is advanced before the request and is rolled back in onFail, so a
                // failed load-more retries that page on the next try.
                pgnum++;
                loadData();
            }
        });
    }
    protected void toggleEmptyView(View emptyContanier, boolean isShow) {
        emptyContanier.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initDatas() {
        mData = new ArrayList<>();
        mAdapter = new RechangeInfoAdapter(mContext, mData);
        xListView.setAdapter(mAdapter);
    }

    private void firstLoad() {
        pgnum = 0;
        state = 0;
        // Drops the rows from the previous resume, so the list shows empty while page 0 is
        // fetched.
        mData.clear();
        mAdapter.notifyDataSetChanged();
        xListView.fisrtRefresh();
        loadData();
    }

    private void loadData() {
        AsyncHttpClientUtil.getInstance(mContext).reChangeInfo(pgnum,
                new DefaultAsyncCallback(mContext) {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        doRes(s);
                        toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
                    }

                    @Override
                    public void onFail(int code, String s) {
                        super.onFail(code, s);
                        // Only load-more moved pgnum forward, so only that case steps it back. For
                        // example, a failed request for page 2 returns pgnum to 1.
                        if (state == 2) {
                            pgnum--;
                        }
                        onComplete(xListView, state);
                        toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
                    }
                });
    }

    private void doRes(String s) {
        try {
            JSONObject json = new JSONObject(s);
            if (json.getInt("code") == 200) {
                JSONObject data = json.getJSONObject("data");

                int totalNum = data.getInt("total");
                String items = data.getString("items");
                Type type = new TypeToken<List<RechangeDetailBean>>() {
                }.getType();
                List<RechangeDetailBean> temp = null;
                temp = new Gson().fromJson(items, type);

                // First load and refresh replace the rows; load-more appends to them.
                if (state != 2) {
                    mData.clear();
                }
                mData.addAll(temp);
                // For example, a total of 25 with 20 rows held leaves load-more on; once all 25
                // rows are held it is switched off.
                if (totalNum > mData.size()) {
                    xListView.setPullLoadEnable(true);
                } else {
                    xListView.setPullLoadEnable(false);
                }
                mAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs on parse errors and non-200 codes too, so the refresh or load-more indicator is
            // ended on those paths as well.
            onComplete(xListView, state);
        }
    }
}
