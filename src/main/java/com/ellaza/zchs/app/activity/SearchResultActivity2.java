/*
 * Lists paged search results for the keyword passed in the KEYWORDS extra. The state field tells
 * the one callback in loadData which request is running: 0 for the first load, 1 for
 * pull-to-refresh, 2 for load-more. doRes uses it to choose between replacing and appending, and
 * onFail uses it to undo the page increment. With no keyword, no request is made and both pull
 * gestures are disabled.
 */
package com.ellaza.zchs.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.adapter.SearchAdapter2;
import com.ellaza.zchs.app.bean.SearchBean2;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.util.TextUtil;
import com.ellaza.zchs.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultActivity2 extends BaseActivity {
    private XListView xListView;
    private List<SearchBean2> mData;
    private SearchAdapter2 mAdapter;
    /**
     * Zero-based page index sent with each request; load-more increments it before the call and a
     * failure rolls it back.
     */
    private int pgnm;
    private String keywords;
    private int state;
    public static final String KEYWORDS = "KEYWORDS";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchresult);
        initNavHeader();
        initViews();
        initDatas();
    }

    @Override
    protected void initViews() {
        xListView = (XListView) findViewById(R.id.xlistview);
        mData = new ArrayList<SearchBean2>();
        mAdapter = new SearchAdapter2(mData, mContext);
        xListView.setAdapter(mAdapter);
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from page 0, and on success the list is replaced.
                pgnm = 0;
                state = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                pgnm++;
                state = 2;
                loadData();
            }
        });

        mAdapter.setOnSearchAdapter2Listener(new SearchAdapter2.SearchAdapter2Listener() {
            @Override
            public void onItem(SearchBean2 bean) {

            }
        });

        findViewById(R.id.Nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.SearchBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a new search screen on top; this screen stays in the back stack.
                Intent intent = AppIntent.getSearchActivity(mContext);
                startActivity(intent);
            }
        });
    }

    private void firstLoad() {
        // Clears old results and sets state 0 before any request, so doRes replaces the list
        // rather than appending to it.
        mData.clear();
        state = 0;
        xListView.fisrtRefresh();
        boolean flag = false;
        if (!TextUtil.isEmpty(keywords)) {
            flag = true;
            loadData();
        }
        // Pulls are enabled only when a keyword exists; doRes may later turn load-more off.
        xListView.setPullRefreshEnable(flag);
        xListView.setPullLoadEnable(flag);
    }

    @Override
    protected void initDatas() {
        keywords = getIntent().getStringExtra(KEYWORDS);
        TextView TitTxt = (TextView) findViewById(R.id.infoTxt);
        TitTxt.setText(keywords);
        firstLoad();
    }

    private void loadData() {
        AsyncHttpClientUtil.getInstance(mContext).Search2(keywords, pgnm,
                new DefaultAsyncCallback(mContext) {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        doRes(s);
                        onComplete(xListView, state);
                    }

                    @Override
                    public void onFail(int code, String s) {
                        super.onFail(code, s);
                        // Undoes the increment from onLoadMore so the same page is requested next
                        // time.
                        if (state == 2)
                            pgnm--;
                        onComplete(xListView, state);
                    }

                    @Override
                    public void sendStartMessage() {
                        super.sendStartMessage();
                        // Pauses the calling thread for one second, and only for the first load.
                        if (state == 0) {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    private void doRes(String s) {
        try {
            JSONObject json = new JSONObject(s);
            int code = json.getInt("code");
            if (code == 200) {
                JSONObject data = json.getJSONObject("data");
                String items = data.getString("items");
                int pagesize = data.getInt("pageSize");

                Type typeOfT = new TypeToken<List<SearchBean2>>() {
                }.getType();
                List<SearchBean2> temp = new Gson().fromJson(items, typeOfT);
                // Only load-more appends; the first load and refresh replace the list.
                if (state != 2)
                    mData.clear();
                mData.addAll(temp);
                // A full page means more may exist. With pageSize 10, for example, 10 items keep
                // load-more on and 7 turn it off.
                if (temp.size()  >= pagesize)
                    xListView.setPullLoadEnable(true);
                else
                    xListView.setPullLoadEnable(false);
                mAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
