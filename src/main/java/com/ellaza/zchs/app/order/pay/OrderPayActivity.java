/*
 * Shows a cart order's summary (address, items, freight, discount, delivery time), lets the user
 * pick a payment route and submits the order. Cart data arrives in the intent; initDatas starts
 * the coupon fetch; initViews fills the views and wires the listeners; loadMoney reads the stored
 * balance. On submit, type 1 pays from the balance with marketPay. Other types create the order on
 * the server first. For type 2 the order is then handed to Alipay (worker thread plus mHandler),
 * WeChat (result read in onResume) or UnionPay (result in onActivityResult). Each channel reports
 * its outcome through loadPayCallBack using the server-issued key. The fields type, payType, aid,
 * freightTime, couponsId and TotalPrice carry the user's choices between these steps.
 */
package com.ellaza.zchs.app.order.pay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.bean.AddrBean;
import com.ellaza.zchs.app.bean.OrderCartBean;
import com.ellaza.zchs.app.bean.OrderPayBean;
import com.ellaza.zchs.app.bean.PrivilegeBean;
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
import com.google.gson.reflect.TypeToken;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单结算
 */

public class OrderPayActivity extends BaseActivity {

    /**
     * Request code for the address picker, matched in onActivityResult.
     */
    public static final int ADDRESSREQUESTCODE = 10;
    /**
     * Id of the chosen delivery address; 0 means none, and submit refuses to proceed while it is
     * 0.
     */
    private int aid;
    public static final String CART_DATA_KEY = "CART_DATA_KEY";
    /**
     * Cart snapshot taken from the CART_DATA_KEY extra; initViews dereferences it, so the extra
     * must be present.
     */
    private OrderCartBean mData;
    /**
     * Delivery time sent with the order; defaults to the first entry of mData.getDates() and is
     * replaced by the time-picker result.
     */
    private String freightTime;
    private LinearLayout plistView;
    /**
     * Top-level pay route set by onPayType: 1 when YE_pay is checked, 2 for ZX_pay, 3 for HD_pay.
     */
    private int type = 2;


