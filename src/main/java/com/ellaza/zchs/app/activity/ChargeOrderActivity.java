/*
 * Pays for one recharge package. The radio group sets payType to 1, 2 or 5, loadSubmit asks the
 * server for an order, and the reply starts the matching pay flow. Each flow reports back by its
 * own route: payType 1 through a worker thread and mHandler, payType 5 through onResume finding
 * WXPayEntryActivity in ActivityManager, and payType 2 through onActivityResult. All three routes
 * end in payResult, which sends the outcome to the server with the order key saved by loadSubmit
 * and closes the screen once a paid result is acknowledged.
 */
package com.ellaza.zchs.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.OrderPayBean;
import com.ellaza.zchs.app.dialog.LoadingDialog;
import com.ellaza.zchs.app.manager.ActivityManager;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.wxapi.WXPayEntryActivity;
import com.ellaza.zchs.pay.util.PayResult;
import com.ellaza.zchs.pay.util.UPPayUtil;
import com.ellaza.zchs.pay.util.WXPayUtil;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值套餐付款：支付宝 1，银联 2，微信 5
 */
public class ChargeOrderActivity extends BaseActivity {
	public static final String KEY_ID = "KEY_ID";
	public static final String KEY_MONEY = "KEY_MONEY";
	public static final String KEY_SCORE = "KEY_SCORE";
	/**
	 * Starts at 1, so submitting without touching the radio group takes the payType 1 path.
	 */
	private int payType = 1;
	/**
	 * Order key from the submit reply. payResult sends it back, so it must be set before any
	 * payment result arrives.
	 */
	private String key;
	/**
	 * Set just before the WeChat pay starts, so onResume reports a result only for a payment that
	 * this screen began.
	 */
	private boolean waitWx;
	private LoadingDialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_charge_order);
		initNavHeader();
		initNav("确认充值");
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mLoadingDialog = new LoadingDialog(mContext);
		View zxView = LayoutInflater.from(mContext).inflate(R.layout.pay_zx_view, null);
		((LinearLayout) findViewById(R.id.payWayView)).addView(zxView);
		RadioGroup zxGroup = (RadioGroup) zxView.findViewById(R.id.zx_group);
		zxGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
					case R.id.pay_btn_al:
						payType = 1;
						break;
					case R.id.pay_btn_yl:
						payType = 2;
						break;
					case R.id.pay_btn_wx:
						payType = 5;
						break;
				}
			}
		});
		findViewById(R.id.submitBtn).setOnClickListener(new View.OnClickListener() { // 立即支付
			@Override
			public void onClick(View v) {
				loadSubmit();
			}
		});
	}

	@Override
	protected void initDatas() {
		((TextView) findViewById(R.id.tv_money)).setText("￥" + getIntent().getFloatExtra(KEY_MONEY, 0));
		((TextView) findViewById(R.id.tv_score)).setText(getIntent().getIntExtra(KEY_SCORE, 0) + "积分");
	}

	private void loadSubmit() {
		mLoadingDialog.show();
		// getIntExtra falls back to 0 when KEY_ID is absent, and rid is then "0".
		String rid = String.valueOf(getIntent().getIntExtra(KEY_ID, 0));
		AsyncHttpClientUtil.getInstance(mContext).loadSubmit(rid, payType, new DefaultAsyncCallback(mContext, mLoadingDialog) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject object = new JSONObject(s);
					// Read from the top level of the reply before the code check; optString does
					// not throw when the field is missing.
					final String orderInfo = object.optString("MyorderInfo");
					// A reply with any code other than 200 shows the server's msg and starts no
					// payment.
					if (object.getInt("code") != 200) {
						Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
						return;
					}
					JSONObject data = object.getJSONObject("data");
					OrderPayBean bean = new Gson().fromJson(String.valueOf(data), OrderPayBean.class);
					key = bean.getObj().getKey();
					if (payType == 1) {
						// PayTask.pay blocks, so it runs off the main thread; its result string
						// reaches mHandler, which was created on the main thread with this
						// activity.
						new Thread(new Runnable() {
							@Override
							public void run() {
								Message msg = new Message();
								msg.obj = new PayTask(ChargeOrderActivity.this).pay(orderInfo);
								mHandler.sendMessage(msg);
							}
						}).start();
					} else if (payType == 5) {
						OrderPayBean.weChatObjBean chatBean = bean.getWeChatObj();
						// The package value is copied by hand from the raw JSON into the bean
						// before the pay call.
						chatBean.setPackageWeChat(data.getJSONObject("weChatObj").getString("package"));
						waitWx = true;
						WXPayUtil.pay(mContext, chatBean.getAppid(), chatBean.getPartnerid(), chatBean.getPrepayid(),
								chatBean.getPackageWeChat(), chatBean.getNoncestr(), chatBean.getTimestamp(), chatBean.getSign());
					} else {
						// Reached for any payType other than 1 or 5, which from this radio group
						// means 2.
						UPPayUtil.pay(ChargeOrderActivity.this, bean.getUnionPayObj().getTn());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Result status 9000 counts as paid; any other status is reported as failed.
			payResult(1, TextUtils.equals(new PayResult((String) msg.obj).getResultStatus(), "9000"));
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Looked up on every resume. A result is reported only when a WeChat pay was started here
		// and that screen is still registered. waitWx is cleared first so the result is sent only
		// once.
		WXPayEntryActivity ac = (WXPayEntryActivity) ActivityManager.getInstance().getActivity(WXPayEntryActivity.class);
		if (waitWx && ac != null) {
			waitWx = false;
			payResult(5, ac.getErrCode() == 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result Intent without extras is ignored. A pay_result of success, compared without
		// regard to case, counts as paid.
		if (data != null && data.getExtras() != null) {
			payResult(2, "success".equalsIgnoreCase(data.getExtras().getString("pay_result")));
		}
	}

	/**
	 * 回报支付结果，成功后关闭
	 */
	private void payResult(int type, final boolean paid) {
		Toast.makeText(mContext, paid ? "支付成功" : "支付失败", Toast.LENGTH_SHORT).show();
		// type names the channel (1, 2 or 5), and paid is sent as 1 or 0.
		AsyncHttpClientUtil.getInstance(mContext).RechargePay(type, key, paid ? 1 : 0, new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				// After a failed payment the screen stays open.
				if (paid) {
					finish();
				}
			}
		});
	}
}
