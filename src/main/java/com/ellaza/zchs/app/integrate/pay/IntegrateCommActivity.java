/*
 * Shows a list of PrivilegeBean items passed in under KEY_DATA and returns the tapped item to the
 * caller under REQ_RESULT. initViews creates the empty backing list and its adapter, then
 * initDatas fills that same list and notifies the adapter, so initViews must run first.
 */
package com.ellaza.zchs.app.integrate.pay;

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

public class IntegrateCommActivity extends BaseActivity {

	public static final String REQ_RESULT = "REQ_RESULT";
	public static final String KEY_DATA = "KEY_DATA";

	private List<PrivilegeBean> mData;

	private ListView listView;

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
				// The item id reported by PrivilegeAdapter, cast to int, is the index into mData;
				// negative ids close nothing.
				int which = (int) id;
				if (which >= 0) {
					Intent intent = new Intent();
					// The item must be Serializable at runtime, otherwise this cast throws
					// ClassCastException.
					intent.putExtra(REQ_RESULT, (Serializable) mData.get(which));
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}

	@Override
	protected void initDatas() {
		// The extra is expected to be a serializable List; if it is missing, the list stays empty.
		@SuppressWarnings("unchecked")
		List<PrivilegeBean> temp = (List<PrivilegeBean>) getIntent().getSerializableExtra(KEY_DATA);
		if (temp != null) {
			mData.addAll(temp);
			mAdapter.notifyDataSetChanged();
		}
	}

}
