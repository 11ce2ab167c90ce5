/*
 * Checkout screen for one seller's order, built from the EcomCartBean passed in the intent: it
 * shows the address, items, totals, coupon choice and delivery time, then submits the order and
 * starts payment. onCreate runs initDatas, initViews, laodCoup and loadMoney in that order,
 * because each later step reads mData, objItemBean or views set up by the earlier one. The radio
 * groups set type (balance, online or on delivery) and payType (the online channel), and both are
 * sent with the submit request. The order key from the submit reply is later sent back by
 * loadPayCallBack. Payment results come in through mHandler for PayTask, through onActivityResult
 * for UNPAYRESULT, and through onResume for the WXPayEntryActivity result.
 */
package com.ellaza.zchs.app.ecommerce.activity;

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
import com.ellaza.zchs.app.bean.EcomCartBean;
import com.ellaza.zchs.app.bean.OrderPayBean;
import com.ellaza.zchs.app.bean.PrivilegeBean;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.database.DBManager;
import com.ellaza.zchs.app.dialog.ChooseDateDialog;
import com.ellaza.zchs.app.dialog.LoadingDialog;
import com.ellaza.zchs.app.manager.ActivityManager;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.util.SharedPreferencesUtil;
import com.ellaza.zchs.app.util.TextUtil;
import com.ellaza.zchs.app.wxapi.WXPayEntryActivity;
import com.ellaza.zchs.pay.util.PayResult;
import com.ellaza.zchs.pay.util.UPPayUtil;
import com.ellaza.zchs.pay.util.WXPayUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单支付页面
 */

