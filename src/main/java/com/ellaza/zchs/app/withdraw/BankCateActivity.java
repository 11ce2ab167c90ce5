/*
 * Shows the bank list fetched from the server and returns the bank the user taps to the caller.
 * The caller passes its current bank id under KEY_SECLECT_ID, and once the list loads, the
 * matching row is marked selected in the adapter. Tapping a row puts that bank's id and name on
 * the launching intent, sets RESULT_OK and finishes. EditAccountActivity reads that result in
 * onActivityResult.
 */
package com.ellaza.zchs.app.withdraw;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.bean.BankCateBean;
import com.ellaza.zchs.app.constants.AppConfig;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.withdraw.adapter.BankCateAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BankCateActivity extends BaseActivity {


	public static final String KEY_SECLECT_ID = "KEY_SECLECT_ID";// 选中的ID
	private ListView listView;
	private BankCateAdapter mAdapter;
	private List<BankCateBean> mData;

	private int cateId;
	/**
	 * Bank id preselected by the caller. It is 0 when the extra is absent, which skips the
	 * preselect search.
	 */
	private int subcateId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_agent_cate);
		initNav("银行卡列表", 0, 0);
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {

		listView = (ListView) findViewById(R.id.listview);
		mData = new ArrayList<BankCateBean>();
		mAdapter = new BankCateAdapter(this, mData);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// The row id, not the position, indexes mData here. A negative id, such as -1,
				// does nothing.
				int i = (int) id;
				if (i >= 0) {
					mAdapter.setSelIndex(i);
					mAdapter.notifyDataSetChanged();
					// The launching intent is reused to carry the result, with literal keys equal
					// to EditAccountActivity's KEY_SELECTE_BANKID and KEY_SELECTE_BANKNAME.
					Intent intent = getIntent();
					intent.putExtra("KEY_SELECTE_BANKID", mData.get(i).getBankId());
					intent.putExtra("KEY_SELECTE_BANKNAME", mData.get(i).getBankName());
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}

	@Override
	protected void initDatas() {
		subcateId = getIntent().getIntExtra(KEY_SECLECT_ID, 0);
		loadCate();
	}

	private void loadCate() {
		RequestParams params = new RequestParams();
		AsyncHttpClientUtil.getInstance(this).get(	AppConfig.SERVER + "/app_zzsq/api/cash_bankList",params, new DefaultAsyncCallback(this) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject response = new JSONObject(s);
					// Any code other than 200, or a JSONException, leaves the list unchanged and
					// shows no message.
					if(response.getInt("code") == 200){
						// data is read as a string and parsed again, so it must hold a JSON
						// object. Its items field is the JSON array Gson turns into beans.
						JSONObject arrs = new JSONObject(response.getString("data"));
						String arr = arrs.getString("items");
						Type type = new TypeToken<List<BankCateBean>>() {
						}.getType();
                        List<BankCateBean> temp = new Gson().fromJson(arr,type);
						// Marks the first bank whose id matches. For example, banks [7, 12, 3]
						// with subcateId 12 set selection index 1. With no match, the adapter's
						// selection stays as it was.
						if (subcateId > 0) {
							int i = 0;
							for (BankCateBean c : temp) {
								if (c.getBankId() == subcateId) {
									mAdapter.setSelIndex(i);
									break;
								}
								i++;
							}
						}
						// mData is cleared and refilled in place. It is the list the adapter was
						// built with and the list onItemClick indexes.
						mData.clear();
						mData.addAll(temp);
						mAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {

				}
			}
		});
	}

}
