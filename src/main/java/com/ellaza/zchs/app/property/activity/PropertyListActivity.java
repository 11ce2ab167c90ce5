/*
 * Lists property fee bills for the company id, user name and ID passed in by PropertyFeeActivity.
 * onCreate reads those extras before initViews and initDatas, because every request sends them.
 * The first load and each pull-to-refresh call loadListProperty, and a successful reply replaces
 * the whole list. Load-more is disabled. Tapping a bill opens the detail screen with its bill id
 * and the user ID.
 */
package com.ellaza.zchs.app.property.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.bean.PropertyListBean;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.property.adapter.PropertyListAdapter;
import com.ellaza.zchs.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PropertyListActivity extends BaseActivity {
    public static final String KEY_PROPERTY_ID = "KEY_PROPERTY_ID";
    public static final String KEY_USER_NAME = "KEY_USER_NAME";
    public static final String KEY_USER_ID = "KEY_USER_ID";

    private XListView xlistview;
    private PropertyListAdapter mAdapter;
    private List<PropertyListBean> mData;
    /**
     * Passed to onComplete to say which action finished: 0 for the initial load from initDatas, 1
     * for a pull-to-refresh.
     */
    private int state;
    private int cid;
    private String uName;
    private String uId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_list);
        // A missing company id defaults to 0 and is still sent.
        cid = getIntent().getIntExtra(KEY_PROPERTY_ID, 0);
        uName = getIntent().getStringExtra(KEY_USER_NAME);
        uId = getIntent().getStringExtra(KEY_USER_ID);
        initNav("物业缴费列表", 0, 0);
        initNavHeader();
        initViews();
        initDatas();
    }

    @Override
    protected void initViews() {
        // The empty view starts hidden and is set again from mData.isEmpty() after each success or
        // failure.
        toggleEmptyView(findViewById(R.id.contanierEmpty), false);
        mData = new ArrayList<>();
        mAdapter = new PropertyListAdapter(mContext, mData);
        xlistview = (XListView) findViewById(R.id.xlistview);
        xlistview.setPullLoadEnable(false);
        xlistview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                state = 1;
                loadListProperty();
            }

            @Override
            public void onLoadMore() {
            }
        });
        xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Negative ids, which ListView reports for header or footer rows, are skipped.
                // Other ids are taken as indices into mData.
                int which = (int) id;
                if (which >= 0) {
                    PropertyListBean plb = mData.get(which);
                    Intent intent = AppIntent.getPropertyListDetailActivity(mContext);
                    intent.putExtra("KEY_BILL_ID",plb.getBillId());
                    intent.putExtra(KEY_USER_ID,uId);
                    startActivity(intent);

                }
            }
        });
        xlistview.setAdapter(mAdapter);
    }

    @Override
    protected void initDatas() {
        state = 0;
        mData.clear();
        // The list is cleared before the first request, so the screen starts with no rows until a
        // reply is handled.
        xlistview.fisrtRefresh();
        loadListProperty();
    }

    private void loadListProperty() {
        AsyncHttpClientUtil.getInstance(mContext).loadPropertyList(
                String.valueOf(cid),
                uName,
                uId,
                "",
                "",
                new DefaultAsyncCallback(this) {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        doListProperty(s);
                        toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
                    }

                    @Override
                    public void onFail(int code, String s) {
                        super.onFail(code, s);
                        // On failure the current list is kept, and onComplete is still called with
                        // the current state, as on success.
                        onComplete(xlistview, state);
                        toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
                    }
                }
        );
    }

    private void doListProperty(String s) {
        try {
            JSONObject response = new JSONObject(s);
            if (response.getInt("code") == 200) {
                JSONObject data = new JSONObject(response.getString("data"));
                // items is taken as text and parsed by Gson into PropertyListBean objects. A code
                // 200 reply replaces the list entirely, while other codes or a JSONException leave
                // it unchanged.
                String items = data.getString("items");
                Type typeOfT = new TypeToken<List<PropertyListBean>>() {
                }.getType();
                List<PropertyListBean> citiesTemp = new Gson().fromJson(items, typeOfT);
                mData.clear();
                mData.addAll(citiesTemp);
                mAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // The finally block calls onComplete whether parsing succeeded, failed or the code was
            // not 200, matching the failure path.
            onComplete(xlistview, state);
        }
    }


}
