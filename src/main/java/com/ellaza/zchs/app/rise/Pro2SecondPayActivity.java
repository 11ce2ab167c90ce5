/*
 * Checkout screen for a single product and its payment. It parses the JSON product passed in the
 * intent to show its title and price, and loads the user's first saved address. The user can pick
 * another address and choose one of three payment channels. On submit it sends the order, then
 * starts the Alipay, WeChat or UnionPay SDK according to onLineType. Each channel reports back by
 * its own route: the Alipay handler, onActivityResult for UnionPay, and onResume for WeChat. Every
 * route calls loadPayCallBack, which sends the stored key, the channel and a 0/1 status to the
 * server and then returns to the main screen.
 */
package com.ellaza.zchs.app.rise;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.bean.AddrBean;
import com.ellaza.zchs.app.bean.EcommerceOrderBean;
import com.ellaza.zchs.app.bean.EcommerceOrderBean.EcOrderProInfo;
import com.ellaza.zchs.app.bean.OrderPayBean;
import com.ellaza.zchs.app.bean.OrderPayBean.unionPayObj;
import com.ellaza.zchs.app.bean.OrderPayBean.weChatObjBean;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.dialog.LoadingDialog;
import com.ellaza.zchs.app.manager.ActivityManager;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.ellaza.zchs.app.wxapi.WXPayEntryActivity;
import com.ellaza.zchs.pay.util.PayResult;
import com.ellaza.zchs.pay.util.WXPayUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**  
 * 提交订单。  
 *
 */

public class Pro2SecondPayActivity extends BaseActivity {

	/**
	 * Intent extra holding a JSON string with "pid", "title" and "price", parsed by initDatas.
	 */
	public static final String ORDER_ITEMS = "ORDER_ITEMS";
	/**
	 * Request code for the address picker; onActivityResult reads the chosen AddrBean under it.
	 */
	public static final int ADDRESSREQUESTCODE = 10;
	public static final int COMMRESULT = 12;

	private RelativeLayout addrView;
	private TextView addrSelectTxt;
	private TextView addrInfo;
	private TextView addrressTxt;

	// 用于展示支付
	private ImageView aliPayImg;
	private ImageView wxPayImg;
	private ImageView bankPayImg;
	// 用于支付控件
	private LinearLayout alipayView;
	private LinearLayout wxpayView;
	private LinearLayout bankpayView;

	private LinearLayout proView;
	private EditText messageEt;
	private TextView minusNumTxt;

	private TextView balanceTxt;
	private LinearLayout balanceLeftView;
	private LinearLayout minusCon;
	private TextView minusTxt;
	private LinearLayout nominusCon;
	private TextView priceTxt;
	private TextView totalFeeTxt;
	private TextView sellerTxt;
	private TextView totalPriceTxt;
	private TextView submitBtn;

	private EcommerceOrderBean mData;

	/**
	 * pid comes from the ORDER_ITEMS JSON; aid is the chosen address id, where 0 means none yet
	 * and blocks submit.
	 */
	private int pid;
	private int aid;

	private String proItems;

	private LoadingDialog mLoadingDialog;

	/**
	 * Order key from the submit reply's data object; loadPayCallBack sends it, so it stays null
	 * until a submit returns code 200.
	 */
	private String key;

