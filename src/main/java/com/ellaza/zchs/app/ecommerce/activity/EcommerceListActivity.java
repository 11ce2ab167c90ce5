/*
 * Lists sellers of one type near the device, with pull-to-refresh and page-by-page loading. Each
 * load sends the type from the intent, the stored longitude,latitude pair and xid with a page
 * number; doRes then replaces or extends mData depending on state, enables loading more while the
 * server total exceeds what is held, and closes the refresh indicator. Tapping a row opens that
 * seller's product list.
 */
package com.ellaza.zchs.app.ecommerce.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ellaza.zchs.app.MyApp;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.bean.MarcketSellerBean;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.ecommerce.adapter.EcommerceListAdapter;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EcommerceListActivity extends BaseActivity {
    public static final String TYPE_KEY ="TYPE_KEY";
    private int type;
    private List<MarcketSellerBean> mData;
    private XListView xlistview;
    private EcommerceListAdapter mAdapter;
    /**
     * Last page number successfully loaded; the first page is 0.
     */
    private int pgnm;
    /**
     * 0 first load, 1 refresh, 2 load more; doRes appends only when it is 2 and clears the list
     * otherwise.
     */
    private int state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marcket_list);
        initNav("商家列表");
        initNavHeader();
        initViews();
        initDatas();
    }

    protected void initViews() {
        xlistview = (XListView) findViewById(R.id.xlistview);
        xlistview.setPullLoadEnable(false);
        mData = new ArrayList<MarcketSellerBean>();
        mAdapter = new EcommerceListAdapter(mContext, mData);
        xlistview.setAdapter(mAdapter);
        xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                // Uses the row id, not the position, to pick the seller; a negative id is ignored.
                int p = (int) l;
                if (p >= 0)
                    EcommerceListActivity.this.onItemClick(mData.get(p));
            }
        });
        xlistview.setXListViewListener(new XListView.IXListViewListener() {


            public void onRefresh() {
                pgnm = 0;
                state = 1;
                loadData(pgnm);
            }

            // Requests the next page without moving pgnm; it advances only when a response
            // arrives, so a failed load retries the same page. Example: pgnm 0 asks for page 1,
            // and success makes pgnm 1.
            public void onLoadMore() {
                state = 2;
                loadData(pgnm + 1);
            }
        });
    }

    protected void initDatas() {
        type = getIntent().getIntExtra(TYPE_KEY,-1);
        firstLoad();
    }

    private void firstLoad() {
        pgnm = 0;
        state = 0;
        xlistview.fisrtRefresh();
        loadData(pgnm);
    }

    private void loadData(int pgnum) {
        // The location goes as "longitude,latitude", in that order.
        AsyncHttpClientUtil.getInstance(mContext).loadMarcketSellerList(type,MyApp.Longitude+","+MyApp.Latitude,MyApp.xid,pgnum, new DefaultAsyncCallback(mContext){
            @Override
            public void onSuccess(String t) {
                doRes(t);
            }

            @Override
            public void sendStartMessage() {
                super.sendStartMessage();
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // A failure only ends the refresh; data and page number stay as they were.
            @Override
            public void onFail(int code, String s) {
                    onComplete(xlistview, state);
            }
        });
    }

    private void doRes(String json){
        try {
            JSONObject response = new JSONObject(json);
            if (response.getInt("code") == 200) {
                // data is read as a string and parsed again as an object; a missing or null items
                // field still clears the list on refresh or advances the page on load more.
                JSONObject data = new JSONObject(response.getString("data"));
                int total = data.getInt("total");
                if (data.has("items") && !data.isNull("items")) {
                    String items = data.getString("items");
                    List<MarcketSellerBean> temp = new Gson().fromJson(items, new TypeToken<List<MarcketSellerBean>>() {
                    }.getType());
                    if (state != 2)
                        mData.clear();
                    else
                        pgnm++;
                    mData.addAll(temp);
                } else {
                    if (state != 2)
                        mData.clear();
                    else
                        pgnm++;
                }
                mAdapter.notifyDataSetChanged();
                // Example: a total of 25 with 20 held leaves pull-up on; at 25 held it turns off.
                if (total > mData.size())
                    xlistview.setPullLoadEnable(true);
                else
                    xlistview.setPullLoadEnable(false);
            } else
                Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
        } finally {
            // Runs for success, server errors and parse errors alike, so the indicator always
            // closes after a response.
            onComplete(xlistview, state);
        }
    }

    protected void onItemClick(MarcketSellerBean msb) {
        Intent intent = AppIntent.getMarcketProListActivity(mContext);
        intent.putExtra("KEY_SID", msb.getSid());
        // The send-up price string must parse as a float; the seller id and that price are passed
        // to the product list.
        intent.putExtra("KEY_SENDUP", Float.parseFloat(msb.getSendUpPrices()));
        startActivity(intent);
    }
}
