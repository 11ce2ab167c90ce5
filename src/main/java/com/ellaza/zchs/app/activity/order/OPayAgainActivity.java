/*
 * Shows an existing order so the user can pay for it again, and sends the chosen payment to the
 * server. The order bean comes from the intent and fills the address, price and item views. The
 * radio groups set type (balance, online or cash on delivery) and payType (Alipay, UnionPay or
 * WeChat). Submitting calls marketPay for balance or loadOrderAgainSubmit for the rest. Online
 * results come back through mHandler for Alipay, onResume for WeChat and onActivityResult for
 * UnionPay, and each reports to loadPayCallBack using the key saved from the submit response.
 */
package com.ellaza.zchs.app.activity.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.bean.OrderFoodDetailBean;
import com.ellaza.zchs.app.bean.OrderPayBean;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.dialog.LoadingDialog;
import com.ellaza.zchs.app.manager.ActivityManager;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.util.PriceUtils;
import com.ellaza.zchs.app.util.SharedPreferencesUtil;
import com.ellaza.zchs.app.util.TextUtil;
import com.ellaza.zchs.app.wxapi.WXPayEntryActivity;
import com.ellaza.zchs.pay.util.PayResult;
import com.ellaza.zchs.pay.util.WXPayUtil;
import com.google.gson.Gson;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * @Description 重新支付的订单
 */
public class OPayAgainActivity extends BaseActivity {
	
	/**
	 * Intent extra key for the serialized OrderFoodDetailBean that this screen renders.
	 */
	public static final String DATA_KEY = "CART_DATA_KEY";
	/**
	 * Intent extra key for an int that is passed back to the main activity as KEY_CHILD_ACTION
	 * after payment.
	 */
	public static final String KEY_DUMP_TO = "KEY_DUMP_TO";
	
	private OrderFoodDetailBean mData;
	private LoadingDialog mloadingDialog;// 加载框
	
