/*
 * Shows the recharge packages returned by reChange. Tapping a package opens ChargeOrderActivity
 * with that package's id, money and score as extras. The list and the adapter share one ArrayList,
 * which is cleared and refilled in place so that notifyDataSetChanged sees the new rows. The
 * loading dialog shown in initDatas is handed to DefaultAsyncCallback along with the context.
 */
package com.ellaza.zchs.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.adapter.ChargeListAdapter;
import com.ellaza.zchs.app.bean.ChargeBean;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.dialog.LoadingDialog;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值套餐列表，点套餐进入 ChargeOrderActivity 付款
 */
public class ChargeListActivity extends BaseActivity {
	private LoadingDialog mLoadingDialog;
	private List<ChargeBean> mData;
	private ChargeListAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_charge_list);
		initNavHeader();
		initNav("充值套餐");
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mLoadingDialog = new LoadingDialog(mContext);
		mData = new ArrayList<ChargeBean>();
		mAdapter = new ChargeListAdapter(mContext, mData);
		ListView listView = (ListView) findViewById(R.id.listview);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes mData directly; no header rows are added to this ListView.
				ChargeBean bean = mData.get(position);
				Intent intent = AppIntent.getChargeOrderActivity(mContext);
				// ChargeOrderActivity reads these with getIntExtra for id and score and
				// getFloatExtra for money. If the bean getters return other types, the receiving
				// screen reads its defaults of 0.
				intent.putExtra(ChargeOrderActivity.KEY_ID, bean.getSmId());
				intent.putExtra(ChargeOrderActivity.KEY_MONEY, bean.getSmMoney());
				intent.putExtra(ChargeOrderActivity.KEY_SCORE, bean.getSmScore());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initDatas() {
		mLoadingDialog.show();
		AsyncHttpClientUtil.getInstance(mContext).reChange(new DefaultAsyncCallback(mContext, mLoadingDialog) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json = new JSONObject(s);
					// Any other code leaves the list as it was and shows no message.
					if (json.getInt("code") == 200) {
						String items = json.getJSONObject("data").getString("items");
						Type typeOfT = new TypeToken<List<ChargeBean>>() {
						}.getType();
						List<ChargeBean> temp = new Gson().fromJson(items, typeOfT);
						mData.clear();
						mData.addAll(temp);
						mAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
