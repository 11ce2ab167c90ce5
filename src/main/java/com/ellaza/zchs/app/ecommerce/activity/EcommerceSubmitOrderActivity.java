/*
 * Runs checkout for one seller's items. onCreate reads the item string, seller id and threshold
 * from the Intent. initViews then builds the screen with online payment and the first online
 * channel preselected, and initDatas pre-submits the order to get the address, items and totals.
 * Coupons are fetched next, either at once or after the seller's sendUpPrices is loaded.
 * Submitting either pays from the stored balance through marketPay, or creates the order through
 * submitEcoOrder and starts the chosen channel. Results come back through mHandler,
 * onActivityResult or onResume, and each is reported through loadPayCallBack using the key saved
 * at submission.
 */
package com.ellaza.zchs.app.ecommerce.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import com.ellaza.zchs.app.bean.MarcketSellerdetailBean;
import com.ellaza.zchs.app.bean.OrderPayBean;
import com.ellaza.zchs.app.bean.PrivilegeBean;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.dialog.LoadingDialog;
import com.ellaza.zchs.app.manager.ActivityManager;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.util.PriceUtils;
import com.ellaza.zchs.app.util.ScreenUtil;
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

import org.json.JSONException;
import org.json.JSONObject;

public class EcommerceSubmitOrderActivity extends BaseActivity {

    /**
     * Set only when the pre-submit response succeeds. showData, checkIfShow, laodCoup2 and the
     * coupon result branch all read it, so they rely on that response having arrived first.
     */
    private EcommerceOrderBean mData;

    /**
     * Filled only by checkIfShow from the order total. It stays 0 until the balance option has
     * been tapped.
     */
    private float price;

    private TextView addrSelectTxt, sellerTxt, priceTxt, transTxt, minusTxt, totalFeeTxt, minusNumTxt;

    private RelativeLayout addrView;
    private LinearLayout proView, balanceView, balanceConView;
    private LinearLayout onlineView, offlineView, balanceLeftView, payTypeView;
    private LinearLayout alipayView, wxpayView, bankpayView;
    private LinearLayout nominusCon, minusView, minusCon;

    private TextView submitBtn, minusInfoTxt, balanceTxt, addrressTxt, addrInfo;
    private EditText messageEt;

    private ImageView balanceImg, onlineImg, offlineImg;
    private ImageView aliPayImg, wxPayImg, bankPayImg;

    /**
     * Intent extra keys read in onCreate: the item string sent to the server, the seller id and
     * the coupon threshold.
     */
    public static final String ORDER_ITEMS = "ORDER_ITEMS";
    public static final String SID_KEY = "SID_KEY";
    public static final String SENDUP_PRICES = "SENDUP_PRICES";

    private TextView totalPriceTxt;

    /**
     * Request codes that onActivityResult switches on to tell an address pick from a coupon pick.
     */
    public static final int ADDRESSREQUESTCODE = 10;
    public static final int COMMRESULT = 12;

    private String proItems;
    private int sellerId;
    /**
     * Coupon threshold. When the Intent carries none (default 0), it is loaded from the seller
     * info before coupons are queried.
     */
    private float sendupPrices;

    private String contributeBonus;
    /**
     * Balance parsed from the "contributeBonus" preference, set only in checkIfShow.
     */
    private double money;

    // 支付类型 balance:余额 ,online:在线支付,offline:线下支付
    private int payType = 2, onLineType = 1, aid, discountId;
    /**
     * Order key from the submitEcoOrder response, passed to loadECallBack. It stays null until a
     * submit with payType other than 1 succeeds.
     */
    private String key;

    /**
     * Gates the coupon picker. It turns true once a coupon query returns a non-empty list, and no
     * shown code sets it back to false.
     */
    private Boolean canSelectDiscount = false;
    /**
     * Passed to the picker through a Serializable cast, which works because the concrete type is
     * ArrayList.
     */
    private List<PrivilegeBean> discountList = new ArrayList();

