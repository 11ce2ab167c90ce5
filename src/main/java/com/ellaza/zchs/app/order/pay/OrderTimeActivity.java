/*
 * Presents time strings passed in under KEY_TIMES and returns the tapped one under REQ_TIME with
 * RESULT_OK. initViews must run before initDatas because it creates the list that initDatas fills.
 * The adapter holds that same list, so rows appear by adding to mData and calling
 * notifyDataSetChanged.
 */
package com.ellaza.zchs.app.order.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.order.pay.adapter.OrderTimeAdapter;

import java.util.ArrayList;
import java.util.List;

public class OrderTimeActivity extends BaseActivity {
    public static final String KEY_TIMES = "KEY_TIMES";
    public static final String REQ_TIME = "REQ_TIME";
    private ListView listView;
    private List<String> mData;
    private OrderTimeAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_order_list_item);
        initNav("配送时间");
        initNavHeader();
        initViews();
        initDatas();
    }

    @Override
    protected void initViews() {
        listView = (ListView) findViewById(R.id.listview);
        mData = new ArrayList<String>();
        mAdapter = new OrderTimeAdapter(this, mData);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // OrderTimeAdapter reports each row's position as its id, so the id maps straight
                // into mData. Negative ids are skipped.
                int which = (int) id;
                if (which >= 0) {
                    mAdapter.setSelIndex(which);
                    mAdapter.notifyDataSetChanged();
                    // The result is built on the launching Intent, so it still carries KEY_TIMES
                    // and any other extras the caller sent, alongside REQ_TIME.
                    Intent intent = getIntent();
                    intent.putExtra(REQ_TIME, mData.get(which));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void initDatas() {
        List<String> temp = (List<String>) getIntent().getSerializableExtra(KEY_TIMES);
        if (temp != null) {
            mData.addAll(temp);
            mAdapter.notifyDataSetChanged();
        }
    }
}