    private RadioButton YE_pay;
    private RadioButton ZX_pay;
    private RadioButton HD_pay;
    private LinearLayout payWayView;
    private View YE_VIEW;
    private View ZX_VIEW;
    /**
     * Online channel code sent to the server and used to branch after order creation: 1 Alipay, 5
     * WeChat, 2 UnionPay; stays 1 until zx_group changes.
     */
    private int payType = 1;
    //---------余额支付相关----------
    private String contributeBonus;
    private TextView moneyTxt;
    /**
     * Balance parsed from the stored string; stays 0 when nothing is stored, so the balance route
     * then fails its checks.
     */
    private double money;
    /**
     * Order total captured once in loadMoney and used as the amount for balance payment; it stays
     * 0 if no balance is stored.
     */
    private float price;
    /**
     * Warning inside YE_VIEW, looked up by setpayMoney and shown by loadMoney when the balance is
     * below the order total.
     */
    private View warningview;
    private OrderCartBean.ObjItemBean objItemBean;
    /**
     * Amount due shown to the user and checked against money on submit; starts at the order total
     * and is lowered by a chosen coupon.
     */
    private float TotalPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pay);
        initNav("订单结算");
        initNavHeader();
        // initDatas must run before initViews because initViews reads mData; loadMoney comes last
        // because it needs objItemBean and warningview, both set during initViews.
        initDatas();
        initViews();
        loadMoney();
    }


    /**
     * Reads the balance saved under "contributeBonus". When it is empty, money and price keep
     * their defaults and the balance panel is left unchanged. Example: stored "50" with a total of
     * 60 makes the warning visible.
     */
    private void loadMoney() {
        contributeBonus = SharedPreferencesUtil.read(mContext, "contributeBonus");
        if (!TextUtil.isEmpty(contributeBonus)) {
            money = Double.parseDouble(contributeBonus);
            price = Float.valueOf(objItemBean.getTotalPrice());
            warningview.setVisibility(money >= Float.valueOf(objItemBean.getTotalPrice()) ? View.GONE : View.VISIBLE);
            moneyTxt.setText(contributeBonus + "(贡献奖)");
        }
    }

    @Override
    protected void initDatas() {
        mData = (OrderCartBean) getIntent().getSerializableExtra(CART_DATA_KEY);
        mCopData = new ArrayList<>();
        // Asynchronous; the coupon row is filled later in the callback's finally block.
        laodCoup();
    }

    @Override
    protected void initViews() {
        // Cancelable, so the user can close it with back; the network callbacks also dismiss it
        // themselves.
        mloadingDialog = new LoadingDialog(mContext);
        mloadingDialog.setCancelable(true);
        // Both detail panels are inflated once without a parent; onPayType attaches whichever
        // matches the checked route.
        YE_VIEW = LayoutInflater.from(mContext).inflate(R.layout.pay_ye_view, null);
        ZX_VIEW = LayoutInflater.from(mContext).inflate(R.layout.pay_zx_view, null);
        moneyTxt = (TextView) YE_VIEW.findViewById(R.id.moneyTxt);
        objItemBean = mData.getObj();
        if (objItemBean != null) {
            try {
                // setAddress throws when any part is null, which drops into the catch and shows
                // the placeholder prompt instead.
                setAddress(objItemBean.getUserName(), objItemBean.getCellPhone(), objItemBean.getAddress());
            } catch (Exception e) {
                ((TextView) findViewById(R.id.address)).setText("请选择地址");
            }
            TextView snameTxt = (TextView) findViewById(R.id.snameTxt);
            TextView order_price = (TextView) findViewById(R.id.order_price);
            TextView freightTxt = (TextView) findViewById(R.id.freightTxt);
            TextView minusPrice = (TextView) findViewById(R.id.minusPrice);
            snameTxt.setText(objItemBean.getSname());
            order_price.setText("￥" + objItemBean.getTotalPrice());
            freightTxt.setText("￥" + objItemBean.getFreight());
            minusPrice.setText("-￥" + objItemBean.getMinusPrice());
            // Default address from the cart; aid stays 0 when objItemBean is null.
            aid = objItemBean.getAid();
        }
        TotalPrice = objItemBean.getTotalPrice();
        // setpayMoney also looks up warningview, which loadMoney relies on afterwards.
        setpayMoney(TotalPrice);
        List<String> timeList = mData.getDates();
        // The first available date becomes the default delivery time; with no dates, freightTime
        // stays null.
        if (timeList.size() > 0) {
            freightTime = timeList.get(0);
            TextView TimeTxt = (TextView) findViewById(R.id.TimeTxt);
            TimeTxt.setText(freightTime);
        }
        plistView = (LinearLayout) findViewById(R.id.plistView);
        List<OrderCartBean.PlistItemBean> plist = mData.getPlist();
        onAddOrderItem(plist);
        YE_pay = (RadioButton) findViewById(R.id.YE_pay);
        ZX_pay = (RadioButton) findViewById(R.id.ZX_pay);
        HD_pay = (RadioButton) findViewById(R.id.HD_pay);
        payWayView = (LinearLayout) findViewById(R.id.payWayView);
        findViewById(R.id.addressView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = AppIntent.getAddressActivity(mContext);
                // KEY_ACTION 1 is passed to the address screen; the chosen AddrBean comes back
                // under ADDRESSREQUESTCODE.
                intent.putExtra("KEY_ACTION", 1);
                startActivityForResult(intent, ADDRESSREQUESTCODE);
            }
        });
        RadioGroup PayType = (RadioGroup) findViewById(R.id.payType);
        PayType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any change of route re-runs onPayType, which swaps the detail panel and updates
                // type.
                onPayType();
            }
        });

        RadioGroup zx_group = (RadioGroup) ZX_VIEW.findViewById(R.id.zx_group);
        zx_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps each channel button to the payType code the server and the post-order
                // branch expect; an unknown id leaves payType as it was.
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
                    default:
                        break;
                }
            }
        });


        findViewById(R.id.TimeView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = AppIntent.getOrderTimeActivity(mContext);
                // All candidate dates are passed to the picker; the chosen one returns as REQ_TIME
                // under ORDERTIMEEQUESTCODE.
                intent.putExtra("KEY_TIMES", (Serializable) mData.getDates());
                startActivityForResult(intent, ORDERTIMEEQUESTCODE);
            }
        });
        RemarkInput = (EditText) findViewById(R.id.remarkEdit);
        findViewById(R.id.submitBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: an address must be chosen first, then the balance route
                // must cover TotalPrice. Example: TotalPrice 60 and money 50 gives "余额不足" and
                // nothing is sent.
                if (aid == 0) {
                    Toast.makeText(mContext, "请选择地址", Toast.LENGTH_SHORT).show();
                } else {
                    Log.e("TAG", "------onClick: " + price + "====" + TotalPrice);
                    if (type == 1 && money < TotalPrice) {
                        Toast.makeText(mContext, "余额不足", Toast.LENGTH_SHORT).show();
                    } else {
                        // A JSONException while building the item array returns silently, before
                        // the dialog is shown.
                        try {
                            JSONArray pitems = getPitems(mData.getPlist());
                            mloadingDialog.show();
                            loadOrderSubmit(pitems, RemarkInput.getText().toString());
                        } catch (JSONException e) {
                        }
                    }
                }
            }
        });
        // Initial call that sets type and shows the panel for whichever radio the layout checks by
        // default.
        onPayType();
    }

    /**
     * Throws a plain Exception if any of the three values is null; callers catch it and show
     * "请选择地址".
     */
    private void setAddress(String userName, String CellPhone, String Address) throws Exception {
        if (userName == null || CellPhone == null || Address == null) {
            throw new Exception();
        }
        TextView userNameTxt = (TextView) findViewById(R.id.userNameTxt);
        TextView phone = (TextView) findViewById(R.id.phone);
        TextView address = (TextView) findViewById(R.id.address);
        userNameTxt.setText("送至 ：" + userName);
        phone.setText(CellPhone);
        address.setText(Address);
    }

    /**
     * Writes the same amount to both price labels. Example: 59.5 shows "￥59.5". It also caches
     * warningview from YE_VIEW.
     */
    private void setpayMoney(float price) {
        TextView payPriceTxt = (TextView) findViewById(R.id.payPriceTxt);
        TextView payPrice_total = (TextView) findViewById(R.id.payPrice_total);
        warningview = YE_VIEW.findViewById(R.id.warningVieww);
        payPriceTxt.setText("￥" + price);
        payPrice_total.setText("￥" + price);
    }

    private void onPayType() {
        // Clears the old panel first, so at most one detail view is attached. HD_pay adds none,
        // and if no button is checked, type keeps its previous value.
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
     * Rebuilds the item list from scratch: one inflated row per cart line showing the title, "x"
     * plus the count, and "￥" plus the price.
     */
    private void onAddOrderItem(List<OrderCartBean.PlistItemBean> plist) {
        plistView.removeAllViews();
        for (OrderCartBean.PlistItemBean bean : plist) {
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

    /**
     * Builds the order body sent to the server, one object per cart line with only pid and num.
     * Example: two lines give [{"pid":..,"num":..},{"pid":..,"num":..}].
     */
    private JSONArray getPitems(List<OrderCartBean.PlistItemBean> plist) throws JSONException {
        JSONArray array = new JSONArray();
        for (OrderCartBean.PlistItemBean bean : plist) {
            JSONObject object = new JSONObject();
            object.put("pid", bean.getPid());
            object.put("num", bean.getNum());
            array.put(object);
        }
        return array;
    }

    /**
     * Selected coupon id; -1 until the coupon screen returns one, and sent to the server as is.
     */
    private int couponsId = -1;

    /**
     * Fetches the user's coupons and keeps only the usable ones in mCopData. The finally block
     * runs even when parsing fails or the code is not 200, so the coupon row is always set. It
     * shows a count and opens the picker when there are coupons; otherwise it hides the count, the
     * choice text and the arrow and shows "无可用优惠券".
     */
    private void laodCoup() {
        AsyncHttpClientUtil.getInstance(mContext).myCoupon(1, -1, new DefaultAsyncCallback(mContext) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.getInt("code") == 200) {
                        String items = object.getJSONObject("data").getString("items");
                        Type typeOfT = new TypeToken<List<PrivilegeBean>>() {
                        }.getType();
                        // Gson needs the TypeToken to keep the List element type, which erasure
                        // would otherwise lose.
                        List<PrivilegeBean> temp = new Gson().fromJson(items, typeOfT);
                        isaVailable(temp);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    TextView numTxt = (TextView) findViewById(R.id.ucNumTxt);
                    int size = mCopData.size();
                    if (size > 0) {
                        numTxt.setText(size + "张可用");
                        findViewById(R.id.CoommView).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = AppIntent.getOrderCommActivity(mContext);
                                // The filtered list is passed to the picker; the chosen coupon
                                // returns as REQ_RESULT under COMMRESULT.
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

    /**
     * Refills mCopData in place. A coupon qualifies only when the order total is strictly greater
     * than its lastSum. Type 1 coupons then apply to any order; other types only when their sid
     * equals the order's sid. Example: total 100 with lastSum "100" is excluded.
     */
    private void isaVailable(List<PrivilegeBean> temp) {
        mCopData.clear();
        for (PrivilegeBean bean : temp) {
            Double LastSum = Double.valueOf(bean.getLastSum());
            if (objItemBean.getTotalPrice() > LastSum) {
                if (bean.getType() == 1) {
                    mCopData.add(bean);
                } else {
                    if (bean.getSid() == objItemBean.getSid()) {
                        mCopData.add(bean);
                    }
                }
            }
        }

    }

    private void loadOrderSubmit(JSONArray pitems, String remarks) {
        // Balance route: a direct marketPay call with no server-side order creation. The amount is
        // price converted by PriceUtils.changPrice and truncated to int. If userId is missing or
        // the balance is too low, no request is sent.
        if (type == 1) {
            String userId = SharedPreferencesUtil.read(mContext, "userId");
            float changedPrice = PriceUtils.changPrice(price);
            if (userId != null && money >= changedPrice) {
                AsyncHttpClientUtil.getInstance(mContext).marketPay(userId, (int) changedPrice, new DefaultAsyncCallback(mContext) {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        try {
                            String state = new JSONObject(s).getString("state");
                            // Only state "0000" counts as success; that case opens the main screen
                            // with KEY_ACTION 3.
                            if ("0000".equals(state)) {
                                Toast.makeText(mContext, "交易成功", Toast.LENGTH_SHORT).show();
                                Intent intent = AppIntent.getMainActivity(mContext);
                                intent.putExtra("KEY_ACTION", 3);
                                startActivity(intent);
                                mloadingDialog.dismiss();
                            } else {
                                Toast.makeText(mContext, "交易失败", Toast.LENGTH_SHORT).show();
                                mloadingDialog.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } else {
            // Every other route first creates the order with the address, time, items, remark,
            // coupon, channel and route, then branches on type.
            AsyncHttpClientUtil.getInstance(mContext).loadOrderSubmit(aid, freightTime, pitems,
                    remarks, couponsId, payType, type, new DefaultAsyncCallback(mContext) {
                        @Override
                        public void onSuccess(String s) {
                            super.onSuccess(s);
                            try {
                                JSONObject object = new JSONObject(s);
                                // The Alipay order string comes from the top-level "MyorderInfo"
                                // field and is read before the code check; only the Alipay branch
                                // uses it.
                                final String orderInfo = object.optString("MyorderInfo");
                                if (object.getInt("code") == 200) {
                                    JSONObject items = object.getJSONObject("data");
                                    OrderPayBean bean = new Gson().fromJson(String.valueOf(items), OrderPayBean.class);
                                    // Key of the created order; loadPayCallBack sends it later to
                                    // report the result.
                                    key = bean.getObj().getKey();
                                    if (type == 2) {
                                        if (payType == 1) {
                                            // PayTask.pay blocks until Alipay returns, so it runs
                                            // on a new thread and posts its result string to
                                            // mHandler on the main thread.
                                            Runnable payRunnable = new Runnable() {
                                                @Override
                                                public void run() {
                                                    PayTask alipay = new PayTask(OrderPayActivity.this);
                                                    String result = alipay.pay(orderInfo);
                                                    Message msg = new Message();
                                                    msg.obj = result;
                                                    mHandler.sendMessage(msg);
                                                }
                                            };
                                            new Thread(payRunnable).start();
                                        }
                                        if (payType == 5) {
                                            OrderPayBean.weChatObjBean chatBean = bean.getWeChatObj();
                                            // "package" is a Java keyword and cannot be a bean
                                            // field name, so the value is read from the raw JSON
                                            // and stored through setPackageWeChat.
                                            String packageWeChat = items.getJSONObject("weChatObj").getString("package");
                                            chatBean.setPackageWeChat(packageWeChat);
                                            WXPayUtil.pay(mContext, chatBean.getAppid(), chatBean.getPartnerid(), chatBean.getPrepayid(),
                                                    chatBean.getPackageWeChat(), chatBean.getNoncestr(),
                                                    chatBean.getTimestamp(), chatBean.getSign());
                                        }
                                        if (payType == 2) {
                                            OrderPayBean.unionPayObj unionbean = bean.getUnionPayObj();
                                            // Starts UnionPay with the server's transaction number
                                            // and mMode; the outcome returns through
                                            // onActivityResult as the "pay_result" extra.
                                            UPPayAssistEx.startPayByJAR(OrderPayActivity.this,
                                                    PayActivity.class, null, null, unionbean.getTn(), mMode);
                                        }
                                    } else {
                                        // Route 3 has no client payment step; it goes straight to
                                        // the main screen. CLEAR_TOP with SINGLE_TOP reuses an
                                        // existing main activity and closes the screens above it.
                                        mloadingDialog.dismiss();
                                        Intent intent = AppIntent.getMainActivity(mContext);
                                        intent.putExtra("KEY_ACTION", 2);
                                        intent.putExtra("KEY_CHILD_ACTION", 1);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        startActivity(intent);
                                    }
                                } else {
                                    // A non-200 code shows the server's msg text.
                                    Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFail(int code, String s) {
                            super.onFail(code, s);
                            // On a network failure only the loading dialog is closed; no message
                            // is added here.
                            mloadingDialog.dismiss();
                        }
                    });
        }
    }

    public static final int ORDERTIMEEQUESTCODE = 11;

    private LoadingDialog mloadingDialog;

    public static final int COMMRESULT = 12;
    private EditText RemarkInput;


    private String key;


    /**
     * UnionPay results are checked first, whatever the request code. A recognised pay_result
     * reports to the server with channel 2, shows a toast and returns. Otherwise picker results
     * are applied only when resultCode is RESULT_OK; a null data does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            String msg = "";
            String str = data.getExtras().getString("pay_result");
            if (!TextUtils.isEmpty(str)) {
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
                if (!TextUtils.isEmpty(msg)) {
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case ORDERTIMEEQUESTCODE:
                        freightTime = data.getStringExtra("REQ_TIME");
                        TextView TimeTxt = (TextView) findViewById(R.id.TimeTxt);
                        TimeTxt.setText(freightTime);
                        break;
                    case ADDRESSREQUESTCODE:
                        AddrBean AddrBean = (AddrBean) data.getSerializableExtra("KEY_DATA");
                        // The new aid is stored even if setAddress then fails, so submit can go
                        // ahead with the placeholder shown.
                        aid = AddrBean.getAid();
                        try {
                            setAddress(AddrBean.getUserName(), AddrBean.getCellPhone(), AddrBean.getAddress());
                        } catch (Exception e) {
                            ((TextView) findViewById(R.id.address)).setText("请选择地址");
                        }

                        break;
                    case COMMRESULT:
                        PrivilegeBean priBean = (PrivilegeBean) data.getSerializableExtra("REQ_RESULT");
                        couponsId = priBean.getId();
                        TextView ChooseCnTxt = (TextView) findViewById(R.id.ChooseCnTxt);
                        ChooseCnTxt.setText("优惠￥" + priBean.getSum());
                        ((TextView) findViewById(R.id.minusPrice)).setText("-￥" + priBean.getSum());
                        // Recomputed from the original total, so choosing another coupon replaces
                        // the earlier discount rather than stacking. Example: total 100.0 with sum
                        // "20" gives 80.0. getSum must be an integer string for parseInt.
                        TotalPrice = objItemBean.getTotalPrice() - Integer.parseInt(priBean.getSum());
                        setpayMoney(TotalPrice);
                        break;
                }
            }
        }
    }


    /**
     * 银联支付环境模式
     */
    private String mMode = "00";
    /**
     * 描述：支付宝
     *
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Parses the raw string from PayTask. Only "9000" reports status 1; "8000" and every
            // other value report 0 with different toasts. Channel 1 is sent to the server.
            PayResult payResult = new PayResult((String) msg.obj);
            String resultStatus = payResult.getResultStatus();

            int payStatus;
            // resultStatus 为“9000”代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                payStatus = 1;
                Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
            } else {
                // “8000”代表支付结果还在等待确认
                payStatus = 0;
                if (TextUtils.equals(resultStatus, "8000")) {
                    Toast.makeText(mContext, "支付结果确认", Toast.LENGTH_SHORT).show();
                } else {
                    // 其他值判断为支付失败
                    Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
                }
            }
            loadPayCallBack(1, payStatus);
        }
    };

    /**
     * 描述：支付回调通知
     *
     * @param payType
     * @param resultStatus
     */
    private void loadPayCallBack(int payType, int resultStatus) {
        // Reports the channel and outcome for the stored order key. On success it opens the main
        // screen the same way as route 3 and closes the dialog if it is still open. Failure is
        // left to DefaultAsyncCallback.
        AsyncHttpClientUtil.getInstance(mContext).loadCallBack(payType, key, resultStatus, new DefaultAsyncCallback(mContext) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                Intent intent = AppIntent.getMainActivity(mContext);
                intent.putExtra("KEY_ACTION", 2);
                intent.putExtra("KEY_CHILD_ACTION", 1);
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
        // WeChat returns through WXPayEntryActivity rather than a result intent, so the outcome is
        // checked each time this screen comes back to the foreground.
        onWXPayResult();
    }

    /**
     * 微信支付结果
     */
    private void onWXPayResult() {
        // Acts only when WeChat was the chosen channel and ActivityManager still tracks a
        // WXPayEntryActivity. errCode 0 reports status 1; any other value reports 0. The check
        // repeats on every resume while both conditions hold.
        if (payType == 5) {
            WXPayEntryActivity ac = (WXPayEntryActivity) ActivityManager.getInstance().getActivity(WXPayEntryActivity.class);
            if (ac != null) {
                String msg;
                int payStatus = 0;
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
