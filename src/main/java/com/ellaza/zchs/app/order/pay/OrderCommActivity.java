/*
 * Shows a list of PrivilegeBean entries handed in as a Serializable list under KEY_DATA and lets
 * the user pick one. initViews must run before initDatas, because it creates the empty list and
 * the adapter that shares it, and initDatas only adds to that list and notifies the adapter.
 * Tapping a row sends the chosen bean back under REQ_RESULT with RESULT_OK and closes the screen.
 */
package com.ellaza.zchs.app.order.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.activity.user.adapter.PrivilegeAdapter;
import com.ellaza.zchs.app.bean.PrivilegeBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderCommActivity extends BaseActivity {
    public static final String KEY_DATA = "KEY_DATA";
    public static final String REQ_RESULT = "REQ_RESULT";
    private ListView listView;
    private List<PrivilegeBean> mData;
    private PrivilegeAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_order_list_item);
        initNav("优惠券");
        initNavHeader();
        initViews();
        initDatas();
    }

    @Override
    protected void initViews() {
        listView = (ListView) findViewById(R.id.listview);
        mData = new ArrayList<PrivilegeBean>();
        mAdapter = new PrivilegeAdapter(this, mData);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id is used directly as the index into mData. A negative id, which
                // ListView reports for header or footer rows, is ignored.
                int which=(int)id;
                if (which>=0){
                    Intent intent=new Intent();
                    intent.putExtra(REQ_RESULT,(Serializable)mData.get(which));
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void initDatas() {
        // A missing extra leaves the list empty. The cast is unchecked, so the caller must send a
        // list of PrivilegeBean.
        List<PrivilegeBean> temp = (List<PrivilegeBean>) getIntent().getSerializableExtra(KEY_DATA);
        if (temp != null) {
            mData.addAll(temp);
            mAdapter.notifyDataSetChanged();
        }
    }
}