    /**
     * Non-cancelable while shown. initDatas and the submit button show it, and the network
     * callbacks dismiss it on their own paths.
     */
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marcket_submit_order);

        proItems = getIntent().getStringExtra(ORDER_ITEMS);
        // A missing seller id becomes -1. A missing threshold becomes 0, which later sends
        // initDatas to loadSellerData.
        sellerId = getIntent().getIntExtra(SID_KEY, -1);
        sendupPrices = getIntent().getFloatExtra(SENDUP_PRICES, 0);

        initNav("订单结算");
        initNavHeader();

        // Views must exist before initDatas, because its response callback writes into them.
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

        // Both address views start hidden, and showData picks which one to reveal once the
        // pre-submit answers.
        addrView.setVisibility(View.GONE);
        addrSelectTxt.setVisibility(View.GONE);
        LinearLayout addressView = (LinearLayout) findViewById(R.id.ecommerce_order_address);
        addressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = AppIntent.getAddressActivity(mContext);
                // KEY_ACTION 1 is passed to the address screen. Its answer returns under
                // ADDRESSREQUESTCODE with an AddrBean in KEY_DATA.
                intent.putExtra("KEY_ACTION", 1);
                startActivityForResult(intent, ADDRESSREQUESTCODE);
            }
        });

        balanceImg = (ImageView) findViewById(R.id.Ecommerce_pay_balance_img);
        onlineImg = (ImageView) findViewById(R.id.Ecommerce_pay_online_img);
        offlineImg = (ImageView) findViewById(R.id.Ecommerce_pay_offline_img);
        balanceView = (LinearLayout) findViewById(R.id.Ecommerce_pay_balance);
        balanceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // payType codes: 1 balance, 2 online, 3 offline. loadOrderSubmit treats 1 apart
                // from the others and submitEcoOrder receives the rest.
                payType = 1;
                balanceImg.setImageResource(R.drawable.icon_paytype_select);
                onlineImg.setImageResource(R.drawable.icon_paytype_unselect);
                offlineImg.setImageResource(R.drawable.icon_paytype_unselect);

                // This is the only place price and money are set, so the balance check on submit
                // uses values read at this tap.
                checkIfShow();

                // With balance chosen, the balance panel replaces the online channel list.
                balanceConView.setVisibility(View.VISIBLE);
                payTypeView.setVisibility(View.GONE);
            }
        });

        onlineView = (LinearLayout) findViewById(R.id.Ecommerce_pay_online);
        onlineView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Online and offline restore the red submit background. The balance click leaves
                // the background as it is.
                submitBtn.setBackgroundResource(R.drawable.red_btn_ecomm);

                payType = 2;
                balanceImg.setImageResource(R.drawable.icon_paytype_unselect);
                onlineImg.setImageResource(R.drawable.icon_paytype_select);
                offlineImg.setImageResource(R.drawable.icon_paytype_unselect);

                payTypeView.setVisibility(View.VISIBLE);
                balanceConView.setVisibility(View.GONE);
            }
        });

        offlineView = (LinearLayout) findViewById(R.id.Ecommerce_pay_offline);
        offlineView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitBtn.setBackgroundResource(R.drawable.red_btn_ecomm);

                payType = 3;
                balanceImg.setImageResource(R.drawable.icon_paytype_unselect);
                onlineImg.setImageResource(R.drawable.icon_paytype_unselect);
                offlineImg.setImageResource(R.drawable.icon_paytype_select);

                // Offline payment needs neither the balance panel nor a channel choice, so both
                // are hidden.
                balanceConView.setVisibility(View.GONE);
                payTypeView.setVisibility(View.GONE);
            }
        });
        balanceConView = (LinearLayout) findViewById(R.id.balance_con);
        balanceTxt = (TextView) findViewById(R.id.balance_num);

        balanceLeftView = (LinearLayout) findViewById(R.id.balance_left_con);
        payTypeView = (LinearLayout) findViewById(R.id.payType_con);
        aliPayImg = (ImageView) findViewById(R.id.alipayCon_img);
        wxPayImg = (ImageView) findViewById(R.id.wxpayConImg);
        bankPayImg = (ImageView) findViewById(R.id.bankpayConImg);

        alipayView = (LinearLayout) findViewById(R.id.alipayCon);
        alipayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onLineType codes: 1 Alipay, 5 WeChat, 2 UnionPay. loadOrderSubmit and
                // onWXPayResult branch on these values, and they also serve as the channel number
                // in loadPayCallBack.
                onLineType = 1;
                aliPayImg.setImageResource(R.drawable.icon_paytype_select);
                wxPayImg.setImageResource(R.drawable.icon_paytype_unselect);
                bankPayImg.setImageResource(R.drawable.icon_paytype_unselect);
            }
        });

        wxpayView = (LinearLayout) findViewById(R.id.wxpayCon);
        wxpayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLineType = 5;
                wxPayImg.setImageResource(R.drawable.icon_paytype_select);
                bankPayImg.setImageResource(R.drawable.icon_paytype_unselect);
                aliPayImg.setImageResource(R.drawable.icon_paytype_unselect);
            }
        });

        bankpayView = (LinearLayout) findViewById(R.id.bankpayCon);
        bankpayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLineType = 2;
                bankPayImg.setImageResource(R.drawable.icon_paytype_select);
                wxPayImg.setImageResource(R.drawable.icon_paytype_unselect);
                aliPayImg.setImageResource(R.drawable.icon_paytype_unselect);
            }
        });

        sellerTxt = (TextView) findViewById(R.id.Eco_seller_title);
        proView = (LinearLayout) findViewById(R.id.Eco_pro_itemcon);
        messageEt = (EditText) findViewById(R.id.Eco_message);

        minusView = (LinearLayout) findViewById(R.id.Eco_Btn);
        minusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping does nothing until laodCoup2 (or loadDiscount) has found at least one
                // coupon.
                if (canSelectDiscount) {
                    Intent intent = AppIntent.getOrderCommActivity(mContext);
                    // The picker gets the current coupon list and returns the chosen PrivilegeBean
                    // in REQ_RESULT under COMMRESULT.
                    intent.putExtra("KEY_DATA", (Serializable) discountList);
                    startActivityForResult(intent, COMMRESULT);
                }
            }
        });

        minusCon = (LinearLayout) findViewById(R.id.minusShowCon);
        nominusCon = (LinearLayout) findViewById(R.id.nominusShowCon);
        // Both coupon rows stay hidden until a coupon query decides between "available" and
        // "none".
        minusCon.setVisibility(View.GONE);
        nominusCon.setVisibility(View.GONE);

        minusNumTxt = (TextView) findViewById(R.id.Eco_show_num);
        minusInfoTxt = (TextView) findViewById(R.id.Eco_minus_txt);
        priceTxt = (TextView) findViewById(R.id.Eco_order_fee);
        transTxt = (TextView) findViewById(R.id.Eco_order_trans);
        minusTxt = (TextView) findViewById(R.id.Eco_order_minus);
        totalFeeTxt = (TextView) findViewById(R.id.Eco_order_total);
        totalPriceTxt = (TextView) findViewById(R.id.order_total_fee);

        submitBtn = (TextView) findViewById(R.id.Btn_submit);

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // aid 0 means no address yet. It is set by showData when the pre-submit returns a
                // positive aid, or by the address picker.
                if (aid == 0) {
                    Toast.makeText(mContext, "请选择地址 ", Toast.LENGTH_SHORT).show();
                } else {
                    Log.e("TAG", "------onClick: " + price + "====" + money);
                    // The balance check applies only to payType 1, using values from checkIfShow.
                    // For example, a total of 58.5 against a balance of 50 shows "余额不足" and
                    // nothing is sent.
                    if (price > money && payType == 1) {
                        Toast.makeText(mContext, "余额不足", Toast.LENGTH_SHORT).show();
                    } else {
                        // The dialog is shown before the request starts. Later callbacks in
                        // loadOrderSubmit and loadPayCallBack dismiss it.
                        mLoadingDialog.show();
                        String mesage = messageEt.getText().toString();

                        loadOrderSubmit(proItems, mesage);

                    }
                }
            }
        });

        // Default selection is online payment, matching the online click. It differs in that it
        // leaves the submit background and the channel list visibility untouched.
        payType = 2;
        balanceImg.setImageResource(R.drawable.icon_paytype_unselect);
        onlineImg.setImageResource(R.drawable.icon_paytype_select);
        offlineImg.setImageResource(R.drawable.icon_paytype_unselect);
        balanceConView.setVisibility(View.GONE);

        // Default channel is Alipay, so submitting without touching a channel uses code 1.
        onLineType = 1;
        aliPayImg.setImageResource(R.drawable.icon_paytype_select);
        wxPayImg.setImageResource(R.drawable.icon_paytype_unselect);
        bankPayImg.setImageResource(R.drawable.icon_paytype_unselect);
    }

    @Override
    protected void initDatas() {
        // Shown before the pre-submit request; the callback is constructed with this dialog.
        mLoadingDialog.show();
        // Pre-submits the raw item string so the server returns the address, seller, item list and
        // prices for this order.
        AsyncHttpClientUtil.getInstance(mContext).preSubmitEcoOrder(proItems, new DefaultAsyncCallback(mContext,
                mLoadingDialog) {


            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject response = new JSONObject(s);
                    // Only code 200 fills the screen. Any other code shows the server's msg and
                    // leaves the views as initViews set them.
                    if (response.getInt("code") == 200) {
                        response.getJSONObject("data");
                        String items = response.getString("data");
                        mData = new Gson().fromJson(items, EcommerceOrderBean.class);
                        // showData runs before the coupon query because laodCoup2 sends mData's
                        // total price.
                        showData();

                        // A threshold from the Intent skips the seller lookup. With 0,
                        // loadSellerData fetches sendUpPrices and then calls laodCoup2 itself.
                        if (sendupPrices > 0) {
                            laodCoup2();
                        } else {
                            // 从站商详情接口获取达标的sendUpPrices
                            loadSellerData();
                        }


                    } else {
                        Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {

                }

            }
        });
    }

    private void showData() {

        // A non-positive aid means the server has no address for this order, so the "select
        // address" prompt is shown instead.
        if (mData.getObj().getAid() <= 0) {
            addrView.setVisibility(View.GONE);
            addrSelectTxt.setVisibility(View.VISIBLE);
        } else {
            addrView.setVisibility(View.VISIBLE);
            addrSelectTxt.setVisibility(View.GONE);

            String tele = mData.getObj().getCellPhone();
            // Masks the middle of the phone number by keeping the first 3 and last 4 characters.
            // For example, "13812345678" becomes "138****5678".
            tele = tele.substring(0, 3) + "****" + tele.substring(tele.length() - 4, tele.length());

            addrInfo.setText(mData.getObj().getUname() + "    " + tele);
            addrressTxt.setText(mData.getObj().getAddress());
            // aid is stored only in the positive case, so the submit check still sees 0 when no
            // address came back.
            aid = mData.getObj().getAid();
        }

        // len counts the rows added so that a separator goes only between items. Three items give
        // three rows and two lines.
        int len = 0;
        sellerTxt.setText(mData.getObj().getSname());

        proView.removeAllViews();
        List<EcommerceOrderBean.EcOrderProInfo> list = mData.getPlist();
        for (EcommerceOrderBean.EcOrderProInfo eoi : list) {
            proView.addView(createProItem(eoi));
            len++;
            if (len < list.size()) {
                proView.addView(createLine());
            }
        }
        // All amounts are shown as the server's strings. Both totals show TotalPrice, and only a
        // coupon pick later replaces them with a subtracted value.
        priceTxt.setText("￥" + mData.getObj().getTotalPrice());
        transTxt.setText("￥" + mData.getObj().getFreight());
        minusTxt.setText("-￥" + mData.getObj().getMinusPrice());
        totalFeeTxt.setText("￥" + mData.getObj().getTotalPrice());
        totalPriceTxt.setText("应付金额：￥" + mData.getObj().getTotalPrice());
    }

    // 是否显示余额不足
    private void checkIfShow() {

        // When the preference is empty, money and price keep their previous values (0 at first)
        // and the warning visibility is not changed.
        contributeBonus = SharedPreferencesUtil.read(mContext, "contributeBonus");
        if (!TextUtil.isEmpty(contributeBonus)) {
            money = Double.parseDouble(contributeBonus);
            price = Float.parseFloat(mData.getObj().getTotalPrice());
            // The shortfall notice appears only when balance < total. For example, 50 against 58.5
            // shows it and 60 hides it.
            balanceLeftView.setVisibility(money >= price ? View.GONE : View.VISIBLE);
        }

        balanceTxt.setText(contributeBonus + "(贡献奖)");
    }

    private View createProItem(EcommerceOrderBean.EcOrderProInfo eo) {
        // Inflated with no parent, so proView takes ownership when showData adds it.
        View v = LayoutInflater.from(mContext).inflate(R.layout.view_eco_order_item_detail, null);
        TextView titleTxt = (TextView) v.findViewById(R.id.pro_title);
        TextView numTxt = (TextView) v.findViewById(R.id.pro_num);
        TextView pTxt = (TextView) v.findViewById(R.id.pro_price);

        titleTxt.setText(eo.getTi());
        // Quantity shows as "X" plus the count and price as "￥" plus the string; for example, 2
        // units at 19.9 read "X2" and "￥19.9".
        numTxt.setText("X" + eo.getNum());
        pTxt.setText("￥" + eo.getPrice());

        return v;
    }


    private View createLine() {
        // Builds a 1-pixel-high divider as wide as the screen, with the vertical margin from
        // ScreenUtil.getPixel(mContext, 12) above and below.
        int w = ScreenUtil.getScreenWidth(mContext);
        int padding = ScreenUtil.getPixel(mContext, 12);
        View v = new View(mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, 1);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        lp.setMargins(0, padding, 0, padding);
        v.setLayoutParams(lp);
        v.setBackgroundColor(Color.parseColor("#e8e8e8"));
        return v;
    }


    /**
     * Fetches the user's coupons with myCoupon(1, 0) and filters them locally through isaVailable.
     * laodCoup2 does the same job but leaves filtering to the server.
     */
    private void loadDiscount() {

        AsyncHttpClientUtil.getInstance(mContext).myCoupon(1,
                0, new DefaultAsyncCallback(mContext) {

                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);

                        try {
                            JSONObject json = new JSONObject(s);

                            // Only a 200 response changes the coupon rows. Other codes leave them
                            // as they were.
                            if (json.getInt("code") == 200) {
                                String items = json.getJSONObject("data").getString("items");
                                Type typeOfT = new TypeToken<List<PrivilegeBean>>() {
                                }.getType();

                                List<PrivilegeBean> temp = new Gson().fromJson(items, typeOfT);
                                isaVailable(temp);

                                if (discountList.size() > 0) {
                                    minusNumTxt.setText(temp.size() + "张可用");
                                    minusNumTxt.setVisibility(View.VISIBLE);
                                    canSelectDiscount = true;
                                    minusCon.setVisibility(View.VISIBLE);
                                    nominusCon.setVisibility(View.GONE);
                                } else {
                                    minusNumTxt.setVisibility(View.GONE);
                                    minusCon.setVisibility(View.GONE);
                                    nominusCon.setVisibility(View.VISIBLE);
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    // 过滤优惠券--type
    private void isaVailable(List<PrivilegeBean> temp) {

        // Clearing first means a repeated query replaces the list instead of appending duplicates.
        discountList.clear();

        for (PrivilegeBean bean : temp) {
            // A null lastSum counts as 0, so such a coupon passes for any positive threshold.
            float LastSum = Float.valueOf(bean.getLastSum() == null ? "0" : bean.getLastSum());
            // A coupon passes only when the threshold is strictly above its lastSum. Type 1
            // coupons are then kept for any seller, and others only when their sid matches
            // sellerId. With a threshold of 100, a lastSum of 100 is dropped and 99 is kept.
            if (sendupPrices > LastSum) {
                if (bean.getType() == 1)
                    discountList.add(bean);
                else if (bean.getSid() == sellerId)
                    discountList.add(bean);
            }
        }
    }

    // 加载商家信息
    private void loadSellerData() {
        // Loads seller details only to obtain sendUpPrices for the coupon query.
        AsyncHttpClientUtil.getInstance(mContext).loadMarcketSellerInfo(sellerId, new DefaultAsyncCallback(mContext) {

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);

                try {
                    JSONObject response = new JSONObject(s);
                    if (response.getInt("code") == 200) {

                        String items = response.getJSONObject("data").getString("obj");
                        MarcketSellerdetailBean mBean = new Gson().fromJson(items, MarcketSellerdetailBean.class);

                        // The threshold replaces the 0 from the Intent, and laodCoup2 is called
                        // only after it is set.
                        sendupPrices = Float.parseFloat(mBean.getSendUpPrices());

                        laodCoup2();

                    }
                } catch (JSONException e) {


                }
            }


        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null result Intent is ignored, covering both pay results and pickers.
        if (data != null) {

            String msg = "";
            // pay_result is checked first whatever the request code. success, fail and cancel are
            // reported with channel 2 (UnionPay), with status 1 only for success.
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

                // A recognized pay result ends handling here, so the request-code switch below
                // runs only for picker results.
                if (!TextUtils.isEmpty(msg)) {
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                    return;
                }
            }


            // Pickers closed without RESULT_OK leave the current address and coupon as they are.
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case ADDRESSREQUESTCODE:

                        AddrBean addrBean = (AddrBean) data.getSerializableExtra("KEY_DATA");
                        // Replaces any aid from the pre-submit, and the next submit uses this
                        // address.
                        aid = addrBean.getAid();

                        addrView.setVisibility(View.VISIBLE);
                        addrSelectTxt.setVisibility(View.GONE);
                        String tele = addrBean.getCellPhone();
                        // Masks using fixed positions 0–3 and 7–11, which fit an 11-digit number.
                        // For example, "13812345678" becomes "138****5678".
                        tele = tele.substring(0, 3) + "****" + tele.substring(7, 11);

                        addrInfo.setText(addrBean.getUserName() + "    " + tele);
                        addrressTxt.setText(addrBean.getAddress());

                        break;

                    case COMMRESULT:
                        PrivilegeBean priBean = (PrivilegeBean) data.getSerializableExtra("REQ_RESULT");
                        // Sent as discountId in submitEcoOrder. It remains 0 when no coupon was
                        // chosen.
                        discountId = priBean.getId();
                        minusInfoTxt.setText("优惠￥" + priBean.getSum());
                        minusTxt.setText("-￥" + priBean.getSum());
                        // Payable equals the server total minus the coupon sum in float
                        // arithmetic; for example, 58.5 − 10 gives 48.5. It always starts from the
                        // server total, so a second pick replaces the first instead of stacking.
                        totalFeeTxt.setText("￥" + (Float.parseFloat(mData.getObj().getTotalPrice()) - Float.parseFloat(priBean.getSum())));
                        totalPriceTxt.setText("应付金额：￥" + (Float.parseFloat(mData.getObj().getTotalPrice()) - Float.parseFloat(priBean.getSum())));

                        break;
                }
            }

        }
    }

    /**
     * 电商订单提交
     */
    private void loadOrderSubmit(String pitems, String remarks) {

        //balance:余额 ,online:在线支付,offline:线下支付

        if (payType == 1) {
            // Balance path: it pays directly with marketPay and never calls submitEcoOrder.
            String userId = SharedPreferencesUtil.read(mContext, "userId");

            // PriceUtils.changPrice transforms the total. The comparison and the request both use
            // that result, and the (int) cast drops any fraction.
            float changedPrice = PriceUtils.changPrice(price);

            // The request goes out only with a stored userId and enough balance. Otherwise nothing
            // is sent.
            if (userId != null && money >= changedPrice) {
                AsyncHttpClientUtil.getInstance(mContext).marketPay(userId,
                        (int) changedPrice, new DefaultAsyncCallback(mContext) {

                            @Override
                            public void onSuccess(String s) {
                                super.onSuccess(s);
                                try {
                                    JSONObject obj = new JSONObject(s);
                                    String state = obj.getString("state");
                                    // Only state "0000" counts as success, which opens the main
                                    // screen with KEY_ACTION 3. Any other state shows "交易失败".
                                    if ("0000".equals(state)) {
                                        Toast.makeText(mContext, "交易成功", Toast.LENGTH_SHORT).show();

                                        Intent intent = AppIntent.getMainActivity(mContext);
                                        intent.putExtra("KEY_ACTION", 3);
                                        startActivity(intent);
                                        mLoadingDialog.dismiss();
                                    } else {
                                        Toast.makeText(mContext, "交易失败", Toast.LENGTH_SHORT).show();
                                        mLoadingDialog.dismiss();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        } else {
            // Online and offline paths create the order with the address, items, remark, chosen
            // coupon (0 if none), channel code and payType.
            AsyncHttpClientUtil.getInstance(mContext).submitEcoOrder(aid, pitems, remarks,
                    discountId, onLineType, payType, new DefaultAsyncCallback(mContext) {

                        @Override
                        public void onSuccess(String s) {
                            super.onSuccess(s);
                            try {
                                JSONObject object = new JSONObject(s);
                                // Read before the code check, with optString giving "" when
                                // absent. It is the order string handed to the Alipay PayTask.
                                final String orderInfo = object.optString("MyorderInfo");
                                if (object.getInt("code") == 200) {
                                    JSONObject items = object.getJSONObject("data");
                                    OrderPayBean bean = new Gson().fromJson(String.valueOf(items), OrderPayBean.class);
                                    // Saved here so a later payment result can be reported against
                                    // this order.
                                    key = bean.getObj().getKey();
                                    // Offline orders finish right after creation. The dialog
                                    // closes and the main screen opens with KEY_ACTION 2 and
                                    // KEY_CHILD_ACTION 0.
                                    if (payType != 2) {
                                        mLoadingDialog.dismiss();
                                        Intent intent = AppIntent.getMainActivity(mContext);
                                        intent.putExtra("KEY_ACTION", 2);
                                        intent.putExtra("KEY_CHILD_ACTION", 0);
                                        intent.setFlags(
                                                Intent.FLAG_ACTIVITY_CLEAR_TOP);  //关键的一步，设置启动模式，两个一起加
                                        intent.addFlags(536870912);
                                        startActivity(intent);

                                    } else {
                                        //对应类型的在线支付
                                        if (onLineType == 1) {
                                            Runnable payRunnable = new Runnable() {
                                                @Override
                                                public void run() {
                                                    // PayTask.pay blocks until the Alipay flow ends, so
                                                    // it runs on its own thread. The result reaches
                                                    // mHandler on the main thread.
                                                    PayTask alipay = new PayTask(EcommerceSubmitOrderActivity.this);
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
                                        if (onLineType == 5) {
                                            OrderPayBean.weChatObjBean chatBean = bean.getWeChatObj();
                                            // The package value is copied straight from the raw
                                            // weChatObj JSON, because "package" is a Java keyword
                                            // and cannot be a bean field name.
                                            chatBean.setPackageWeChat(items.getJSONObject("weChatObj").getString("package"));
                                            WXPayUtil.pay(mContext, chatBean.getAppid(), chatBean.getPartnerid(),
                                                    chatBean.getPrepayid(), chatBean.getPackageWeChat(),
                                                    chatBean.getNoncestr(), chatBean.getTimestamp(), chatBean.getSign());
                                        }
                                        if (onLineType == 2) {
                                            OrderPayBean.unionPayObj unionbean = bean.getUnionPayObj();

                                            // Starts UnionPay with the server's transaction number
                                            // tn and mMode. Its outcome returns to
                                            // onActivityResult as pay_result.
                                            UPPayAssistEx.startPayByJAR(EcommerceSubmitOrderActivity.this, PayActivity.class, null, null, unionbean.getTn(), mMode);

                                        }
                                    }
                                } else {
                                    // A non-200 create response shows the server message and
                                    // closes the dialog so the user can retry.
                                    Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
                                    mLoadingDialog.dismiss();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                mLoadingDialog.dismiss();
                            }
                        }

                        @Override
                        public void onFail(int code, String s) {
                            // Network failure only closes the dialog. The key and selections stay
                            // as they were.
                            super.onFail(code, s);
                            mLoadingDialog.dismiss();
                        }
                    });

        }
    }

    /*****************************************************************
     * mMode参数含义
     * 0 - 启动银联正式环境
     * 1 - 连接银联测试环境
     *****************************************************************/
    private String mMode = "00";

    /**
     * Receives the Alipay result string posted from the pay thread and reports it with channel 1.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            PayResult payResult = new PayResult((String) msg.obj);

            // Status 1 is sent only for "9000". "8000" (pending) and all other codes are reported
            // as 0.
            int payStatus = 0;

            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                payStatus = 1;

                Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
            } else {
                // 判断resultStatus 为非"9000"则代表可能支付失败
                // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                if (TextUtils.equals(resultStatus, "8000")) {
                    Toast.makeText(mContext, "支付结果确认", Toast.LENGTH_SHORT).show();

                } else {
                    // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                    Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();

                }
            }

            // Every Alipay outcome is reported, including cancel, so the server learns the status
            // in all cases.
            loadPayCallBack(1, payStatus);


        }
    };

    /**
     * 支付回调
     */
    private void loadPayCallBack(int payTypeOf, int status) {
        // Reports the channel, order key and status. On success it always opens the main screen
        // (KEY_ACTION 2, KEY_CHILD_ACTION 0), whether the payment succeeded or not.
        AsyncHttpClientUtil.getInstance(mContext).loadECallBack(payTypeOf, key, status, new DefaultAsyncCallback(mContext) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);

                Intent intent = AppIntent.getMainActivity(mContext);
                intent.putExtra("KEY_ACTION", 2);
                intent.putExtra("KEY_CHILD_ACTION", 0);
                intent.setFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);  //关键的一步，设置启动模式，两个一起加
                intent.addFlags(536870912);
                startActivity(intent);

                // Dismisses only when showing, since the dialog may already be closed by the time
                // the callback arrives.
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


    @Override
    protected void onResume() {
        super.onResume();
        // WeChat reports no result here, so it is checked on every resume. That includes the first
        // resume after onCreate.
        onWXPayResult();
    }

    /**
     * 处理微信支付回调
     */
    private void onWXPayResult() {
        // The check runs only after WeChat was chosen, so other channels ignore resumes.
        if (onLineType == 5) {
            // 微信支付回调
            WXPayEntryActivity ac = (WXPayEntryActivity) ActivityManager.getInstance().getActivity(WXPayEntryActivity.class);
            if (null != ac) {
                int payStatus = 0;
                String msg = "";
                if (ac.getErrCode() == 0) {
                    payStatus = 1;
                    msg = "支付成功";
                } else {
                    msg = "支付失败";
                }
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                // 5 is the WeChat channel code, matching onLineType.
                loadPayCallBack(5, payStatus);

            }
        }
    }

    private void laodCoup2() {
        // Sends the order total and seller id so the server returns only usable coupons. Unlike
        // loadDiscount, nothing is filtered locally.
        AsyncHttpClientUtil.getInstance(mContext).
                usableCoupon(mData.getObj().getTotalPrice(), String.valueOf(sellerId), new DefaultAsyncCallback(mContext) {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);

                        try {
                            JSONObject object = new JSONObject(s);
                            if (object.getInt("code") == 200) {
                                String items = object.getJSONObject("data").getString("items");
                                Type typeOfT = new TypeToken<List<PrivilegeBean>>() {
                                }.getType();
                                List<PrivilegeBean> temp = new Gson().fromJson(items, typeOfT);
                                // Clear-then-add replaces any earlier list, so the picker sees
                                // only this answer.
                                discountList.clear();
                                discountList.addAll(temp);
                                // Any coupon enables the picker and shows the "available" row with
                                // its count. For example, 2 coupons read "2张可用".
                                if (discountList.size() > 0) {
                                    minusNumTxt.setText(temp.size() + "张可用");
                                    minusNumTxt.setVisibility(View.VISIBLE);
                                    canSelectDiscount = true;
                                    minusCon.setVisibility(View.VISIBLE);
                                    nominusCon.setVisibility(View.GONE);
                                } else {
                                    minusNumTxt.setVisibility(View.GONE);
                                    minusCon.setVisibility(View.GONE);
                                    nominusCon.setVisibility(View.VISIBLE);
                                }

                            } else {
                                // A non-200 code is treated as no coupons: the count is hidden and
                                // the "none" row shown.
                                minusNumTxt.setVisibility(View.GONE);
                                minusCon.setVisibility(View.GONE);
                                nominusCon.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

}