	private RadioButton YE_pay , ZX_pay , HD_pay;
	private View YE_VIEW , ZX_VIEW;
	private LinearLayout payWayView;
	/**
	 * Starts at 2, and onPayType overwrites it from whichever radio button is checked.
	 */
	private int type = 2;//type 1-余额 2在线支付 3货到付款
	/**
	 * Only used when type is 2; onResume also reads it, so the WeChat result is checked only while
	 * it is 5.
	 */
	private int payType = 1;// 1支付宝支付 2银联 5微信
	private LinearLayout plistView;
	private OrderFoodDetailBean.OrderEatDetailBean objItemBean;
	private String oid;
	/**
	 * Passed unchanged as the mode argument of UPPayAssistEx.startPayByJAR.
	 */
	private String mMode = "00";
	private String contributeBonus;
	/**
	 * Set in loadMoney from the order total and used as the balance-payment amount.
	 */
	private float price;
	/**
	 * User balance parsed from the stored contributeBonus string; stays 0 when nothing is stored.
	 */
	private double money;
	private View warningview;
	private TextView moneyTxt;
	private float Money;
	private int dumpTo = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_again_pay);
		initNav("订单支付");
		initNavHeader();
		
		// Order matters: initViews reads mData set by initDatas, and loadMoney reads objItemBean
		// and warningview set by initViews.
		initDatas();
		initViews();
		loadMoney();
	}
	
	@Override
	protected void initDatas() {
		// If the extra is absent, mData is null and initViews throws at mData.getObj().
		mData = (OrderFoodDetailBean) getIntent().getSerializableExtra(DATA_KEY);
		dumpTo = getIntent().getIntExtra(KEY_DUMP_TO, 1);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void initViews() {
		mloadingDialog = new LoadingDialog(mContext);
		mloadingDialog.setCancelable(true); // 可被取消
		
		// Both panels are inflated once with no parent, then swapped in and out of payWayView by
		// onPayType.
		YE_VIEW = LayoutInflater.from(mContext).inflate(R.layout.pay_ye_view, null);
		ZX_VIEW = LayoutInflater.from(mContext).inflate(R.layout.pay_zx_view, null);
		// Shown when the balance is below the order total; see loadMoney.
		warningview = (View) YE_VIEW.findViewById(R.id.warningVieww);
		moneyTxt = (TextView) YE_VIEW.findViewById(R.id.moneyTxt);
		
		objItemBean = mData.getObj();
		// When the order object is missing, oid stays null and these views keep their layout text.
		if (objItemBean != null) {
			setAddress(objItemBean.getUserName(), objItemBean.getCellPhone(), objItemBean.getAddress());
			TextView snameTxt = (TextView) findViewById(R.id.snameTxt);
			TextView order_price = (TextView) findViewById(R.id.order_price);
			TextView freightTxt = (TextView) findViewById(R.id.freightTxt);
			TextView minusPrice = (TextView) findViewById(R.id.minusPrice);
			
			snameTxt.setText(objItemBean.getSname());
			order_price.setText("￥"+objItemBean.getTotalPrice());
			freightTxt.setText("￥" + objItemBean.getFreight());
			minusPrice.setText("￥" + objItemBean.getMinusPrice());
			oid = objItemBean.getOid();
			TextView TimeTxt = (TextView) findViewById(R.id.TimeTxt);
			TimeTxt.setText(objItemBean.getFreightTime());
			// The same total string fills both the pay-price and total labels.
			setpayMoney(objItemBean.getTotalPrice());
			
			TextView remarksTxt = (TextView) findViewById(R.id.remarksTxt);
			remarksTxt.setText("订单备注 ："+objItemBean.getRemarks());
		}

		plistView = (LinearLayout) findViewById(R.id.plistView);
		// The item list is iterated directly, so a null list throws in onAddOrderItem.
		List<OrderFoodDetailBean.OrderItemsBean> plist = mData.getItems();
		onAddOrderItem(plist);
		
		YE_pay = (RadioButton) findViewById(R.id.YE_pay);
		ZX_pay = (RadioButton) findViewById(R.id.ZX_pay);
		HD_pay = (RadioButton) findViewById(R.id.HD_pay);
		
		payWayView = (LinearLayout) findViewById(R.id.payWayView);
		
		RadioGroup PayType = (RadioGroup) findViewById(R.id.payType);
		PayType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				onPayType();
			}
		});
		// This group lives inside ZX_VIEW, so its listener keeps working while the panel is
		// detached; payType keeps its default 1 until another button is checked.
		RadioGroup zx_group = (RadioGroup) ZX_VIEW.findViewById(R.id.zx_group);
		zx_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, int checkId) {
				switch (checkId) {
				case R.id.pay_btn_al:
					payType=1;
					break;
				case R.id.pay_btn_yl:
					payType=2;
					break;
				case R.id.pay_btn_wx:
					payType=5;
					break;
				}
			}
		});
		// The dialog is shown before submitting; the server callbacks dismiss it.
		findViewById(R.id.submitBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mloadingDialog.show();
				loadOrderSubmit();
			}
		});
		// Called once so type and the visible panel match the initial checked state.
		onPayType();
	}

	private void setAddress(String userName, String CellPhone ,String Address) {
		TextView userNameTxt = (TextView) findViewById(R.id.userNameTxt);
		TextView phone = (TextView) findViewById(R.id.phone);
		TextView address = (TextView) findViewById(R.id.address);
		userNameTxt.setText("送至 ："+userName);
		phone.setText(CellPhone);
		address.setText(Address);
	}
	
	private void setpayMoney(String price){
		TextView payPriceTxt = (TextView) findViewById(R.id.payPriceTxt);
		TextView payPrice_total = (TextView) findViewById(R.id.payPrice_total);
		payPriceTxt.setText("￥"+price);
		payPrice_total.setText("￥"+price);
	}
	
	private void onPayType() {
		// Clearing first keeps a panel from being added while it still has a parent, which Android
		// rejects with an exception. If no button is checked, type keeps its previous value; cash
		// on delivery adds no panel.
		payWayView.removeAllViews();
		if (YE_pay.isChecked()) {
			type = 1;
			payWayView.addView(YE_VIEW);
		}
		if (ZX_pay.isChecked()) {
			type = 2;
			payWayView.addView(ZX_VIEW);
		}
		if (HD_pay.isChecked()) {
			type = 3;
		}
	}
	
	/**
	 * Inflates one row per item showing title, "x" plus the count, and price.
	 */
	private void onAddOrderItem(List<OrderFoodDetailBean.OrderItemsBean> list) {
		plistView.removeAllViews();
		for (OrderFoodDetailBean.OrderItemsBean bean : list) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.view_shop_item, null);
			TextView Name = (TextView) view.findViewById(R.id.nameTxt);
			TextView Num = (TextView) view.findViewById(R.id.numTxt);
			TextView Price = (TextView) view.findViewById(R.id.priceTxt);

			Name.setText(bean.getTitle());
			Num.setText("x" + bean.getNum());
			Price.setText("￥" + bean.getPrice());

			plistView.addView(view);
		}
	}

	private void loadMoney() {
		contributeBonus = SharedPreferencesUtil.read(mContext, "contributeBonus");
		// An empty or missing value leaves money and price at 0. A non-numeric value throws
		// NumberFormatException. Example: balance "50.5" and total "30" give 50.5 >= 30, so the
		// warning is hidden.
		if (!TextUtil.isEmpty(contributeBonus)) {
			money = Double.parseDouble(contributeBonus);
			price = Float.valueOf(objItemBean.getTotalPrice());
			warningview.setVisibility(money >= Float.valueOf(objItemBean.getTotalPrice()) ? View.GONE : View.VISIBLE);
			moneyTxt.setText(contributeBonus+"(贡献奖)");
		}
	}
	
	private void loadOrderSubmit(){
		if (type == 1) {
			String userId = SharedPreferencesUtil.read(mContext, "userId");
			// The converted price is compared with the balance and then truncated to int for the
			// request.
			float changedPrice = PriceUtils.changPrice(price);
			// Without a user id or enough balance, the dialog is closed and nothing is sent.
			if(userId != null && money >= changedPrice){
				AsyncHttpClientUtil.getInstance(mContext).marketPay(userId, (int) changedPrice, new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						try {
							JSONObject obj = new JSONObject(content);
							String state = obj.getString("state");
							
							// "0000" is the only state treated as success; it opens the main
							// activity with KEY_ACTION 3.
							if("0000".equals(state)){
								Toast.makeText(mContext, "交易成功", Toast.LENGTH_SHORT).show();
								Intent intent = AppIntent.getMainActivity(mContext);
								intent.putExtra("KEY_ACTION", 3);
								startActivity(intent);
								mloadingDialog.dismiss();
							}else{
								Toast.makeText(mContext, "交易失败", Toast.LENGTH_SHORT).show();
								mloadingDialog.dismiss();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			} else {
				mloadingDialog.dismiss();
			}
		} else {
			// Covers both online (type 2) and cash on delivery (type 3); the server receives the
			// order id, channel and type.
			AsyncHttpClientUtil.getInstance(mContext).loadOrderAgainSubmit(oid, payType, type, new DefaultAsyncCallback(mContext) {
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					try {
						JSONObject object = new JSONObject(content);
						// Read before the code check; it is the order string handed to Alipay.
						final String orderInfo = object.optString("MyorderInfo");
						if (object.getInt("code")==200) {
							JSONObject items = object.getJSONObject("data");
							OrderPayBean bean = new Gson().fromJson(String.valueOf(items), OrderPayBean.class);
							// Kept in a field so the later loadPayCallBack can identify this
							// payment.
							key = bean.getObj().getKey();
							if (type == 2) {
								if (payType == 1) {
									// PayTask.pay blocks until the user finishes, so it runs on a
									// new thread and hands its result to mHandler on the main
									// thread.
									Runnable payRunnable = new Runnable() {
										@Override
										public void run() {
											// 构造PayTask 对象
											PayTask alipay = new PayTask(OPayAgainActivity.this);
											// 调用支付接口,获取支付结果
											String result = alipay.pay(orderInfo);
											Message msg = new Message();
											msg.obj = result;
											mHandler.sendMessage(msg);
										}
									};
									// 必须异步调用
									Thread payThread = new Thread(payRunnable);
									payThread.start();
								}
								if (payType == 5) {
									OrderPayBean.weChatObjBean chatBean = bean.getWeChatObj();
									// "package" is a Java reserved word, so the value is read from
									// the raw JSON and copied into the bean by hand.
									JSONObject jsonObject = items.getJSONObject("weChatObj");
									String s = jsonObject.getString("package");
									chatBean.setPackageWeChat(s);
									WXPayUtil.pay(mContext, chatBean.getAppid(), chatBean.getPartnerid(),
											chatBean.getPrepayid(), chatBean.getPackageWeChat(),
											chatBean.getNoncestr(), chatBean.getTimestamp(),
											chatBean.getSign());
								}
								if (payType == 2) {
									OrderPayBean.unionPayObj unionbean = bean.getUnionPayObj();
									// The UnionPay activity's result arrives in onActivityResult.
									UPPayAssistEx.startPayByJAR(OPayAgainActivity.this, PayActivity.class, null, null, unionbean.getTn(), mMode);
								}
							} else {// 货到付款
								mloadingDialog.dismiss();
								Intent intent = AppIntent.getMainActivity(mContext);
								intent.putExtra("KEY_ACTION", 2);
								intent.putExtra("KEY_CHILD_ACTION", dumpTo);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
								startActivity(intent);
							}
						} else {
							Toast.makeText(mContext, object.getString("msg") , Toast.LENGTH_SHORT).show();
							mloadingDialog.dismiss();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onFail(int statusCode, String content) {
					super.onFail(statusCode, content);
					mloadingDialog.dismiss();
				}
			});
		}
	}
	
	/**
	 * Created on the main thread when the activity is built, so handleMessage runs on the UI
	 * thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			PayResult payResult = new PayResult((String) msg.obj);
			String resultStatus = payResult.getResultStatus();
			boolean isTrue = false;
			// Only "9000" counts as success. "8000" shows a confirmation toast but is still
			// reported with status 0.
			if (TextUtils.equals(resultStatus, "9000")) {
				Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
				isTrue = true;
			} else {
				isTrue = false;
				if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(mContext, "支付结果确认", Toast.LENGTH_SHORT).show();

				} else {
					Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();

				}
			}
			// Channel 1 identifies Alipay to the server.
			loadPayCallBack(1, isTrue?1:0);
		};
	};
	
	/**
	 * Null until a submit response has been parsed.
	 */
	private String key;
	/**
	 * payTypeOf is 1, 2 or 5 for the channel and status is 1 or 0. Navigation happens only when
	 * the server call succeeds; otherwise the dialog is left as it is.
	 */
	private void loadPayCallBack(int payTypeOf, int status) {
		AsyncHttpClientUtil.getInstance(mContext).loadCallBack(payTypeOf, key, status, new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Intent intent = AppIntent.getMainActivity(mContext);
				intent.putExtra("KEY_ACTION", 2);
				intent.putExtra("KEY_CHILD_ACTION", dumpTo);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				if (mloadingDialog.isShowing()) {
					mloadingDialog.dismiss();
				}
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first, so WeChat results are picked up when the user
		// returns from the WeChat screen.
		onWXPayResult();
	}
	
	private void onWXPayResult() {
		if (payType == 5) {
			// The WeChat result is read from the WXPayEntryActivity instance that ActivityManager
			// holds; nothing happens if none is registered.
			WXPayEntryActivity ac = (WXPayEntryActivity) ActivityManager.getInstance().getActivity(WXPayEntryActivity.class);
			if (ac != null) {
				boolean isTrue = false;
				String payResult = "";
				// An error code of 0 is the only success case.
				if (ac.getErrCode() == 0) {
					payResult = "支付成功";
					isTrue = true;
				} else {
					payResult = "支付失败";
					isTrue = false;
				}
				Toast.makeText(mContext, payResult, Toast.LENGTH_SHORT).show();
				loadPayCallBack(5, isTrue ? 1 : 0);
			}
		} 
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null intent means no result, and nothing is reported.
		if (data != null) {
			String msg = "";
			String str = data.getExtras().getString("pay_result");
			// Any value other than success, fail or cancel shows an empty toast and sends no
			// callback.
			if (str.equalsIgnoreCase("success")) {
				msg = "支付成功！"; // 不验证签名
				loadPayCallBack(2, 1);
			} else if (str.equalsIgnoreCase("fail")) {
				msg = "支付失败！";
				loadPayCallBack(2, 0);
			} else if (str.equalsIgnoreCase("cancel")) {
				msg = "用户取消了支付";
				loadPayCallBack(2, 0);
			}
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		}
	}
}