	/**
	 * Channel codes: 1 Alipay, 5 WeChat, 2 UnionPay. The same numbers are passed as payTypeOf to
	 * loadPayCallBack.
	 */
	private int onLineType = 1; // 默认为支付宝
	/**
	 * Passed unchanged as the mode argument of UPPayAssistEx.startPayByJAR.
	 */
	private String mMode = "00";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_p2second_submit_order);
		proItems = getIntent().getStringExtra(ORDER_ITEMS);
		initNav("订单结算");
		initNavHeader();
		// initViews must run first, since initDatas writes into proView and the price views that
		// it looks up.
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mLoadingDialog = new LoadingDialog(mContext);
		mLoadingDialog.setCancelable(false);
		addrView = (RelativeLayout) findViewById(R.id.addr_con);
		addrSelectTxt = (TextView) findViewById(R.id.eco_order_addr_tip_select);
		addrInfo = (TextView) findViewById(R.id.eco_order_addr_info);
		addrressTxt = (TextView) findViewById(R.id.eco_order_addr);
		// Both stay hidden until an address is known. If the default-address request fails or
		// returns a non-200 code, neither is shown.
		addrView.setVisibility(View.GONE);
		addrSelectTxt.setVisibility(View.GONE);
		LinearLayout addressView = (LinearLayout) findViewById(R.id.ecommerce_order_address);
		addressView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = AppIntent.getAddressActivity(mContext);
				// The picker returns its choice as a serializable AddrBean under "KEY_DATA", which
				// onActivityResult handles for ADDRESSREQUESTCODE.
				intent.putExtra("KEY_ACTION", 1);
				startActivityForResult(intent, ADDRESSREQUESTCODE);

			}
		});
		// 初始化 支付界面
		aliPayImg = (ImageView) findViewById(R.id.alipayCon_img);
		wxPayImg = (ImageView) findViewById(R.id.wxpayConImg);
		bankPayImg = (ImageView) findViewById(R.id.bankpayConImg);
		// 支付宝支付方式
		alipayView = (LinearLayout) findViewById(R.id.alipayCon);
		alipayView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each payment row sets onLineType and marks only its own icon as selected, so
				// exactly one channel appears chosen.
				onLineType = 1;
				aliPayImg
						.setImageResource(R.drawable.icon_paytype_select);
				wxPayImg
						.setImageResource(R.drawable.icon_paytype_unselect);
				bankPayImg
						.setImageResource(R.drawable.icon_paytype_unselect);

			}
		});
		// 微信支付方式
		wxpayView = (LinearLayout) findViewById(R.id.wxpayCon);
		wxpayView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onLineType = 5;
				wxPayImg.setImageResource(R.drawable.icon_paytype_select);
				bankPayImg
						.setImageResource(R.drawable.icon_paytype_unselect);
				aliPayImg
						.setImageResource(R.drawable.icon_paytype_unselect);
			}
		});
		// 银联支付方式
		bankpayView = (LinearLayout) findViewById(R.id.bankpayCon);
		bankpayView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onLineType = 2;
				bankPayImg
						.setImageResource(R.drawable.icon_paytype_select);
				wxPayImg.setImageResource(R.drawable.icon_paytype_unselect);
				aliPayImg
						.setImageResource(R.drawable.icon_paytype_unselect);
			}
		});
		proView = (LinearLayout) findViewById(R.id.Eco_pro_itemcon);
		messageEt = (EditText) findViewById(R.id.Eco_message);
		minusNumTxt = (TextView) findViewById(R.id.Eco_show_num);

		priceTxt = (TextView) findViewById(R.id.Eco_order_fee);
		totalFeeTxt = (TextView) findViewById(R.id.Eco_order_total);
		totalPriceTxt = (TextView) findViewById(R.id.order_total_fee);
		submitBtn = (TextView) findViewById(R.id.Btn_submit);
		submitBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Submitting is refused while aid is 0, because the order request needs an address
				// id.
				if (aid == 0) {
					Toast.makeText(mContext, "请选择地址 ", Toast.LENGTH_SHORT)
							.show();
				} else {
					// The dialog is not cancelable, so it stays up until onFail, an error reply or
					// the pay callback dismisses it.
					mLoadingDialog.show();
					String mesage = messageEt.getText().toString();
					loadOrderSubmit(proItems, mesage);
				}
			}
		});
		// Alipay is selected at start, which matches the field's default of 1.
		onLineType = 1;
		aliPayImg.setImageResource(R.drawable.icon_paytype_select);
		wxPayImg.setImageResource(R.drawable.icon_paytype_unselect);
		bankPayImg.setImageResource(R.drawable.icon_paytype_unselect);
	}

	@Override
	protected void initDatas() {
		try {
			// On a JSONException the stack trace is printed and the views keep their layout text,
			// but loadDefaultAddress still runs because it sits outside the try.
			JSONObject items = new JSONObject(proItems);
			pid = items.getInt("pid");
			View v = LayoutInflater.from(mContext).inflate(
					R.layout.view_eco_order_item_detail, null);
			TextView titleTxt = (TextView) v.findViewById(R.id.pro_title);
			TextView numTxt = (TextView) v.findViewById(R.id.pro_num);
			TextView pTxt = (TextView) v.findViewById(R.id.pro_price);
			titleTxt.setText(items.getString("title"));
			// Quantity is fixed at one, so item price, fee and amount due are the same value; a
			// price of "59.00" shows "￥59.00" in all of them.
			numTxt.setText("X 1");
			pTxt.setText("￥" + items.getString("price"));
			proView.removeAllViews();
			proView.addView(v);
			priceTxt.setText("￥" + items.getString("price"));
			totalFeeTxt.setText("￥" + items.getString("price"));
			totalPriceTxt.setText("应付金额：￥" + items.getString("price"));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		loadDefaultAddress();
	}

	/**
	 * Fills the address block and product rows from mData. An aid of 0 or less shows the select
	 * tip instead of the address.
	 */
	private void showData() {
		if (mData.getObj().getAid() <= 0) {
			addrView.setVisibility(View.GONE);
			addrSelectTxt.setVisibility(View.VISIBLE);
		} else {
			addrView.setVisibility(View.VISIBLE);
			addrSelectTxt.setVisibility(View.GONE);
			String tele = mData.getObj().getCellPhone();
			// Keeps the first 3 and last 4 characters, so 13812345678 becomes 138****5678. The
			// phone needs at least 4 characters or substring throws.
			tele = tele.substring(0, 3) + "****"
					+ tele.substring(tele.length() - 4, tele.length());
			addrInfo.setText(mData.getObj().getUname() + "    " + tele);
			addrressTxt.setText(mData.getObj().getAddress());
			aid = mData.getObj().getAid();
		}

		proView.removeAllViews();
		List<EcOrderProInfo> list = mData.getPlist();
		// A separator goes between items but not after the last one, so three items give item,
		// line, item, line, item.
		int len = 0;
		for (EcOrderProInfo eoi : list) {
			proView.addView(createProItem(eoi));
			len++;
			if (len < list.size()) {
				proView.addView(createLine());
			}
		}
		priceTxt.setText("￥" + mData.getObj().getTotalPrice());
		totalFeeTxt.setText("￥" + mData.getObj().getTotalPrice());
		totalPriceTxt.setText("应付金额：￥" + mData.getObj().getTotalPrice());
	}

	private View createProItem(EcOrderProInfo eo) {
		View v = LayoutInflater.from(mContext).inflate(
				R.layout.view_eco_order_item_detail, null);
		TextView titleTxt = (TextView) v.findViewById(R.id.pro_title);
		TextView numTxt = (TextView) v.findViewById(R.id.pro_num);
		TextView pTxt = (TextView) v.findViewById(R.id.pro_price);
		titleTxt.setText(eo.getTi());
		numTxt.setText("X" + eo.getNum());
		pTxt.setText("￥" + eo.getPrice());
		return v;
	}

	private View createLine() {
		// Full screen width and 1 pixel tall, centred in the vertical product list.
		int w = ScreenUtil.getScreenWidth(mContext);
		View v = new View(mContext);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, 1);
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		v.setLayoutParams(lp);
		v.setBackgroundColor(Color.parseColor("#e8e8e8"));
		return v;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null data Intent is ignored entirely, so a cancelled address picker changes nothing.
		if (data != null) {
			/*
			 * 银联支付结果。
			 */
			String msg = "";
			/*
			 * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
			 */
			String payResult = data.getExtras().getString("pay_result");
			// pay_result is checked before the request code, so any result carrying it is treated
			// as a UnionPay outcome. Success reports status 1; fail and cancel report 0.
			if ("success".equalsIgnoreCase(payResult)) {
				msg = "支付成功！";

				loadPayCallBack(2, 1);
			} else if ("fail".equalsIgnoreCase(payResult)) {
				msg = "支付失败！";
				loadPayCallBack(2, 0);
			} else if ("cancel".equalsIgnoreCase(payResult)) {
				msg = "用户取消了支付";
				loadPayCallBack(2, 0);
			}

			// The address branch is reached only when no pay_result message was set and the result
			// is RESULT_OK.
			if (!TextUtils.isEmpty(msg)) {
				Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
			} else if (resultCode == RESULT_OK) {

				switch (requestCode) {

				case ADDRESSREQUESTCODE:
					AddrBean addrBean = (AddrBean) data
							.getSerializableExtra("KEY_DATA");
					aid = addrBean.getAid();
					addrView.setVisibility(View.VISIBLE);
					addrSelectTxt.setVisibility(View.GONE);
					String tele = addrBean.getCellPhone();
					// Fixed indexes assume an 11-character number: 13812345678 gives 138****5678,
					// and a shorter number throws StringIndexOutOfBoundsException.
					tele = tele.substring(0, 3) + "****"
							+ tele.substring(7, 11);
					addrInfo.setText(addrBean.getUserName() + "    " + tele);
					addrressTxt.setText(addrBean.getAddress());
					break;
				}

			}
		}
	}

	/**
	 * 提交订单。
	 */
	private void loadOrderSubmit(String pitems, final String remarks) {
		// The request carries aid, pid, remarks and the selected onLineType; pitems is not part of
		// it.
		AsyncHttpClientUtil.getInstance(mContext).submitSecondOrder(aid, pid,
				remarks, onLineType, new DefaultAsyncCallback(mContext) {
					// 根据支付方式调起支付。
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {

							final JSONObject object = new JSONObject(s);
							// "MyorderInfo" is read only after the code check, so a response
							// without it still shows its message when the code is not 200.
							if (object.getInt("code") == 200) {
								// MyorderInfo is the order string handed to Alipay's PayTask.pay.
								final String orderInfo = object
										.getString("MyorderInfo");
								JSONObject items = object.getJSONObject("data");

								OrderPayBean bean = new Gson().fromJson(
										String.valueOf(items),
										OrderPayBean.class);
								// Kept for loadPayCallBack, which reports the outcome of this
								// order whichever channel was used.
								key = bean.getObj().getKey();

								if (onLineType == 1) {
									// PayTask.pay blocks until the payment finishes, so it runs on
									// a new thread. The result goes to mHandler, which was built
									// on the main thread and therefore handles it there.
									Runnable payRunnable = new Runnable() {

										@Override
										public void run() {
											// 构造PayTask 对象
											PayTask alipay = new PayTask(
													Pro2SecondPayActivity.this);
											// 调用支付接口，获取支付结果
											String result = alipay.pay(orderInfo);

											Message msg = new Message();
											msg.obj = result;
											mHandler.sendMessage(msg);

										}
									};
									// 开启线程 调用支付宝Activity
									Thread payThread = new Thread(payRunnable);
									payThread.start();
								}
								if (onLineType == 5) {
									weChatObjBean chatBean = bean
											.getWeChatObj();
									// The reply's "package" value is read from the raw JSON and
									// copied into packageWeChat before the SDK call.
									chatBean.setPackageWeChat(items
											.getJSONObject("weChatObj")
											.getString("package"));

									// WeChat reports back through WXPayEntryActivity; onResume
									// picks up its errCode through onWXPayResult.
									WXPayUtil.pay(mContext,
											chatBean.getAppid(),
											chatBean.getPartnerid(),
											chatBean.getPrepayid(),
											chatBean.getPackageWeChat(),
											chatBean.getNoncestr(),
											chatBean.getTimestamp(),
											chatBean.getSign());
								}
								if (onLineType == 2) {
									unionPayObj unionbean = bean
											.getUnionPayObj();
									// UnionPay returns its outcome to onActivityResult as the
									// "pay_result" extra.
									UPPayAssistEx.startPayByJAR(
											Pro2SecondPayActivity.this,
											PayActivity.class, null, null,
											unionbean.getTn(), mMode);
								}
							} else {
								// On a non-200 code no payment starts, so the dialog is closed
								// here and the server's msg is shown.
								mLoadingDialog.dismiss();
								Toast.makeText(mContext,
										object.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							mLoadingDialog.dismiss();
							Toast.makeText(mContext, "订单提交失败",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFail(int code, String s) {
						super.onFail(code, s);
						// On a 200 reply the dialog waits for loadPayCallBack.
						mLoadingDialog.dismiss();
					}
				});
	}

	/**
	 * 支付宝 回调 单独定义
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		// Maps Alipay's resultStatus to a status: "9000" gives 1, while "8000" (pending) and every
		// other value give 0. It then reports with channel 1.
		@Override
		public void handleMessage(Message msg) {
			PayResult payResult = new PayResult((String) msg.obj);
			String resultStatus = payResult.getResultStatus();
			int payStatus = 0;
			// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
			if (TextUtils.equals(resultStatus, "9000")) {
				payStatus = 1;
				Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
			} else {
				// 判断resultStatus 为非“9000”则代表可能支付失败
				// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，
				// 最终交易是否成功以服务端异步通知为准（小概率状态）
				if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(mContext, "支付结果确认", Toast.LENGTH_SHORT).show();
				} else {
					// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
					Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();

				}
			}
			loadPayCallBack(1, payStatus);
		}
	};

	/**
	 * 支付结果回调：1：支付宝 2：银联 5：微信
	 */
	private void loadPayCallBack(int payTypeOf, int status) {
		// On success it opens the main activity with KEY_ACTION 2 and KEY_CHILD_ACTION 3.
		// CLEAR_TOP with SINGLE_TOP reuses an existing main instance and removes the activities
		// above it, this one included.
		AsyncHttpClientUtil.getInstance(mContext).loadInfoCallBack(payTypeOf,
				key, status, new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String s) {

						super.onSuccess(s);
						Intent intent = AppIntent.getMainActivity(mContext);
						intent.putExtra("KEY_ACTION", 2);
						intent.putExtra("KEY_CHILD_ACTION", 3);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startActivity(intent);
						// The guard avoids dismissing a dialog that is not shown, such as when the
						// WeChat check in onResume triggers this without a pending submit.
						if (mLoadingDialog.isShowing()) {
							mLoadingDialog.dismiss();
						}
					}

					@Override
					public void onFail(int code, String s) {
						super.onFail(code, s);
						if (mLoadingDialog.isShowing()) {
							mLoadingDialog.dismiss();
						}
					}
				});
	}

	/**
	 * 加载默认收货地址
	 */
	private void loadDefaultAddress() {
		AsyncHttpClientUtil.getInstance(mContext).loadDefaultAddr(
				new DefaultAsyncCallback(mContext, mLoadingDialog) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject res = new JSONObject(s);
							// On a non-200 code or a JSONException nothing changes, so aid stays 0
							// and submit keeps asking for an address.
							if (res.getInt("code") == 200) {
								JSONObject data = res.getJSONObject("data");
								String items = data.getString("items");
								Gson gson = new Gson();
								Type type = new TypeToken<List<AddrBean>>() {
								}.getType();
								List<AddrBean> list = gson
										.fromJson(items, type);
								// Takes the first address in the list; an empty list shows the
								// select tip instead.
								if (list == null || list.isEmpty()) {
									addrSelectTxt.setVisibility(View.VISIBLE);
									return;
								}
								AddrBean addrBean = list.get(0);
								aid = addrBean.getAid();
								addrView.setVisibility(View.VISIBLE);
								addrSelectTxt.setVisibility(View.GONE);
								String tele = addrBean.getCellPhone();
								// Uses the same fixed 11-character masking as the picker result,
								// with the same exception for shorter numbers.
								tele = tele.substring(0, 3) + "****"
										+ tele.substring(7, 11);
								addrInfo.setText(addrBean.getUserName()
										+ "    " + tele);
								addrressTxt
										.setText(addrBean.getAddress());
							}

						} catch (JSONException e) {

						}
					}
				});
	}

	/**
	 * 返回本页时检查微信支付结果
	 */
	@Override
	protected void onResume() {

		super.onResume();
		onWXPayResult();
	}

	/**
	 * WXPayEntryActivity 支付回调 单独定义
	 */
	private void onWXPayResult() {
		// Runs only while WeChat is selected. It looks up a live WXPayEntryActivity through
		// ActivityManager and does nothing if none exists. An errCode of 0 reports status 1; any
		// other value reports 0.
		if (onLineType == 5) {
			WXPayEntryActivity ac = (WXPayEntryActivity) ActivityManager
					.getInstance().getActivity(WXPayEntryActivity.class);
			if (ac != null) {
				int payStatus = 0;
				String msg;
				if (ac.getErrCode() == 0) {
					payStatus = 1;
					msg = "支付成功";
				} else {
					msg = "支付失败";
				}
				Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
				loadPayCallBack(5, payStatus);
			}
		}
	}
}
