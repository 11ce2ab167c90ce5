/*
 * Runs a second payment attempt for an existing order: it reads the order from the launching
 * Intent, shows its details, and lets the user pay from account balance or through one of three
 * online channels. The submit button sends the order id, `payType` and `type` to the server, keeps
 * the returned `key`, then either hands off to the chosen SDK or, for balance payment, goes
 * straight back to the main screen. Each channel reports its outcome by a different route:
 * `mHandler`, `onResume` or `onActivityResult`. All three end in `loadPayCallBack`, which needs
 * the `key` saved by a successful submit.
 */
package com.ellaza.zchs.app.activity.order;

import android.annotation.SuppressLint;
import android.app.Activity;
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

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.bean.IntegratePayBean;
import com.ellaza.zchs.app.bean.OrderGroupDetailBean;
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
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class IPayAgainActivity extends BaseActivity {

    /**
     * Intent extra under which the caller must put a serializable `OrderGroupDetailBean`; without
     * it no views or listeners are set up.
     */
    public static final String DATA_KEY = "DATA_KEY";

    private LoadingDialog mloadingDialog;
    public OrderGroupDetailBean mData;
    public OrderGroupDetailBean.OrderObjBean bean;

    private LinearLayout payWayView;
    private RadioButton YE_pay;
    private RadioButton ZX_pay;

    private View YE_VIEW;
    private View ZX_VIEW;
    private TextView moneyTxt;         //余额显示

    /**
     * Stays 0 until the balance request succeeds and parses, so an early or failed load reads as
     * an empty balance.
     */
    private float Money;                //账户的余额
    /**
     * Server-issued payment key from the submit response; `loadPayCallBack` sends it back, so it
     * is null if no submit has succeeded yet.
     */
    private String key;
    private int payType = 1;         //支付方式(1：支付宝，2：银联，5：微信)
    /**
     * Set only by `onPayType` from the two radio buttons; the default 2 holds if neither button is
     * checked.
     */
    private int type = 2;            // 类型(1:余额在线支付 2：第三方在线支付)
    private String mMode = "00";       //银联接入
    private View warningview;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            PayResult payResult = new PayResult((String) msg.obj);
            String resultStatus = payResult.getResultStatus();

            // Only status "9000" counts as paid (1). "8000" shows its own toast but is still
            // reported as 0, like every other status.
            int payStatus = 0;
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                payStatus = 1;
                Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
            } else {
                if (TextUtils.equals(resultStatus, "8000")) {
                    Toast.makeText(mContext, "支付结果确认", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
                }
            }

            loadPayCallBack(1, payStatus);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integrate_again_pay);

        initNav("提交订单");
        initNavHeader();

        initDatas();
    }

    @Override
    protected void initDatas() {
        // `loadMoney` is started even when the extra is missing, but the views it updates exist
        // only if `initViews` runs.
        mData = (OrderGroupDetailBean) getIntent().getSerializableExtra(DATA_KEY);
        loadMoney();
        if (mData != null)
            initViews();
    }

    @Override
    protected void initViews() {
        mloadingDialog = new LoadingDialog(mContext);
        mloadingDialog.setCancelable(false);

        bean = mData.getObj();

        TextView SnameTxt = (TextView) findViewById(R.id.SnameTxt);
        SnameTxt.setText(bean.getSname());

        TextView priceTxt = (TextView) findViewById(R.id.priceTxt);
        priceTxt.setText("￥" + bean.getPrice());

        TextView NumTxt = (TextView) findViewById(R.id.NumTxt);

        TextView TotalPriceTxt = (TextView) findViewById(R.id.TotalPriceTxt);

        TextView PhoneTxt = (TextView) findViewById(R.id.PhoneTxt);
        // Masks the bound number so only the first three and last four characters show; an
        // 11-digit number shows digits 1–3, four asterisks, then digits 8–11.
        String phone = SharedPreferencesUtil.getUser(mContext).getCellPhone();
        String bgStr = (String) phone.subSequence(0, 3);
        String endStr = (String) phone.subSequence(phone.length() - 4, phone.length());

        PhoneTxt.setText("您绑定的手机号：" + bgStr + "****" + endStr);

        //获取订单的总金额
        TotalPriceTxt.setText("￥" + bean.getTotalPrice());
        NumTxt.setText(bean.getNum());

        // Both panels are inflated once and swapped in and out of `payWayView` by `onPayType`, so
        // views looked up inside them stay valid across switches.
        YE_VIEW = LayoutInflater.from(mContext).inflate(R.layout.pay_ye_view, null);
        ZX_VIEW = LayoutInflater.from(mContext).inflate(R.layout.pay_zx_view, null);


        YE_pay = (RadioButton) findViewById(R.id.YE_pay);
        ZX_pay = (RadioButton) findViewById(R.id.ZX_pay);
        payWayView = (LinearLayout) findViewById(R.id.payWayView);
        // The balance label and warning live inside the balance panel, not the activity layout, so
        // they are found through `YE_VIEW`.
        moneyTxt = (TextView) YE_VIEW.findViewById(R.id.moneyTxt);
        warningview = YE_VIEW.findViewById(R.id.warningVieww);

        RadioGroup PayType = (RadioGroup) findViewById(R.id.payType);
        PayType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                onPayType();
            }
        });

        RadioGroup zx_group = (RadioGroup) ZX_VIEW.findViewById(R.id.zx_group);
        zx_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Maps the online-channel radio ids to the server's `payType` codes; an id not
                // listed leaves the previous value, starting from 1.
                switch (i) {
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

        findViewById(R.id.submitBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is not cancelable and stays up through the SDK hand-off; it is
                // dismissed on submit failure, on a non-200 code, on the balance branch, or when
                // `loadPayCallBack` finishes.
                mloadingDialog.show();
                loadSubmit(bean.getOid());
            }
        });

        // Called once by hand so the panel matches whichever button the layout checks at start,
        // before any change event fires.
        onPayType();
    }

    /**
     * 选择支付的方式
     */
    private void onPayType() {
        // Clears first so only one panel is ever attached; if neither button is checked the area
        // stays empty and `type` is unchanged.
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
     * 加载余额
     */
    private void loadMoney() {
        AsyncHttpClientUtil.getInstance(mContext).loadDatManey(new DefaultAsyncCallback(mContext) {

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject object = new JSONObject(s);

                    // The balance comes back as a string under `data.money` and is parsed to
                    // float; a JSON error leaves the old value.
                    Money = Float.parseFloat(object.getJSONObject("data").getString("money"));

                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Any exception while updating the display is swallowed, for example when
                    // `initViews` never ran and the views or `bean` are null.
                    try {
                        moneyTxt.setText(String.valueOf(Money) + "元");
                        // Compares against the unit price, not the total: a balance of 50 with
                        // price "80" shows the warning, and 80 or more hides it.
                        warningview.setVisibility(Money >= Float.valueOf(bean.getPrice()) ? View.GONE : View.VISIBLE);
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * 提交订单
     *
     * @param oid
     */
    private void loadSubmit(final String oid) {
        AsyncHttpClientUtil.getInstance(mContext).loadBuyOrderAgainSubmit(oid, payType, type, new DefaultAsyncCallback(mContext) {

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject object = new JSONObject(s);

                    // Any code other than 200 shows the server's `msg` and ends the attempt; the
                    // dialog is dismissed so the user can retry.
                    if (object.getInt("code") == 200) {
                        JSONObject items = object.getJSONObject("data");

                        IntegratePayBean bean = new Gson().fromJson(String.valueOf(items), IntegratePayBean.class);

                        // The key must be saved before any SDK call, because every later result
                        // path reads it from this field.
                        key = bean.getObj().getKey();

                        //在线支付
                        if (type == 2) {
                            //支付宝
                            if (payType == 1) {
                                final IntegratePayBean.AliPayObjBean aliBean = bean.getAlipayObj();

                                AliPayUtil.pay(aliBean.getPartner(), aliBean.getSeller_id(), aliBean.getSubject(),
                                        aliBean.getBody(), aliBean.getTotal_fee(), aliBean.getNotify_url(),
                                        aliBean.getOut_trade_no(), aliBean.getRsa_private(),
                                        mHandler, (Activity) mContext);
                            }

                            //微信
                            if (payType == 5) {
                                final IntegratePayBean.weChatObjBean chatBean = bean.getWeChatObj();
                                //获取package
                                chatBean.setPackageWeChat(items.getJSONObject("weChatObj").getString("package"));

                                WXPayUtil.pay(mContext, chatBean.getAppid(), chatBean.getPartnerid(),
                                        chatBean.getPrepayid(), chatBean.getPackageWeChat(), chatBean.getNoncestr(),
                                        chatBean.getTimestamp(), chatBean.getSign());
                            }

                            //银联
                            if (payType == 2) {
                                IntegratePayBean.unionPayObj unionbean = bean.getUnionPayObj();
                                // The UnionPay result comes back later through `onActivityResult`,
                                // reading the extra named "pay_result".
                                UPPayAssistEx.startPayByJAR(IPayAgainActivity.this, PayActivity.class, null, null, unionbean.getTn(), mMode);
                            }
                            //余额在线支付
                        } else {
                            // Balance payment is finished on the server during submit, so no
                            // result callback is sent and the user is sent straight to the main
                            // screen.
                            mloadingDialog.dismiss();

                            Intent intent = AppIntent.getMainActivity(mContext);
                            intent.putExtra("KEY_ACTION", 2);
                            intent.putExtra("KEY_CHILD_ACTION", 2);
                            // CLEAR_TOP with SINGLE_TOP reuses a main activity already in the task
                            // and finishes the activities above it, this one included, instead of
                            // stacking a new copy.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                        }
                    } else {
                        mloadingDialog.dismiss();
                        Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int what, String error) {
                super.onFail(what, error);
                // `super.onFail` runs first, then the dialog is dismissed; the user stays on this
                // screen and can submit again.
                mloadingDialog.dismiss();
            }
        });
    }

    /**
     * 支付结果回调
     *
     * @param payType  1代表支付宝 2代表银联 5代表微信
     * @param callBack 1代表成功 0代表失败
     */
    private void loadPayCallBack(int payType, int callBack) {
        // Reports the channel, the stored `key` and 1 or 0 for the outcome; only a successful
        // report moves on to the main screen.
        AsyncHttpClientUtil.getInstance(mContext).loadICallBack(payType, key, callBack, new DefaultAsyncCallback(mContext) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);

                Intent intent = AppIntent.getMainActivity(mContext);
                intent.putExtra("KEY_ACTION", 2);
                intent.putExtra("KEY_CHILD_ACTION", 2);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);

                // Checked before dismissing because the Alipay and WeChat paths may reach here
                // after the dialog has already closed.
                if (mloadingDialog.isShowing())
                    mloadingDialog.dismiss();
            }

            @Override
            public void onFail(int code, String s) {
                super.onFail(code, s);
                if (mloadingDialog.isShowing()) {
                    mloadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The WeChat SDK reports through a separate entry activity, so its result is checked every
        // time this screen comes back to the front.
        onWXPayResult();
    }

    /**
     * 微信支付结果
     */
    private void onWXPayResult() {
        // When WeChat is not the chosen channel, or the entry activity cannot be found through
        // `ActivityManager`, nothing is reported.
        if (payType == 5) {
            WXPayEntryActivity ac = (WXPayEntryActivity) ActivityManager.getInstance().getActivity(WXPayEntryActivity.class);
            if (ac == null) {
                return;
            }
            String msg = ac.getErrCode() == 0 ? "支付成功" : "支付失败";

            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();

            // An error code of 0 maps to status 1; any other code is reported as failure (0).
            int payStatus = ac.getErrCode() == 0 ? 1 : 0;
            loadPayCallBack(5, payStatus);
        }
    }

    /**
     * 银联支付结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null `data` (for example, returning without a result) reports nothing; `requestCode`
        // is not checked.
        if (data == null) {
            return;
        }
        String str = data.getExtras().getString("pay_result");
        String msg = "";
        // "fail" and "cancel" are both reported as status 0 and differ only in the toast. Any
        // other string sends no callback and shows an empty toast.
        if (str.equalsIgnoreCase("success")) {
            msg = "支付成功！";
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
