/*
 * Shows the account balance and opens either the charge packages or the charge history. onCreate
 * sets up the layout, the title and the two row clicks once. The balance is requested in onResume
 * rather than onCreate, so it is fetched again each time the screen comes back to the front, for
 * example after the user returns from the charge list.
 */
package com.ellaza.zchs.app.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值：账户余额，去充值套餐，看充值记录
 */
public class ReChangeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rechange);
		initNavHeader();
		initNav("充值");
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		initDatas();
	}

	@Override
	protected void initViews() {
		findViewById(R.id.ll_charge).setOnClickListener(new View.OnClickListener() { // 去充值
			@Override
			public void onClick(View v) {
				startActivity(AppIntent.getChargeListActivity(mContext));
			}
		});
		findViewById(R.id.ll_record).setOnClickListener(new View.OnClickListener() { // 充值记录
			@Override
			public void onClick(View v) {
				startActivity(AppIntent.getBalanceListActivity(mContext));
			}
		});
	}

	@Override
	protected void initDatas() {
		AsyncHttpClientUtil.getInstance(mContext).loadBalance(new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json = new JSONObject(s);
					// Only code 200 updates the text. Any other code leaves the balance that was
					// last shown. A missing data.money throws JSONException, which is only logged,
					// so the old text also stays.
					if (json.getInt("code") == 200) {
						// The money value is used as text exactly as it was sent, so "12.50" is
						// shown as 账户余额：12.50元.
						String money = json.getJSONObject("data").getString("money");
						((TextView) findViewById(R.id.tv_money)).setText("账户余额：" + money + "元");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
