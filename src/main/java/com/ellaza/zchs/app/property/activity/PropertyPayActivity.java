/*
 * Collects invoice and payment-method choices for one property bill, submits the order, and then
 * runs either an Alipay or a WeChat payment. The bill id and the display texts arrive as extras.
 * The tap listeners set payType (1 for the Alipay option, 5 for the WeChat option) and isInvoice.
 * submitPay sends both, together with the receipt title, and stores the reply's key for reporting
 * the result later. Alipay results return through mHandler, and WeChat results are read in
 * onResume from WXPayEntryActivity. Both paths end in loadPayCallBack, which opens the property
 * screen after a confirmed success.
 */
package com.ellaza.zchs.app.property.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.bean.OrderPayBean;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.dialog.LoadingDialog;
import com.ellaza.zchs.app.manager.ActivityManager;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.wxapi.WXPayEntryActivity;
import com.ellaza.zchs.pay.util.PayResult;
import com.ellaza.zchs.pay.util.WXPayUtil;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class PropertyPayActivity extends BaseActivity {
	public static final String KEY_BILL_ID="KEY_BILL_ID";
	public static final String KEY_USER_NAME="KEY_USER_NAME";
	public static final String KEY_USER_COM="KEY_USER_COM";
	public static final String KEY_USER_TOTALFEE="KEY_USER_TOTALFEE";
	public static final String KEY_USER_ID="KEY_USER_ID";
	private int billId;
	private LoadingDialog mLoadingDialog;
	private TextView nameTxt;
	private TextView idTxt;
	private TextView comTxt;

	private TextView totalFeeTxt;
	private ImageView noNeedReceiptImg;
	private ImageView needReceiptImg;
	private EditText receiptEt;
	private TextView payBtn;

	private ImageView zfbImg;
	private ImageView wxImg;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_propertypay);
		// Only the bill id is kept as a field. The other extras go straight into the text views in
		// initViews.
		billId = getIntent().getIntExtra(KEY_BILL_ID, 0);
		this.initNav("订单支付",0,0);
		this.initNavHeader();
		this.initViews();
		this.initDatas();
	}
	@Override
	protected void initViews() {
		mLoadingDialog=new LoadingDialog(mContext);
		nameTxt=(TextView) this.findViewById(R.id.property_pay_user);
		idTxt=(TextView) this.findViewById(R.id.property_pay_id);
		comTxt=(TextView) this.findViewById(R.id.property_pay_com);
		totalFeeTxt=(TextView) this.findViewById(R.id.property_pay_total);
		nameTxt.setText(getIntent().getStringExtra(KEY_USER_NAME));
		idTxt.setText("证件尾号："+getIntent().getStringExtra(KEY_USER_ID));
		comTxt.setText("缴费单位："+getIntent().getStringExtra(KEY_USER_COM));
		totalFeeTxt.setText("物业费总计："+getIntent().getStringExtra(KEY_USER_TOTALFEE)+"元");
		payBtn=(TextView) this.findViewById(R.id.Btn_pay);
		payBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The loading dialog is shown here only for WeChat, and the submit callback is
				// also given it.
				if (payType == 5) {
					mLoadingDialog.show();
				}
				submitPay();
			}
		});
		receiptEt=(EditText) this.findViewById(R.id.Edit_ReceiptCom);
		noNeedReceiptImg=(ImageView) this.findViewById(R.id.Receipt_noneed);
		// The selection shown on entry matches the defaults set at the end of initViews: no
		// invoice, and Alipay.
		noNeedReceiptImg.setImageResource(R.drawable.icon_paytype_select);
		this.findViewById(R.id.layout_noneed).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				isInvoice=0;
				noNeedReceiptImg.setImageResource(R.drawable.icon_paytype_select);
				needReceiptImg.setImageResource(R.drawable.icon_paytype_unselect);
			}
		});
		needReceiptImg=(ImageView) this.findViewById(R.id.Receipt_need);
		this.findViewById(R.id.layout_need).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				isInvoice=1;
				noNeedReceiptImg.setImageResource(R.drawable.icon_paytype_unselect);
				needReceiptImg.setImageResource(R.drawable.icon_paytype_select);
			}
		});
		zfbImg=(ImageView) this.findViewById(R.id.Receipt_pay_zfb);
		zfbImg.setImageResource(R.drawable.icon_paytype_select);
		zfbImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				payType = 1;
				zfbImg.setImageResource(R.drawable.icon_paytype_select);
				wxImg.setImageResource(R.drawable.icon_paytype_unselect);
			}
		});
		wxImg=(ImageView) this.findViewById(R.id.Receipt_pay_wx);
		wxImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				payType = 5;
				wxImg.setImageResource(R.drawable.icon_paytype_select);
				zfbImg.setImageResource(R.drawable.icon_paytype_unselect);
			}
		});
		// These initial choices are set after the listeners, so the screen starts as no invoice
		// with Alipay.
		isInvoice=0;
		payType = 1;
	}
	@Override
	protected void initDatas() {

	}
	private int payType;
	private int isInvoice;
	private void submitPay() {
		// All values are sent as strings. The receipt field's text is sent even when no invoice is
		// chosen.
		AsyncHttpClientUtil.getInstance(mContext).submitPropertyPay(String.valueOf(billId),
				String.valueOf(payType), String.valueOf(isInvoice),
				receiptEt.getText().toString(), new DefaultAsyncCallback(this,mLoadingDialog) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						doPayProperty(s);
					}
				});
	}
	private void doPayProperty(String s){
		try {
			JSONObject object = new JSONObject(s);
			// The Alipay order string sits at the top level of the reply, beside code rather than
			// inside data. It is read with optString, so its absence does not throw.
			final String orderInfo = object.optString("MyorderInfo");
			if (object.getInt("code") == 200) {
				JSONObject items = object.getJSONObject("data");
				OrderPayBean bean = new Gson().fromJson(String.valueOf(items),OrderPayBean.class);
				// key identifies this payment in loadPayCallBack, so it must be stored before
				// either payment flow can report back.
				key = bean.getObj().getKey();
				if (payType == 1) {
					Runnable payRunnable = new Runnable() {
						@Override
						public void run() {
							// PayTask.pay blocks until the Alipay flow finishes, so it runs on a
							// new thread and posts its result string to mHandler on the main
							// thread.
							PayTask alipay = new PayTask(PropertyPayActivity.this);
							String result = alipay.pay(orderInfo);
							Message msg = new Message();
							msg.obj = result;
							mHandler.sendMessage(msg);
						}
					};
					Thread payThread = new Thread(payRunnable);
					payThread.start();
				}
				if (payType == 5) {
					OrderPayBean.weChatObjBean chatBean = bean.getWeChatObj();
					// package is read straight from the raw weChatObj JSON and set on the bean
					// before all the fields go to WXPayUtil.
					chatBean.setPackageWeChat(items.getJSONObject("weChatObj").getString("package"));
					WXPayUtil.pay(mContext, chatBean.getAppid(), chatBean.getPartnerid(),
							chatBean.getPrepayid(), chatBean.getPackageWeChat(),
							chatBean.getNoncestr(), chatBean.getTimestamp(), chatBean.getSign());
				}
			} else {
				// A non-200 reply only shows the server's msg, and no payment starts.
				Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			PayResult payResult = new PayResult((String) msg.obj);
			String resultStatus = payResult.getResultStatus();
			// resultStatus 为“9000”代表支付成功
			int payStatus = 0;
			if (TextUtils.equals(resultStatus, "9000")) {
				payStatus = 1;
				Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
			} else {
				payStatus = 0;
				if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(mContext, "支付结果确认", Toast.LENGTH_SHORT).show();
				} else {
					// 其他值判断为支付失败
					Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
				}
			}
			// Every Alipay outcome is reported with payment type 1. For example, result 8000 shows
			// its own toast but still sends status 0; only 9000 sends 1.
			loadPayCallBack(1,payStatus);
		};
	};
	private String key;
	@Override
	protected void onResume() {
		super.onResume();
		// Returning from the WeChat client resumes this screen, and that is when the WeChat result
		// is checked.
		onWXPayResult();
	}
	/**
	 * payTypeOf is the channel (1 or 5), and status is 1 for success and 0 otherwise. Only a 200
	 * reply for a success opens the property screen with KEY_WHERE_FROM 2; a 200 reply for a
	 * failure does nothing more.
	 */
	private void loadPayCallBack(final int payTypeOf, final int status){
		AsyncHttpClientUtil.getInstance(mContext).loadPropertyPayCallBack(payTypeOf, key, status,
				new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject object=new JSONObject(s);
							if (object.getInt("code")==200) {
								if (status == 1){
									Intent intent = AppIntent.getMyPropertyActivity(mContext);
									intent.putExtra("KEY_WHERE_FROM", 2);
									startActivity(intent);
								}
							}else {
								Toast.makeText(mContext,object.getString("msg"), Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {

							e.printStackTrace();
						}
					}
				});
	}
	private void onWXPayResult(){
		if (payType == 5) {
			// The WeChat result is read from the WXPayEntryActivity instance that ActivityManager
			// holds. When none is found, nothing is reported.
			WXPayEntryActivity ac = (WXPayEntryActivity) ActivityManager
					.getInstance().getActivity(WXPayEntryActivity.class);
			if (ac != null){
				String result = "";
				int payStatus = 0;
				// Error code 0 counts as success, and every other code is reported as failure.
				if (ac.getErrCode() == 0) {
					payStatus = 1;
					result = "支付成功";
				} else {
					payStatus = 0;
					result = "支付失败";
				}
				Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
				loadPayCallBack(5,payStatus);
			}
		}
	}
}
