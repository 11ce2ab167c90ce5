/*
 * Shows a one-product order from the SaleCartBean extra, lets the user pick a delivery address and
 * a payment route, and submits the order. initDatas reads the extra and, only when it is present,
 * fills the views and then reads the stored balance. initViews must run first, because loadMoney
 * compares against price and writes to views inflated there. On submit the code branches on type.
 * The balance route calls marketPay directly. The online route creates the order on the server,
 * then for payType 1 runs a PayTask off the main thread and passes its result to mHandler, which
 * reports it through loadPayCallBack using the key saved from the order response.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.AddrBean;
import com.ellaza.zchs.app.bean.OrderPayBean;
import com.ellaza.zchs.app.bean.SaleCartBean;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.util.PriceUtils;
import com.ellaza.zchs.app.util.SharedPreferencesUtil;
import com.ellaza.zchs.app.util.TextUtil;
import com.ellaza.zchs.pay.util.PayResult;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class SalePayActivity extends BaseActivity {
    /**
     * Payment channel sent to submitEcoOrder. The zx_group radio buttons set it to 1, 2 or 5, and
     * it starts at 1 until the user changes the selection.
     */
    private int payType = 1;
    private LinearLayout payWayView;
    private RadioButton ZX_pay;
    private RadioButton YE_pay;
    /**
     * ZX_VIEW and YE_VIEW are inflated once and swapped in and out of payWayView by onPayType;
     * moneyTxt and warningview live inside YE_VIEW.
     */
    private View ZX_VIEW;
    private View YE_VIEW;
    private String contributeBonus;
    /**
     * Balance parsed from the stored contributeBonus; stays 0 when nothing is stored, so the
     * balance route then sends no request.
     */
    private double money;
    private float price;
    private TextView moneyTxt;
    private View warningview;
    private int type = 2; // 1 余额支付 2 在线支付
    /**
     * Order key from the submitEcoOrder response, later passed to loadECallBack; null until an
     * online order succeeds.
     */
    private String key;
    /**
     * Address id; 0 means no address chosen, and the submit button then shows a toast instead of
     * submitting.
     */
    private int aid;
    private int Money;

    public static final String KEY_DATA = "KEY_DATA";
    public SaleCartBean mData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_pay);
        initNav("提交订单");
        initNavHeader();
        initDatas();
    }

    @Override
    protected void initDatas() {
        // Without the extra nothing is initialised, so the views stay empty and no listeners are
        // set.
        mData = (SaleCartBean) getIntent().getSerializableExtra(KEY_DATA);
        if (mData != null) {
            initViews();
            loadMoney();
        }
    }

    @Override
    protected void initViews() {
        final SaleCartBean.ObjItemBean objItemBean = mData.getObj();
        aid = objItemBean.getAid();
        // Any exception from setAddress, such as a null or too-short phone number, leaves the
        // address line showing a prompt to choose one.
        try {
            setAddress(objItemBean.getUserName(), objItemBean.getCellPhone(), objItemBean.getAddress());
        } catch (Exception e) {
            ((TextView) findViewById(R.id.address)).setText("请选择地址");
        }

        // Only the first product in plist is shown and submitted, and the total line shows the
        // unit price rather than price times num.
        final SaleCartBean.PlistItemBean itemBean = mData.getPlist().get(0);

        TextView SnameTxt = (TextView) findViewById(R.id.SnameTxt);
        SnameTxt.setText(itemBean.getTitle());
        TextView priceTxt = (TextView) findViewById(R.id.priceTxt);
        priceTxt.setText("￥" + itemBean.getPrice());
        TextView numTxt = (TextView) findViewById(R.id.numTxt);
        numTxt.setText(String.valueOf(itemBean.getNum()));
        TextView TotalPriceTxt = (TextView) findViewById(R.id.TotalPriceTxt);
        TotalPriceTxt.setText("￥" + itemBean.getPrice());

        // Unit price used by loadMoney and the balance route; a non-numeric price string throws
        // NumberFormatException here.
        price = Float.valueOf(itemBean.getPrice());


        // Inflated without a parent so they can be added to and removed from payWayView
        // repeatedly.
        YE_VIEW = LayoutInflater.from(mContext).inflate(R.layout.pay_ye_view, null);
        ZX_VIEW = LayoutInflater.from(mContext).inflate(R.layout.pay_zx_view, null);
        YE_pay = (RadioButton) findViewById(R.id.YE_pay);
        ZX_pay = (RadioButton) findViewById(R.id.ZX_pay);
        payWayView = (LinearLayout) findViewById(R.id.payWayView);
        moneyTxt = (TextView) YE_VIEW.findViewById(R.id.moneyTxt);
        warningview = YE_VIEW.findViewById(R.id.warningVieww);
        findViewById(R.id.addressView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = AppIntent.getAddressActivity(mContext);
                intent.putExtra("KEY_ACTION", 1);
                // The chosen address comes back through onActivityResult under this request code.
                startActivityForResult(intent, ADDRESSREQUESTCODE);
            }
        });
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

        findViewById(R.id.submitBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the item list by hand with a fixed quantity of 1 whatever num holds; for
                // example, pid 57 gives [{pid:57,num:1}].
                String pitems = "[{pid:" + String.valueOf(itemBean.getPid()) + ",num:1}]";
                if (aid == 0)
                    Toast.makeText(mContext, "请选择地址 ", Toast.LENGTH_SHORT).show();
                else
                    loadOrderSubmit(pitems);
            }
        });

        // Called once so the container matches the initial radio state before any change event
        // fires.
        onPayType();
    }

    /**
     * Clears the container first so only one pay view is attached; if neither button is checked,
     * type keeps its last value and the container stays empty.
     */
    private void onPayType() {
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

    private void setAddress(String userName, String CellPhone, String Address) {
        TextView userNameTxt = (TextView) findViewById(R.id.userNameTxt);
        TextView phone = (TextView) findViewById(R.id.phone);
        TextView address = (TextView) findViewById(R.id.address);

        // Keeps the first three and last four characters; for example, 13812345678 becomes
        // 138****5678. Shorter strings throw StringIndexOutOfBoundsException.
        String phoneNum = CellPhone.substring(0, 3) + "****"
                + CellPhone.substring(CellPhone.length() - 4, CellPhone.length());


        userNameTxt.setText("送至 ：" + userName);
        phone.setText(phoneNum);
        address.setText(Address);
    }

    public static final int ADDRESSREQUESTCODE = 10;


    private void loadMoney() {
        // The balance is read from shared preferences, not fetched; an empty or missing value
        // leaves money at 0 and the balance text unchanged.
        contributeBonus = SharedPreferencesUtil.read(mContext, "contributeBonus");
        if (!TextUtil.isEmpty(contributeBonus)) {
            money = Double.parseDouble(contributeBonus);
            // The warning shows only when the balance is below the unit price; for example, a
            // balance of 50 against a price of 80 shows it.
            warningview.setVisibility(money >= price ? View.GONE : View.VISIBLE);
            moneyTxt.setText(contributeBonus + "(贡献奖)");
        }
    }

    private void loadOrderSubmit(String pitems) {
        if (type == 1) {
            String userId = SharedPreferencesUtil.read(mContext, "userId");
            // The balance check and the amount sent both use the converted price, and the amount
            // is cast to int when sent.
            float changedPrice = PriceUtils.changPrice(price);
            // If the user id is missing or the balance is too low, no request is sent and no
            // message is shown.
            if (userId != null && money >= changedPrice) {
                AsyncHttpClientUtil.getInstance(mContext).marketPay(userId,
                        (int) changedPrice, new DefaultAsyncCallback(mContext) {
                            @Override
                            public void onSuccess(String s) {
                                super.onSuccess(s);
                                try {
                                    String state = new JSONObject(s)
                                            .getString("state");
                                    // Only state 0000 counts as success; it then opens the main
                                    // screen with action 3.
                                    if ("0000".equals(state)) {
                                        Toast.makeText(mContext, "交易成功", Toast.LENGTH_SHORT).show();
                                        Intent intent = AppIntent.getMainActivity(mContext);
                                        intent.putExtra("KEY_ACTION", 3);
                                        startActivity(intent);
                                    } else {
                                        Toast.makeText(mContext, "交易失败", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        } else {
            // Sends the address id, item list, payType and type; the empty string and -1 are fixed
            // arguments.
            AsyncHttpClientUtil.getInstance(mContext).submitEcoOrder(aid, pitems, "", -1, payType, type, new DefaultAsyncCallback(mContext) {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    try {
                        final JSONObject object = new JSONObject(s);
                        // The payment string is read from the top level of the response, while the
                        // key comes from the nested data object.
                        final String orderInfo = object.optString("MyorderInfo");
                        int code = object.getInt("code");
                        if (code == 200) {
                            JSONObject items = object.getJSONObject("data");
                            OrderPayBean bean = new Gson().fromJson(String.valueOf(items), OrderPayBean.class);
                            key = bean.getObj().getKey();

                            // Only payType 1 starts a client payment; PayTask.pay blocks, so it
                            // runs on a new thread and posts its result to mHandler.
                            if (payType == 1) {
                                Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        PayTask alipay = new PayTask(SalePayActivity.this);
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
                                //微信 支付

                            }

                        } else {
                            // For a non-200 code the server's msg is shown; a missing msg throws
                            // JSONException, which the catch below swallows.
                            Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            });


        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            PayResult payResult = new PayResult((String) msg.obj);
            String resultStatus = payResult.getResultStatus();
            int payStatus;
            // 9000 is treated as paid (status 1). Every other status reports 0, and 8000 only
            // changes the toast text.
            if (TextUtils.equals(resultStatus, "9000")) {
                payStatus = 1;
                Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
            } else {
                payStatus = 0;
                if (TextUtils.equals(resultStatus, "8000")) {
                    Toast.makeText(mContext, "支付结果确认", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
                }
            }
            // The first argument is always 1 here, since only payType 1 posts to this handler.
            loadPayCallBack(1,payStatus);
        }
    };


    private void loadPayCallBack(int payTypeOf, final int status) {
        // Any successful response opens the main screen with action 2 and child action 1, whatever
        // its content. CLEAR_TOP with SINGLE_TOP reuses an existing main activity and closes the
        // screens above it.
        AsyncHttpClientUtil.getInstance(mContext).loadECallBack(payTypeOf, key, status, new DefaultAsyncCallback(mContext) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                Intent intent = AppIntent.getMainActivity(mContext);
                intent.putExtra("KEY_ACTION", 2);
                intent.putExtra("KEY_CHILD_ACTION", 1);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picking an address replaces aid, so the next submit uses the new address.
        if (resultCode == RESULT_OK && requestCode == ADDRESSREQUESTCODE) {
            AddrBean addrBean = (AddrBean) data.getSerializableExtra("KEY_DATA");

            aid = addrBean.getAid();
            setAddress(addrBean.getUserName(), addrBean.getCellPhone(),
                    addrBean.getAddress());
        }
    }


}
