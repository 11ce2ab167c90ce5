/*
 * Shows the account balance and handles top-ups and withdrawals through WeChat or Alipay; one
 * radio group chooses between them through wx. The balance is cached in SharedPreferences under
 * myDeposit. It is shown at once from that cache and then refreshed from getUserInfo, and onResume
 * repeats this each time the screen comes back. Successful Alipay payments and every withdrawal
 * reply call initDatas again. Top-up replies go through PayCallback, which stores out_trade_no for
 * the Alipay withdrawal to send later.
 */
package com.ellaza.zchs.app.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.UserBean2;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.util.SharedPreferencesUtil;
import com.ellaza.zchs.app.util.TextUtil;
import com.ellaza.zchs.pay.util.PayResult;
import com.ellaza.zchs.pay.util.WXPayUtil;
import com.google.gson.Gson;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的余额（myDeposit）：微信/支付宝充值与提现
 */
public class MyDepositActivity extends BaseActivity {
	private TextView depositTxt;
	private EditText moneyEdit;
	/**
	 * True until the Alipay option is checked; both top-up and withdrawal read it.
	 */
	private boolean wx = true;
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_deposit);
		// initDatas is left to onResume, which always follows onCreate, so the balance loads once
		// at start.
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 微信支付页返回后也在这里刷新余额
		initDatas();
	}

	@Override
	protected void initViews() {
		// Read here before onResume's first initDatas, which sends it to getUserInfo.
		userId = SharedPreferencesUtil.read(mContext, "userId");
		((TextView) findViewById(R.id.textview_title)).setText("我的余额");
		findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		depositTxt = (TextView) findViewById(R.id.tv_deposit);
		moneyEdit = (EditText) findViewById(R.id.et_money); // 充值金额
		RadioGroup payGroup = (RadioGroup) findViewById(R.id.rg_pay);
		payGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
					case R.id.rb_wx: // 微信
						wx = true;
						break;
					case R.id.rb_alipay: // 支付宝
						wx = false;
						break;
				}
			}
		});
		((Button) findViewById(R.id.btn_recharge)).setOnClickListener(new View.OnClickListener() { // 充值
			@Override
			public void onClick(View v) {
				// Only emptiness is checked; the trimmed text goes to the server as it was typed.
				String money = moneyEdit.getText().toString().trim();
				if (TextUtil.isEmpty(money)) {
					Toast.makeText(mContext, "请输入充值金额", Toast.LENGTH_SHORT).show();
				} else if (wx) {
					// The clicked button is passed both to the request and to the callback, which
					// makes it clickable again when the reply comes.
					AsyncHttpClientUtil.getInstance(mContext).getWxPay((Button) v, userId, money, new PayCallback((Button) v, true));
				} else {
					AsyncHttpClientUtil.getInstance(mContext).getAlipay((Button) v, userId, money, new PayCallback((Button) v, false));
				}
			}
		});
		((Button) findViewById(R.id.btn_withdraw)).setOnClickListener(new View.OnClickListener() { // 提现
			@Override
			public void onClick(View v) {
				if (wx) {
					AsyncHttpClientUtil.getInstance(mContext).wxWithdraw((Button) v, userId, new WithdrawCallback((Button) v));
				} else {
					// Only the Alipay path disables the button here; WithdrawCallback enables it
					// again on success or failure.
					v.setClickable(false);
					// Sends the out_trade_no saved by the most recent top-up reply.
					AsyncHttpClientUtil.getInstance(mContext).alipayWithdraw(userId,
							SharedPreferencesUtil.read(mContext, "out_trade_no"), new WithdrawCallback((Button) v));
				}
			}
		});
	}

	@Override
	protected void initDatas() {
		String deposit = SharedPreferencesUtil.read(mContext, "myDeposit");
		// An empty cache shows 0.00.
		depositTxt.setText("账户余额：￥" + (TextUtil.isEmpty(deposit) ? "0.00" : deposit));
		AsyncHttpClientUtil.getInstance(mContext).getUserInfo(userId, new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				UserBean2.UserBean person = new Gson().fromJson(s, UserBean2.class).getUser();
				// A reply without a user leaves the cached figure on screen.
				if (person != null) {
					// getFund is divided by 100 and kept to two decimals, so 12345 becomes 123.45
					// and 5 becomes 0.05.
					String deposit = new DecimalFormat("0.00").format((double) person.getFund() / 100.0);
					SharedPreferencesUtil.write(mContext, "myDeposit", deposit);
					depositTxt.setText("账户余额：￥" + deposit);
				}
			}
		});
	}

	/**
	 * 下单回复：out_trade_no 存起来（微信回调确认、支付宝退款用），再调起支付
	 */
	private class PayCallback extends DefaultAsyncCallback {
		private Button btn;
		/**
		 * Fixed for each request, so changing the radio group while a request is pending does not
		 * change which pay flow starts.
		 */
		private boolean wx;

		PayCallback(Button btn, boolean wx) {
			super(mContext);
			this.btn = btn;
			this.wx = wx;
		}

		@Override
		public void onSuccess(String s) {
			super.onSuccess(s);
			btn.setClickable(true);
			try {
				final JSONObject o = new JSONObject(s);
				// Stored before the pay flow starts. A reply without this field throws and ends in
				// the failure toast.
				SharedPreferencesUtil.write(mContext, "out_trade_no", o.getString("out_trade_no"));
				if (wx) {
					WXPayUtil.pay(mContext, o.getString("appid"), o.getString("partnerid"), o.getString("prepayid"),
							o.getString("package"), o.getString("noncestr"), o.getString("timestamp"), o.getString("sign"));
				} else {
					// PayTask.pay blocks, so it runs on a worker thread and its result string goes
					// to mHandler on the main thread.
					new Thread(new Runnable() {
						@Override
						public void run() {
							Message msg = new Message();
							msg.obj = new PayTask(MyDepositActivity.this).pay(o.optString("orderInfo"));
							mHandler.sendMessage(msg);
						}
					}).start();
				}
			} catch (JSONException e) {
				// Any missing field in the reply ends here, after the button has already been made
				// clickable again.
				Toast.makeText(mContext, "下单失败", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFail(int errorNo, String errorInfo) {
			super.onFail(errorNo, errorInfo);
			btn.setClickable(true);
		}
	}

	private class WithdrawCallback extends DefaultAsyncCallback {
		private Button btn;

		WithdrawCallback(Button btn) {
			super(mContext);
			this.btn = btn;
		}

		@Override
		public void onSuccess(String s) {
			super.onSuccess(s);
			btn.setClickable(true);
			try {
				// Shows the server's msg whatever it says, and the balance is reloaded either way.
				Toast.makeText(mContext, new JSONObject(s).getString("msg"), Toast.LENGTH_SHORT).show();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			initDatas();
		}

		@Override
		public void onFail(int errorNo, String errorInfo) {
			super.onFail(errorNo, errorInfo);
			btn.setClickable(true);
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			String resultStatus = new PayResult((String) msg.obj).getResultStatus();
			if (TextUtils.equals(resultStatus, "9000")) {
				Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
				initDatas();
			} else {
				Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
			}
		}
	};
}