public class EcomPayActivity extends BaseActivity implements ChooseDateDialog.ChooseDateDialogListener {
    /**
     * Request codes for startActivityForResult. onActivityResult switches on them to tell an
     * address pick, a UPPayUtil result and a coupon pick apart.
     */
    public static final int          ADDRESSREQUESTCODE = 9;
    public static final int          UNPAYRESULT        = 10;
    public static final int          COMMRESULT = 12;
    /**
     * Intent extra key under which the caller must put a Serializable EcomCartBean. initDatas
     * reads it, and initViews dereferences it without a null check.
     */
    public static final String       CART_DATA_KEY      = "CART_DATA_KEY";
    private             EcomCartBean mData;
    private View   YE_VIEW;
    private View   ZX_VIEW;
    /**
     * Balance read by loadMoney from the "contributeBonus" preference. It stays 0 when that
     * preference is empty, so a balance payment then always fails the check in the submit handler.
     */
    private double money;
    private TextView       moneyTxt;
    private View           warningview;
    private String         contributeBonus;
    private float          price;
    /**
     * Amount to pay. It starts as the order total and is reduced by the coupon sum in
     * onActivityResult. Example: 100 minus a coupon of "20" gives 80.
     */
    private float TotalPrice;
    /**
     * -1 until a coupon is picked in the COMMRESULT branch. It is passed unchanged to
     * submitEcoOrder.
     */
    private int  couponsId = -1;
    private int  type      = 2; //1余额2在线支付  3货到付款
    /**
     * Online channel code: 1 from pay_btn_al, 5 from pay_btn_wx, 2 from pay_btn_yl. The same codes
     * are passed as the first argument of loadPayCallBack.
     */
    private int  payType   = 1;
    /**
     * Address id. 0 means no address yet, and the submit button then only shows a toast.
     */
    private int aid;
    private LinearLayout payWayView;
    private RadioButton  YE_pay;
    private RadioButton  ZX_pay;
    private RadioButton  HD_pay;
    /**
     * Order key taken from the submit reply's data.obj. loadPayCallBack sends it with the payment
     * status.
     */
    private String                 key;
    private ChooseDateDialog       mChooseDateDialog;
    private EcomCartBean.ObjItemBean objItemBean;
    private List<PrivilegeBean> mCopData;
    private EditText RemarkInput;
    private LoadingDialog    mloadingDialog;
    private LinearLayout plistView;
    /**
     * Delivery text shown in TimeTxt, built as week plus two spaces plus the first time slot of
     * the first date.
     */
    private String         freightTime;
    /**
     * Created with the no-argument constructor while the activity is built, so it is bound to the
     * main looper. The PayTask thread posts its raw result here, so that loadPayCallBack and the
     * UI work run on the main thread. A status of "9000" maps to 1 and any other value maps to 0.
     */
    @SuppressLint("HandlerLeak") private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            PayResult            payResult = new PayResult((String) msg.obj);
            int res                        = TextUtils.equals(payResult.getResultStatus(), "9000") ? 1 : 0;
            loadPayCallBack(1, res);
        }
    };

    /**
     * Busy windows, 11:30–13:30 and 18:00–19:30, parsed with the same "HH:mm" pattern as the slot
     * times so that setDeliverDate can compare the two directly.
     */
    private Date BeginNoonDate = TextUtil.toDDate("HH:mm", "11:30");
    private Date StopNoonDate = TextUtil.toDDate("HH:mm", "13:30");
    private Date BeginNightDate = TextUtil.toDDate("HH:mm", "18:00");
    private Date StopNightDate = TextUtil.toDDate("HH:mm", "19:30");

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pay);
        initNav("订单结算");
        initNavHeader();
        initDatas();
        initViews();
        laodCoup();

        loadMoney();
    }

    /**
     * Shows the balance in YE_VIEW and shows warningview when the balance is below the cart total.
     * Example: a balance of "50" against a total of 80 shows the warning. With no stored value it
     * returns early and leaves money at 0. It must run after initViews, which sets warningview,
     * moneyTxt and objItemBean.
     */
    private void loadMoney() {
        contributeBonus = SharedPreferencesUtil.read(mContext, "contributeBonus");
        if (TextUtil.isEmpty(contributeBonus)) {
            return;
        }
        money = Double.parseDouble(contributeBonus);
        price = Float.valueOf(objItemBean.getTotalPrice());
        if (money < Float.valueOf(objItemBean.getTotalPrice())) {
            warningview.setVisibility(View.VISIBLE);
        } else {
            warningview.setVisibility(View.GONE);
        }
        moneyTxt.setText(contributeBonus + "(贡献奖)");
    }

    /**
     * Only reads the cart and prepares an empty coupon list. laodCoup fills the list later.
     */
    @Override protected void initDatas() {
        mData = (EcomCartBean) getIntent().getSerializableExtra(CART_DATA_KEY);
        mCopData = new ArrayList<>();

    }

    /**
     * Inflates both payment panels up front, so onPayType can swap them in and out of payWayView.
     * It then fills the address, totals, delivery time and item rows, and wires the listeners. The
     * closing onPayType call sets type and the visible panel to match the radio button checked in
     * the layout.
     */
    @Override protected void initViews() {
        mloadingDialog = new LoadingDialog(mContext);
        YE_VIEW = LayoutInflater.from(mContext).inflate(R.layout.pay_ye_view, null);
        ZX_VIEW = LayoutInflater.from(mContext).inflate(R.layout.pay_zx_view, null);
        moneyTxt = (TextView) YE_VIEW.findViewById(R.id.moneyTxt);
        /*地址*/
        objItemBean = mData.getObj();
        if (objItemBean != null) {
            try {
                setAddress(objItemBean.getUserName(), objItemBean.getCellPhone(), objItemBean.getAddress());
            } catch (Exception e) {
                ((TextView) findViewById(R.id.address)).setText("请选择地址");
            }

            TextView snameTxt    = (TextView) findViewById(R.id.snameTxt);
            TextView order_price = (TextView) findViewById(R.id.order_price);
            TextView freightTxt  = (TextView) findViewById(R.id.freightTxt);
            TextView minusPrice  = (TextView) findViewById(R.id.minusPrice);
            snameTxt.setText(objItemBean.getSname());
            order_price.setText("￥" + objItemBean.getTotalPrice());
            freightTxt.setText("￥" + objItemBean.getFreight());
            minusPrice.setText("-￥" + objItemBean.getMinusPrice());
            aid = objItemBean.getAid();
        }
        // Runs outside the null check above, so objItemBean must be present here.
        TotalPrice = objItemBean.getTotalPrice();
        setpayMoney(TotalPrice);
        //送达时间
        List<EcomCartBean.DateBean> timeList = mData.getDates();
        if (timeList != null && timeList.size() > 0) {
            // Only the first slot of the first date is used as the initial choice. An empty times
            // list for that date would throw here.
            freightTime = timeList.get(0).getWeek() + "  " + timeList.get(0).getTimes().get(0);
            setDeliverDate(freightTime);
        }
        //商品列表
        plistView = (LinearLayout) findViewById(R.id.plistView);
        List<EcomCartBean.PlistItemBean> plist = mData.getPlist();
        onAddOrderItem(plist);

        YE_pay = (RadioButton) findViewById(R.id.YE_pay);
        ZX_pay = (RadioButton) findViewById(R.id.ZX_pay);
        HD_pay = (RadioButton) findViewById(R.id.HD_pay);

        payWayView = (LinearLayout) findViewById(R.id.payWayView);
        findViewById(R.id.addressView).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = AppIntent.getAddressActivity(mContext);
                // KEY_ACTION 1 is passed to the address screen. The chosen AddrBean comes back in
                // onActivityResult under ADDRESSREQUESTCODE.
                intent.putExtra("KEY_ACTION", 1);
                startActivityForResult(intent, ADDRESSREQUESTCODE);
            }
        });

        RadioGroup PayType = (RadioGroup) findViewById(R.id.payType);
        PayType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
                onPayType();
            }
        });

        RadioGroup zx_group = (RadioGroup) ZX_VIEW.findViewById(R.id.zx_group);
        zx_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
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

        /*优惠券*/
        findViewById(R.id.CoommView).setVisibility(View.VISIBLE);
        findViewById(R.id.TimeView).setVisibility(View.GONE);
        findViewById(R.id.TimeView).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                mChooseDateDialog.show();
            }
        });
        RemarkInput = (EditText) findViewById(R.id.remarkEdit);
        findViewById(R.id.submitBtn).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The checks run in order: address first, then balance sufficiency. The balance
                // check applies only to type 1 and compares money with the current, possibly
                // discounted, TotalPrice.
                if (aid == 0) {
                    Toast.makeText(mContext, "请选择地址", Toast.LENGTH_SHORT).show();
                } else {
                    Log.e("TAG", "------onClick: " + money + "====" + TotalPrice);
                    if (type == 1 && money < TotalPrice) {
                        Toast.makeText(mContext, "余额不足", Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            JSONArray pitems = getPitems(mData.getPlist());
                            // The loading dialog is not shown for the payType 1 online path. Every
                            // other combination shows it before the request, and
                            // DefaultAsyncCallback receives it in loadOrderSubmit.
                            if (payType == 1 && type == 2) {

                            } else {
                                mloadingDialog.show();
                            }
                            loadOrderSubmit(pitems, RemarkInput.getText().toString());
                        } catch (JSONException e) {

                        }


                    }
                }
            }
        });

        onPayType();
    }

    /**
     * 设置收货人地址等
     */
    private void setAddress(String userName, String CellPhone, String Address) throws Exception {
        if (userName == null || CellPhone == null || Address == null) {
            throw new Exception();
        } else {
            TextView userNameTxt = (TextView) findViewById(R.id.userNameTxt);
            TextView phone       = (TextView) findViewById(R.id.phone);
            TextView address     = (TextView) findViewById(R.id.address);
            userNameTxt.setText("送至 ：" + userName);
            phone.setText(CellPhone);
            address.setText(Address);
        }
    }

    /**
     * 支付金额
     */
    private void setpayMoney(float price) {
        TextView payPriceTxt   = (TextView) findViewById(R.id.payPriceTxt);
        TextView payPrice_total= (TextView) findViewById(R.id.payPrice_total);
        warningview = YE_VIEW.findViewById(R.id.warningVieww);
        payPriceTxt.setText("￥" + price);
        payPrice_total.setText("￥" + price);
    }

    /**
     * 支付方式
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
        if (HD_pay.isChecked()) {
            type = 3;
        }
    }

    /**
     * 加载商品列表
     */
    private void onAddOrderItem(List<EcomCartBean.PlistItemBean> plist) {
        plistView.removeAllViews();
        for (EcomCartBean.PlistItemBean bean : plist) {
            View     view  = LayoutInflater.from(mContext).inflate(R.layout.view_shop_item, null);
            TextView Name  = (TextView) view.findViewById(R.id.nameTxt);
            TextView Num   = (TextView) view.findViewById(R.id.numTxt);
            TextView Price = (TextView) view.findViewById(R.id.priceTxt);
            Name.setText(bean.getTitle());
            Num.setText("x" + bean.getNum());
            Price.setText("￥" + bean.getPrice());
            plistView.addView(view);
        }
    }

    /**
     * 组装商品列表
     */
    private JSONArray getPitems(List<EcomCartBean.PlistItemBean> plist) throws JSONException {
        JSONArray array = new JSONArray();
        for (EcomCartBean.PlistItemBean bean : plist) {
            JSONObject object = new JSONObject();
            object.put("pid", Integer.parseInt(bean.getPid()));
            object.put("num", Integer.parseInt(bean.getNum()));
            array.put(object);
        }
        return array;
    }

    /**
     * 加载用户优惠卷
     */
    private void laodCoup() {
        // Requests usable coupons for the order total and seller id. A reply with code 200
        // replaces mCopData.
        AsyncHttpClientUtil.getInstance(mContext)
                .usableCoupon(String.valueOf(objItemBean.getTotalPrice()), String.valueOf(objItemBean.getSid()), new DefaultAsyncCallback(mContext) {
                    @Override public void onSuccess(String s) {
                        super.onSuccess(s);
                        try {
                            JSONObject object = new JSONObject(s);
                            if (object.getInt("code") == 200) {
                                String items = object.getJSONObject("data").getString("items");
                                Type      typeOfT    = new TypeToken<List<PrivilegeBean>>() {}.getType();
                                List<PrivilegeBean> temp = new Gson().fromJson(items, typeOfT);
                                mCopData.clear();
                                mCopData.addAll(temp);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // The finally block runs even when parsing fails. The count shown and
                            // whether the coupon row becomes clickable come from
                            // objItemBean.getUsableNum(), not from the size of mCopData.
                            TextView numTxt = (TextView) findViewById(R.id.ucNumTxt);
                            int      num    = objItemBean.getUsableNum();
                            if (num > 0) {
                                numTxt.setText(num + "张可用");
                                findViewById(R.id.CoommView).setOnClickListener(new View.OnClickListener() {
                                    @Override public void onClick(View v) {
                                        Intent intent = AppIntent.getOrderCommActivity(mContext);
                                        // mCopData is an ArrayList, so the cast to Serializable
                                        // holds. The list is passed as it stands when the row is
                                        // clicked, so a click before the reply arrives passes an
                                        // empty list.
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

    /**
     * 提交订单
     */
    private void loadOrderSubmit(JSONArray pitems, String remarks) {
        // Sends the address, items, remark, coupon, channel and type. The callback branches on
        // type: a balance payment ends here with a toast and navigation, while the other types
        // read the data object and start payment or navigation.
        AsyncHttpClientUtil.getInstance(mContext)
                .submitEcoOrder(aid, String.valueOf(pitems), remarks, couponsId, payType, type, new DefaultAsyncCallback(mContext, mloadingDialog) {
                    @Override public void onSuccess(String s) {
                        super.onSuccess(s);
                        try {
                            JSONObject object = new JSONObject(s);
                            if (type == 1) {
                                if (object.getInt("code") == 200) {
                                    Toast.makeText(mContext, "交易成功", Toast.LENGTH_SHORT).show();
                                    Intent intent = AppIntent.getMainActivity(mContext);
                                    intent.putExtra("KEY_ACTION", 3);
                                    // On success of a balance payment, the main activity is opened
                                    // with KEY_ACTION 3. On failure the user stays on this screen.
                                    startActivity(intent);
                                    mloadingDialog.dismiss();

                                } else {
                                    Toast.makeText(mContext, "交易失败", Toast.LENGTH_SHORT).show();
                                    mloadingDialog.dismiss();
                                }
                                return;
                            } else {
                                // "MyorderInfo" is read before the code is checked; a non-balance
                                // reply that lacks it reads as empty.
                                final String OrderInfo = object.optString("MyorderInfo");
                                if (object.getInt("code") == 200) {
                                    final JSONObject items       = object.getJSONObject("data");
                                    Gson             gson        = new Gson();
                                    OrderPayBean     bean;
                                    bean = gson.fromJson(String.valueOf(items), OrderPayBean.class);
                                    OrderPayBean.weChatObjBean chatBean     = bean.getWeChatObj();
                                    OrderPayBean.unionPayObj   unionpayObjBean = bean.getUnionPayObj();
                                    // Stores the order key before starting any payment, because
                                    // every later loadPayCallBack sends it.
                                    key = bean.getObj().getKey();
                                    if (type == 2) {
                                        if (payType == 1) {
                                            // PayTask.pay runs on a new thread and its result is
                                            // handed to mHandler, so the main thread is not
                                            // blocked while the payment flow is open.
                                            Runnable payRunnable = new Runnable() {
                                                @Override public void run() {
                                                    PayTask alipay = new PayTask(EcomPayActivity.this);
                                                    String  result = alipay.pay(OrderInfo);
                                                    Message msg    = new Message();
                                                    msg.obj = result;
                                                    mHandler.sendMessage(msg);
                                                }
                                            };
                                            new Thread(payRunnable).start();
                                        }
                                        if (payType == 5) {
                                            // The "package" value is copied from the raw JSON into
                                            // packageWeChat before WXPayUtil.pay is called. The
                                            // result is picked up later by onWXPayResult in
                                            // onResume.
                                            chatBean.setPackageWeChat(items.getJSONObject("weChatObj").getString("package"));
                                            WXPayUtil.pay(mContext, chatBean.getAppid(), chatBean.getPartnerid(), chatBean.getPrepayid(), chatBean.getPackageWeChat(), chatBean.getNoncestr(), chatBean.getTimestamp(), chatBean.getSign());
                                        }
                                        if (payType == 2) {
                                            UPPayUtil.pay((Activity) mContext, unionpayObjBean.getTn());
                                        }
                                    } else {
                                        Intent intent = AppIntent.getMainActivity(mContext);
                                        intent.putExtra("KEY_ACTION", 2);
                                        intent.putExtra("KEY_CHILD_ACTION", 0);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        startActivity(intent);
                                    }
                                    // Runs after code 200 for both online and on-delivery orders.
                                    // The seller's cart rows are removed once payment has started,
                                    // not after it succeeds.
                                    DBManager.getInstance(mContext).getCartHandler().delCartItemSeller(mData.getObj().getSid());
                                } else {
                                    // Any non-200 reply for a non-balance type shows the server's
                                    // "msg" text and stays on this screen.
                                    Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();

                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 支付回调
     *
     * @param payType 支付方式
     * @param status  0失败 1成功
     */
    private void loadPayCallBack(int payType, final int status) {
        AsyncHttpClientUtil.getInstance(mContext).loadECallBack(payType, key, status, new DefaultAsyncCallback(mContext) {
            @Override public void onSuccess(String s) {
                super.onSuccess(s);
                Toast.makeText(mContext, (status == 1 ? "支付成功 ！" : "支付失败"), Toast.LENGTH_SHORT).show();
                Intent intent = AppIntent.getMainActivity(mContext);
                intent.putExtra("KEY_ACTION", 2);
                intent.putExtra("KEY_CHILD_ACTION", 0);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });
    }

    /**
     * Results are handled only when resultCode is RESULT_OK. Each branch reads its own extra key
     * from data.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case ADDRESSREQUESTCODE:
                AddrBean addrBean = (AddrBean) data.getSerializableExtra("KEY_DATA");
                // aid is updated before setAddress, so a returned address with a null field still
                // counts as selected even though the label falls back to "请选择地址".
                aid = addrBean.getAid();
                try {
                    setAddress(addrBean.getUserName(), addrBean.getCellPhone(), addrBean.getAddress());
                } catch (Exception e) {
                    ((TextView) findViewById(R.id.address)).setText("请选择地址");
                }
                break;
            // The pay_result value "success" gives status 1. "fail", "cancel" and any other value
            // leave status at 0. The result is reported with pay type 2.
            case UNPAYRESULT:
                if (data != null) {
                    int status = 0;
                    String str = data.getExtras().getString("pay_result");
                    if (str.equalsIgnoreCase("success")) {
                        status = 1;
                    } else if (str.equalsIgnoreCase("fail")) {
                        status = 0;
                    } else if (str.equalsIgnoreCase("cancel")) {
                        status = 0;
                    }
                    loadPayCallBack(2, status);
                }
                break;
            case COMMRESULT:
                // A picked coupon replaces any earlier one. TotalPrice is recomputed from the
                // original total, not the current one, so coupons do not stack.
                PrivilegeBean priBean = (PrivilegeBean) data.getSerializableExtra("REQ_RESULT");
                couponsId = priBean.getId();
                TextView ChooseCnTxt = (TextView) findViewById(R.id.ChooseCnTxt);
                ChooseCnTxt.setText("优惠￥" + priBean.getSum());
                TotalPrice = objItemBean.getTotalPrice() - Float.valueOf(priBean.getSum());
                TextView minusPrice = (TextView) findViewById(R.id.minusPrice);
                minusPrice.setText("-￥" + priBean.getSum());
                setpayMoney(TotalPrice);
                break;
            default:
                break;
            }
        }
    }

    /**
     * Checks for a WeChat payment result every time the screen returns to the foreground.
     */
    @Override protected void onResume() {
        super.onResume();
        onWXPayResult();
    }

    /**
     * 微信支付结果回调
     */
    private void onWXPayResult() {
        if (payType == 5) {
            WXPayEntryActivity ac = (WXPayEntryActivity) ActivityManager.getInstance().getActivity(WXPayEntryActivity.class);
            if (ac != null) {
                int status = (ac.getErrCode() == 0) ? 1 : 0;
                loadPayCallBack(5, status);
            }
        }
    }

    /**
     * 时间框，判断时间
     */
    private void setDeliverDate(String TimeResult) {
        TextView tv       = (TextView) findViewById(R.id.TimeTxt);
        View     busyView = findViewById(R.id.busyView);
        tv.setText(freightTime);
        String[] dateArray = TimeResult.split("-");
        if (dateArray.length != 2) {
            busyView.setVisibility(View.GONE);
        } else {
            //忙碌时段判断
            Date startDate = TextUtil.toDDate("HH:mm", dateArray[0]);
            Date stopDate = TextUtil.toDDate("HH:mm", dateArray[1]);
            if ((stopDate.after(BeginNoonDate) && startDate.before(StopNoonDate)) || (stopDate.after(BeginNightDate) && startDate.before(StopNightDate))) {
                Toast.makeText(mContext, "小二忙，预计1小时内送达", Toast.LENGTH_SHORT).show();
                busyView.setVisibility(View.VISIBLE);
            } else {
                busyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Callback from ChooseDateDialog. Only the time range is used to re-check the busy state; the
     * date argument is ignored.
     */
    @Override public void onSubmitClick(String Date, String TimeResult) {
        setDeliverDate(TimeResult);
    }
}
