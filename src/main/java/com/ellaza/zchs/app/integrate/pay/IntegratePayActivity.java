/*
 * Runs a checkout screen for one product passed in the starting Intent. It loads the usable
 * coupons and the account balance from the server, lets the user set the quantity, coupon and
 * payment mode, and then submits the order. For online payment, the server's reply drives Alipay,
 * WeChat or UnionPay. Each of these reports back by its own route (a Handler message, an onResume
 * check, or onActivityResult), and every route ends in loadPayCallBack with the order key saved at
 * submission. The fields BuyNum, ComSum, couponsId and TotalPrice hold the order state, and
 * TotalPrice is always recomputed as unit price × quantity − coupon sum.
 */
package com.ellaza.zchs.app.integrate.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.bean.IProductDetailBean;
import com.ellaza.zchs.app.bean.IntegratePayBean;
import com.ellaza.zchs.app.bean.PrivilegeBean;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.dialog.LoadingDialog;
import com.ellaza.zchs.app.manager.ActivityManager;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.util.SharedPreferencesUtil;
import com.ellaza.zchs.app.wxapi.WXPayEntryActivity;
import com.ellaza.zchs.pay.util.AliPayUtil;
import com.ellaza.zchs.pay.util.PayResult;
import com.ellaza.zchs.pay.util.WXPayUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegratePayActivity extends BaseActivity{

	/**
	 * Intent extra key for the IProductDetailBean. initViews reads mData directly, so the
	 * launching screen must supply it.
	 */
	public static final String DATA_KEY = "DATA_KEY";
	
	/**
	 * Request codes that onActivityResult uses to tell the binding and coupon screens apart.
	 * UnionPay results arrive through the same callback and are checked first.
	 */
	public static final int BINDING = 10; // 绑定手机号

	public static final int COMMRESULT = 12;// 优惠券
	
	private RadioButton YE_pay,ZX_pay;
	
	private LinearLayout payWayView;

	public IProductDetailBean mData;

	private int BuyNum = 1; // 购买数量

	private float TotalPrice; // 总价

	private LoadingDialog mloadingDialog;

	private int couponsId = -1; // 选择的优惠券ID

	/**
	 * Channel code set by zx_group: 1 is Alipay, 5 is WeChat, 2 is UnionPay. The same codes are
	 * passed as payTypeOf to loadPayCallBack.
	 */
	private int payType = 1; // 默认支付类型  支付宝

	/**
	 * Payment mode set by onPayType: 1 is account balance and 2 is online. Only mode 2 starts an
	 * external payment channel.
	 */
	private int type = 2; // 默认支付方式 在线支付  

	/**
	 * Order key from the submit reply. It must be set before loadPayCallBack runs, because every
	 * result report sends it back.
	 */
	private String key;

	/**
	 * Balance from loadMoney. It stays 0 until that request succeeds, and the submit button
	 * compares it with TotalPrice in balance mode.
	 */
	private float Money; // 账户余额
	
	private View ZX_VIEW,YE_VIEW;
	
	private TextView moneyTxt;
	
	private View warningview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integrate_pay);
		initNav("提交订单");
		initNavHeader();
		initDatas();
		initViews();
	}

	@Override
	protected void initDatas() {
		mData = (IProductDetailBean) getIntent().getSerializableExtra(DATA_KEY);
		if (mData != null) {
			mCopData = new ArrayList<PrivilegeBean>();
			// The starting total is one unit with no coupon. It must be set before laodCoup,
			// because isaVailable filters coupons against this total.
			TotalPrice = Float.valueOf(mData.getPrice());
			laodCoup();
			loadMoney();
		}
	}

	@Override
	protected void initViews() {
		mloadingDialog = new LoadingDialog(mContext);
		mloadingDialog.setCancelable(false);
		TextView sNameTxt = (TextView) findViewById(R.id.SnameTxt);
		sNameTxt.setText(mData.getSname());
		TextView priceTxt = (TextView) findViewById(R.id.priceTxt);
		priceTxt.setText("￥" + mData.getPrice());
		final TextView NumTxt = (TextView) findViewById(R.id.NumTxt);
		final TextView TotalPriceTxt = (TextView) findViewById(R.id.TotalPriceTxt);
		final TextView PhoneTxt = (TextView) findViewById(R.id.PhoneTxt);
		String phone = SharedPreferencesUtil.getUser(mContext).getCellPhone();
		// Shows the phone as its first 3 and last 4 characters around "****"; for an 11-character
		// number, characters 0–2 and 7–10 are kept. The number must have at least 4 characters.
		CharSequence bgStr = phone.subSequence(0, 3);
		CharSequence endStr = phone.subSequence(phone.length() - 4, phone.length());
		PhoneTxt.setText(bgStr + "****" + endStr);
		TotalPriceTxt.setText("￥" + TotalPrice);
		// Both payment panels are inflated once and reused; onPayType swaps them in and out of
		// payWayView instead of inflating them again.
		YE_VIEW = LayoutInflater.from(mContext).inflate(R.layout.pay_ye_view, null);
		ZX_VIEW = LayoutInflater.from(mContext).inflate(R.layout.pay_zx_view, null);
		YE_pay = (RadioButton) findViewById(R.id.YE_pay);
		ZX_pay = (RadioButton) findViewById(R.id.ZX_pay);
		payWayView = (LinearLayout) findViewById(R.id.payWayView);
		 moneyTxt = (TextView) YE_VIEW.findViewById(R.id.moneyTxt);
		 warningview = YE_VIEW.findViewById(R.id.warningVieww);
		 RadioGroup PayType = (RadioGroup) findViewById(R.id.payType);
		 PayType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				onPayType();
				
			}
		});
		 RadioGroup zx_group = (RadioGroup)ZX_VIEW.findViewById(R.id.zx_group);
		 zx_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any other checked id leaves payType at its previous value, which starts as
				// Alipay.
				switch (checkedId) {
				case R.id.pay_btn_al:
					payType = 1;
					break;
				case R.id.pay_btn_wx:
					payType = 5;
					break;
				case R.id.pay_btn_yl:
					payType = 2;
					break;
				}
			}
		});
		findViewById(R.id.MinuView).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Pre-decrements and then clamps, so from 1 the count drops to 0 and is reset to
				// 1; the quantity never goes below 1. Example: price 50, BuyNum 3, ComSum 10 gives
				// 50×3−10 = 140.
				BuyNum = --BuyNum == 0 ? 1 : BuyNum;
				NumTxt.setText(String.valueOf(BuyNum));
				TotalPrice = (Float.valueOf(mData.getPrice()) * BuyNum) - ComSum;
				TotalPriceTxt.setText("￥" + TotalPrice);
				// Re-filters coupons against the new total. The "N张可用" count text set in laodCoup
				// is not refreshed here.
				isaVailable();
			}
		});
		findViewById(R.id.AddView).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BuyNum++;
				NumTxt.setText(String.valueOf(BuyNum));
				TotalPrice = (Float.valueOf(mData.getPrice()) * BuyNum) - ComSum;
				TotalPriceTxt.setText("￥" + TotalPrice);
				isaVailable();
			}
		});
		findViewById(R.id.NewPhoneTxt).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = AppIntent.getBinDingActivity(mContext);
				startActivityForResult(intent, BINDING);
			}
		});
		findViewById(R.id.submitBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e("TAG", "------onClick: "+TotalPrice+"===="+Money);
				// 余额支付时余额不足
				if(type == 1&&Money<TotalPrice){
					Toast.makeText(mContext, "余额不足", 0).show();
				}else{
					mloadingDialog.show();
					loadSubmit();
				}
			}
		});
		// Called once so the shown panel and the type field match the radio buttons' initial
		// state.
		onPayType();
	}
	/**
	 * Clearing first keeps at most one panel visible. If neither button is checked, the area stays
	 * empty and type keeps its last value.
	 */
	private void onPayType(){
		payWayView.removeAllViews();
		if (YE_pay.isChecked()) {
			type = 1;
			payWayView.addView(YE_VIEW);
		}
		if (ZX_pay.isChecked()) {
			type = 2;
			payWayView.addView(ZX_VIEW);
		}
	}
	/**
	 * 加载优惠券
	 */
	private void laodCoup() {
		AsyncHttpClientUtil.getInstance(mContext).myCoupon(1, -1, new DefaultAsyncCallback(mContext) {

			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				JSONObject object;
				try {
					object = new JSONObject(s);
					if (object.getInt("code") == 200) {
						String items = object.getJSONObject("data").getString("items");
						Type type = new TypeToken<List<PrivilegeBean>>(){}.getType();
						// temp keeps every coupon the server returned; isaVailable copies only the
						// applicable ones into mCopData, which is what the user sees.
						temp = new Gson().fromJson(items, type);
						isaVailable();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					// Runs even when the code isn't 200 or parsing throws. With an empty mCopData
					// the row shows "无可用优惠券" and gets no click handler, so the coupon screen can't
					// be opened.
					TextView numTxt = ((TextView) findViewById(R.id.ucNumTxt));
					int size = mCopData.size();
					if (size > 0) {
						numTxt.setText(size + "张可用");
						findViewById(R.id.CoommView).setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = AppIntent.getOrderCommActivity(mContext);
								// Only the filtered list is passed; the chosen coupon comes back
								// as "REQ_RESULT" under COMMRESULT.
								intent.putExtra("KEY_DATA", (Serializable) mCopData);
								startActivityForResult(intent, COMMRESULT);
							}
						});
					} else {
						((TextView) findViewById(R.id.tv_used)).setText("无可用优惠券");
						numTxt.setVisibility(View.GONE);
						findViewById(R.id.ChooseCnTxt).setVisibility(View.GONE);
						findViewById(R.id.goto_icon).setVisibility(View.GONE);
					}
				}
				
			}
		});
	}

	private List<PrivilegeBean> mCopData;

	private List<PrivilegeBean> temp;

	private int ComSum;

	/**
	 * 判断优惠券是否可用
	 */
	private void isaVailable() {
		// A coupon qualifies only when TotalPrice is strictly greater than its LastSum; for
		// example, total 100 with LastSum 100 is excluded. Type 1 coupons apply to any product,
		// and other types only when their sid equals the product's sid. This method does nothing
		// until temp has arrived.
		if (temp != null) {
			mCopData.clear();
			for (PrivilegeBean bean : temp) {
				Double LastSum = Double.valueOf(bean.getLastSum());
				if (TotalPrice > LastSum) {
					if (bean.getType() == 1) {
						mCopData.add(bean);
					} else {
						if (bean.getSid() == mData.getSid()) {
							mCopData.add(bean);
						}
					}
				}
			}
		}
	}

	/**
	 * 加载账户金额
	 */
	private void loadMoney() {
		AsyncHttpClientUtil.getInstance(mContext).loadDatManey(new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				JSONObject object;
				try {
					object = new JSONObject(s);
					// The warning is set once, from the total at this moment; quantity or coupon
					// changes made later do not update it.
					Money = Float.parseFloat(object.getJSONObject("data").getString("money"));
					warningview.setVisibility(Money>=TotalPrice?View.GONE:View.VISIBLE);
				} catch (JSONException e) {
					e.printStackTrace();
				}finally{
					// In finally, so the label is filled even if parsing failed, showing whatever
					// Money holds (0.0 if never set).
					moneyTxt.setText(String.valueOf(Money)+"元");
				}
			}
		});
	}

	/**
	 * 提交订单
	 */
	private void loadSubmit() {
		// couponsId is -1 when no coupon was chosen. The quantity, payType and type are read at
		// the moment of the click.
		AsyncHttpClientUtil.getInstance(mContext).loadBuyOrderSubmit(mData.getPid(), BuyNum, couponsId, payType, type,
				new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject object = new JSONObject(s);
							int code = object.getInt("code");
							if (code == 200) {
								JSONObject items = object.getJSONObject("data");
								IntegratePayBean bean = new Gson().fromJson(String.valueOf(items),
										IntegratePayBean.class);
								// Stored before any channel starts, because each channel's result
								// is reported later with this key.
								key = bean.getObj().getKey();
								if(type==2){
									if(payType==1){
										IntegratePayBean.AliPayObjBean aliBean = bean.getAlipayObj();
										AliPayUtil.pay(aliBean.getPartner(), 
												aliBean.getSeller_id(), 
												aliBean.getSubject(), 
												aliBean.getBody(), 
												aliBean.getTotal_fee(), 
												aliBean.getNotify_url(), 
												aliBean.getOut_trade_no(), 
												aliBean.getRsa_private(), mHandler, (Activity)mContext);
									}
									if(payType==5){
										IntegratePayBean.weChatObjBean chatBean = bean.getWeChatObj();
										// The WeChat "package" field is copied from the raw JSON
										// by hand, since package is a Java keyword and the bean
										// holds it as packageWeChat.
										chatBean.setPackageWeChat(items.getJSONObject("weChatObj").getString("package"));
										WXPayUtil.pay(mContext, 
												chatBean.getAppid(), 
												chatBean.getPartnerid(), 
												chatBean.getPrepayid(), 
												chatBean.getPackageWeChat(), 
												chatBean.getNoncestr(), 
												chatBean.getTimestamp(), 
												chatBean.getSign());
									}
									if(payType==2){
										IntegratePayBean.unionPayObj unionbean = bean.getUnionPayObj();
										// UnionPay returns its outcome to onActivityResult as the
										// "pay_result" extra.
										UPPayAssistEx.startPayByJAR(IntegratePayActivity.this, 
												PayActivity.class, null, null, unionbean.getTn(), mMode);
									}
								}else{
									// Balance payment needs no external channel, so the dialog
									// closes and the main screen opens with action 2/2. CLEAR_TOP
									// with SINGLE_TOP brings an existing main activity forward
									// instead of stacking a new one.
									mloadingDialog.dismiss();
									Intent intent = AppIntent.getMainActivity(mContext);
									intent.putExtra("KEY_ACTION", 2);
									intent.putExtra("KEY_CHILD_ACTION", 2);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
									startActivity(intent);
								}
							} else {
								mloadingDialog.dismiss();
								// Non-200 replies show the server's "msg" text.
								Toast.makeText(mContext, object.getString("msg"), 0).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFail(int code, String s) {
						super.onFail(code, s);
						mloadingDialog.dismiss();
					}
				});
	}
	private String mMode = "00";
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			PayResult payResult = new PayResult((String) msg.obj);
			/**
			 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
			 */
			String resultStatus = payResult.getResultStatus();
			// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
			int status = 0;
			if (TextUtils.equals(resultStatus, "9000")) {
				status =1;
				Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
			} else {
				//判断resultStatus 为非“9000”则代表可能支付失败
				// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
				if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(mContext, "支付结果确认", Toast.LENGTH_SHORT).show();
				} else {
					// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
					Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
				}
			}
			loadPayCallBack(1,status);
		}
	};
	//0 失败 1 成功
	private void loadPayCallBack(final int payTypeOf,int status){
		AsyncHttpClientUtil.getInstance(mContext).loadICallBack(payTypeOf,key,status, new DefaultAsyncCallback(mContext){
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				Intent intent = AppIntent.getMainActivity(mContext);
				intent.putExtra("KEY_ACTION", 2);
				intent.putExtra("KEY_CHILD_ACTION", 2);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				if(mloadingDialog.isShowing()){
					mloadingDialog.dismiss();
				}
			}
			@Override
			public void onFail(int code, String s) {
				super.onFail(code, s);
				if(mloadingDialog.isShowing()){
					mloadingDialog.dismiss();
				}
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null Intent ends here, so a coupon or binding screen closed without data changes
		// nothing.
		if (data == null){
            return;
        }
		//银联支付结果
		String msg = "";
        /*
        * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
        */
		String str = data.getExtras().getString("pay_result");
		// The UnionPay result is checked before the request codes. Any recognized value reports
		// and returns early, which skips the coupon and phone branches; an unrecognized value
		// falls through.
		if(!TextUtils.isEmpty(str)){
			if (str.equalsIgnoreCase("success")) {
                msg = "支付成功！";
                loadPayCallBack(2,1);
                
            }else if (str.equalsIgnoreCase("fail")) {
            	msg = "支付失败！";
            	loadPayCallBack(2,0);
            }
            else if (str.equalsIgnoreCase("cancel")) {
                msg = "用户取消了支付";
              loadPayCallBack(2,0);
            }
			if(!TextUtils.isEmpty(msg)){
				Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
				return;
			}
		}
		// The coupon sum is parsed as an int and the total is recomputed; for example, price 30,
		// BuyNum 2, sum 5 gives 55. The coupon list is not re-filtered here.
		if (resultCode == RESULT_OK && requestCode == COMMRESULT) { // 优惠券返回
			PrivilegeBean priBean = (PrivilegeBean) data.getSerializableExtra("REQ_RESULT");
			couponsId = priBean.getId();
			TextView ChooseCnTxt = (TextView) findViewById(R.id.ChooseCnTxt);
			ChooseCnTxt.setText(priBean.getRemarks());
			TextView TotalPriceTxt = (TextView) findViewById(R.id.TotalPriceTxt);
			ComSum = Integer.parseInt(priBean.getSum());
			TotalPrice = (Float.valueOf(mData.getPrice()) * BuyNum) - ComSum;
			TotalPriceTxt.setText("￥" + TotalPrice);
		}
		if (resultCode == RESULT_OK && requestCode == BINDING) { // 手机号返回
			TextView PhoneTxt = (TextView) findViewById(R.id.PhoneTxt);
			String phone = data.getStringExtra("PHONE_RESULT");
			CharSequence bgStr = phone.subSequence(0, 3);
			CharSequence endStr = phone.subSequence(phone.length() - 4, phone.length());
			PhoneTxt.setText(bgStr + "****" + endStr);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The WeChat result is checked on every resume, since that channel reports through
		// WXPayEntryActivity and not through a callback to this screen.
		onWXPayResult();
	}
	/**
	 * 微信支付结果回调
	 */
	private void onWXPayResult(){
		// Runs only when WeChat was the selected channel and ActivityManager still holds a
		// WXPayEntryActivity. An error code of 0 counts as success and anything else as failure.
		if(payType==5){
			WXPayEntryActivity ac = (WXPayEntryActivity) ActivityManager.getInstance().getActivity(WXPayEntryActivity.class);
			if(ac!=null){
				int payStatus;
				String msg;
				if(ac.getErrCode() == 0){// 成功
					payStatus = 1;
					msg = "支付成功";
				}else{// 失败
					payStatus = 0;
					msg = "支付失败";
				}
				Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
				loadPayCallBack(5,payStatus);
			}
		}
	}
	
}
