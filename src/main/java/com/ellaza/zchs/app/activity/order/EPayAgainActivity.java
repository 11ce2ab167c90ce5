/*
 * Shows an existing order again for payment and sends the payer through one of several payment
 * routes. The order bean arrives in the intent under DATA_KEY; initViews fills the address, prices
 * and item rows from it, and loadMoney compares a stored balance with the order total to show or
 * hide a warning. The outer radio group sets type, the inner group in the online panel sets
 * payType, and submit sends oid, payType and type to the server. For online routes the reply
 * yields a key and SDK parameters, and the result comes back through mHandler, onResume or
 * onActivityResult, each of which reports a status with that key via loadPayCallBack before
 * returning to the main screen.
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

public class EPayAgainActivity extends BaseActivity {

    /**
     * Extra name under which the caller must put the serialized OrderFoodDetailBean; initDatas
     * reads it and initViews dereferences it without a null check.
     */
    public static final String DATA_KEY = "CART_DATA_KEY";
    private LinearLayout payWayView;
    private View warningview;
    private RadioButton YE_pay;
    private RadioButton ZX_pay;
    private RadioButton HD_pay;
    private View YE_VIEW;
    private View ZX_VIEW;
    private TextView moneyTxt;
    /**
     * Outer choice: 1 for YE_pay, 2 for ZX_pay, 3 for HD_pay. The starting 2 is overwritten by
     * onPayType at the end of initViews from whichever button is checked.
     */
    private int type = 2;
    /**
     * Inner online choice sent to the server and used to pick the SDK: 5 for pay_btn_wx, 1 for
     * pay_btn_al, 2 for pay_btn_yl. It stays 1 until the inner group changes.
     */
    private int payType =1;
    private LoadingDialog mloadingDialog;
    /**
     * Set only when the bean has an obj; otherwise it stays null and is still sent on submit.
     */
    private String oid;
    private OrderFoodDetailBean mData;
    private float Money;
    private String contributeBonus;
    private double money;
    private float price;
    /**
     * Order header, read both by initViews for display and by loadMoney for the total to compare
     * against the balance.
     */
    private OrderFoodDetailBean.OrderEatDetailBean objItemBean;
    private LinearLayout plistView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initDatas must run before initViews, which uses mData, and loadMoney
        // after initViews, which creates warningview, moneyTxt and objItemBean.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecom_again_pay);

        initNav("订单支付");
        initNavHeader();
        initDatas();
        initViews();
        loadMoney();
    }

    @Override
    protected void initDatas() {
        mData = (OrderFoodDetailBean) this.getIntent().getSerializableExtra(DATA_KEY);
    }

    @Override
    protected void initViews() {
        // Not cancelable, so it stays up until the request or payment result path dismisses it.
        mloadingDialog = new LoadingDialog(mContext);
        mloadingDialog.setCancelable(false);

        // Both panels are inflated once, without a parent, and swapped in and out of payWayView by
        // onPayType, so their listeners and child views survive swapping. warningview and moneyTxt
        // live in the balance panel and exist even while it is not shown.
        YE_VIEW = LayoutInflater.from(mContext).inflate(R.layout.pay_ye_view, null);
        ZX_VIEW = LayoutInflater.from(mContext).inflate(R.layout.pay_zx_view, null);
        warningview =  YE_VIEW.findViewById(R.id.warningVieww);
        moneyTxt =  (TextView) YE_VIEW.findViewById(R.id.moneyTxt);

        ///////////////////////////////////////////地址信息
        objItemBean = mData.getObj();
        // Header fields, oid and the payable amount are all filled only when obj is present.
        if (objItemBean !=null){
            setAddress(objItemBean.getUserName(),objItemBean.getCellPhone(),objItemBean.getAddress());
            TextView snameTxt = (TextView) findViewById(R.id.snameTxt);
            TextView order_price = (TextView) findViewById(R.id.order_price);
            TextView freightTxt = (TextView) findViewById(R.id.freightTxt);
            TextView minusPrice = (TextView) findViewById(R.id.minusPrice);

            snameTxt.setText(objItemBean.getSname());
            // Prices are the server's strings with a yuan sign in front; nothing is parsed or
            // formatted here.
            order_price.setText("￥"+objItemBean.getTotalPrice());
            freightTxt.setText("￥"+objItemBean.getFreight());
            minusPrice.setText("￥"+objItemBean.getMinusPrice());

            oid = objItemBean.getOid(); // 订单Id

            // The payable amount shown is the total price as given; freight and minus price are
            // displayed but not applied to it here.
            setpayMoney(objItemBean.getTotalPrice());
            TextView remarksTxt = (TextView) findViewById(R.id.remarksTxt);
            remarksTxt.setText("订单备注 ："+objItemBean.getRemarks());
        }


        //////////////////////////////商品信息
        plistView = (LinearLayout) findViewById(R.id.plistView);
        // getItems must return a non-null list, since onAddOrderItem iterates it with a for-each.
        List<OrderFoodDetailBean.OrderItemsBean> plist = mData.getItems();
        onAddOrderItem(plist);


        //////////////////////////////////////////支付方式
        YE_pay = (RadioButton) findViewById(R.id.YE_pay);
        ZX_pay = (RadioButton) findViewById(R.id.ZX_pay);
        HD_pay = (RadioButton) findViewById(R.id.HD_pay);

        payWayView = (LinearLayout) findViewById(R.id.payWayView);

        RadioGroup PayType = (RadioGroup)findViewById(R.id.payType);

        // Any change in the outer group rebuilds the panel area and updates type.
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
                // An id not listed here leaves payType at its previous value.
                switch (checkedId){
                    case R.id.pay_btn_wx:
                        payType = 5;
                        break;
                    case R.id.pay_btn_al:
                        payType = 1;
                        break;
                    case R.id.pay_btn_yl:
                        payType = 2;
                        break;
                }
            }
        });

        findViewById(R.id.submitBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown before the request; later closed in onFail, in the error branches, or once
                // the payment result has been reported.
                mloadingDialog.show();
                loadOrderSubmit();
            }
        });

        // Called once directly so type and the visible panel match the initially checked button
        // before the user touches anything.
        onPayType();
    }

    private void setAddress(String userName , String CellPhone , String Address){
        TextView userNameTxt = (TextView) findViewById(R.id.userNameTxt);
        TextView phone = (TextView) findViewById(R.id.phone);
        TextView address = (TextView) findViewById(R.id.address);

        userNameTxt.setText("送至 ："+userName);
        phone.setText(CellPhone);
        address.setText(Address);
    }

    private void setpayMoney(String price){
        TextView  payPriceTxt = (TextView) findViewById(R.id.payPriceTxt);
        TextView  payPrice_total = (TextView) findViewById(R.id.payPrice_total);
        payPriceTxt.setText("￥"+price);
        payPrice_total.setText("￥"+price);
    }

    private void onPayType(){
        // Clearing first keeps only one panel attached and detaches the panels, since adding a
        // view that already has a parent throws IllegalStateException.
        payWayView.removeAllViews();
        if (YE_pay.isChecked()){
            type = 1;
            payWayView.addView(YE_VIEW);
        }
        if (ZX_pay.isChecked()){
            type = 2;
            payWayView.addView(ZX_VIEW);
        }
        // The third option sets type 3 and shows no panel; on submit it falls into the non-2
        // branch and goes straight to the main screen.
        if (HD_pay.isChecked()){
            type = 3;
        }
    }

    private void onAddOrderItem(List<OrderFoodDetailBean.OrderItemsBean> plist){
        plistView.removeAllViews();
        // Each item gets a freshly inflated row showing title, quantity as x<num>, and price.
        for (OrderFoodDetailBean.OrderItemsBean bean : plist){
            View view  = LayoutInflater.from(mContext).inflate(R.layout.view_shop_item,null);
            TextView Name = (TextView)view.findViewById(R.id.nameTxt);
            TextView Num = (TextView)view.findViewById(R.id.numTxt);
            TextView Price = (TextView)view.findViewById(R.id.priceTxt);

            Name.setText(bean.getTitle());
            Num.setText("x"+bean.getNum());
            Price.setText("￥"+bean.getPrice());

            plistView.addView(view);
        }
    }

    private void loadMoney(){
        // The balance is stored as a string; when it is empty the warning and label keep their
        // layout defaults.
        contributeBonus = SharedPreferencesUtil.read(mContext, "contributeBonus");
        if(!TextUtil.isEmpty(contributeBonus)){
            // parseDouble throws NumberFormatException if the stored text is not numeric.
            money = Double.parseDouble(contributeBonus);
            if (objItemBean != null) {
                price = Float.valueOf(objItemBean.getTotalPrice());
                // Example: balance 50 and total "48.5" gives 50 >= 48.5, so the warning is hidden;
                // a balance of 40 shows it.
                if (money>= Float.valueOf(objItemBean.getTotalPrice())){
                    warningview.setVisibility(View.GONE);
                }else {
                    warningview.setVisibility(View.VISIBLE);
                }
            }
            moneyTxt.setText(contributeBonus+"(贡献奖)");
        }
    }

    /**
     * Set from a successful non-balance submit and sent with every reported payment result, so it
     * is null if a result arrives before any such submit.
     */
    private String key;
    private void loadOrderSubmit(){
        // The reply branches on the current values of the type and payType fields.
        AsyncHttpClientUtil.getInstance(mContext).submitAgainEcoOrder(oid, payType, type, new DefaultAsyncCallback(mContext){
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject object = new JSONObject(s);

                    // Balance route: the server settles directly, code 200 means done, and the
                    // main screen opens with KEY_ACTION 3; no SDK runs and no result is reported.
                    if (type == 1){
                        if(object.getInt("code") == 200){
                            Toast.makeText(mContext,"交易成功", Toast.LENGTH_SHORT).show();
                            Intent intent = AppIntent.getMainActivity(mContext);
                            intent.putExtra("KEY_ACTION", 3);
                            startActivity(intent);
                            mloadingDialog.dismiss();
                        }else {
                            Toast.makeText(mContext,"交易失败", Toast.LENGTH_SHORT).show();
                            mloadingDialog.dismiss();
                        }
                    }else {
                        // Read with optString before the code check, so a missing field yields an
                        // empty string instead of throwing; it is the order string passed to the
                        // Alipay PayTask.
                        final String orderInfo = object.optString("MyorderInfo");
                        if (object.getInt("code") == 200){
                            JSONObject items = object.getJSONObject("data");
                            // data is used twice: Gson maps it into OrderPayBean, and the raw
                            // JSONObject is kept for fields Gson cannot map.
                            OrderPayBean bean = new Gson().fromJson(items.toString(),OrderPayBean.class);
                            key = bean.getObj().getKey();
                            if (type == 2){
                                if (payType == 1){
                                    Runnable payRunnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            // 构造PayTask 对象
                                            PayTask alipay = new PayTask(EPayAgainActivity.this);
                                            // 调用支付接口
                                            String result = alipay.pay(orderInfo);

                                            // The result goes through mHandler so that
                                            // handleMessage, with its toasts and callback request,
                                            // runs on the main thread rather than the pay thread.
                                            Message msg = new Message();
                                            msg.obj = result;
                                            mHandler.sendMessage(msg);
                                        }
                                    };
                                    // 必须异步调用
                                    Thread payThread = new Thread(payRunnable);
                                    payThread.start();
                                }
                                if (payType == 5){
                                    OrderPayBean.weChatObjBean chatBean = bean.getWeChatObj();
                                    // package is a Java keyword and cannot be a field name, so
                                    // this value is read from the raw JSON and copied into the
                                    // bean before calling WXPayUtil.
                                    chatBean.setPackageWeChat(items.getJSONObject("weChatObj").getString("package"));
                                    WXPayUtil.pay(mContext,chatBean.getAppid(),chatBean.getPartnerid(),chatBean.getPrepayid()
                                            ,chatBean.getPackageWeChat(),chatBean.getNoncestr(),chatBean.getTimestamp(),chatBean.getSign());
                                }
                                if (payType == 2){
                                    OrderPayBean.unionPayObj unionbean = bean.getUnionPayObj();
                                    // Starts the UnionPay control with the transaction number from
                                    // the reply and mMode; its outcome returns in onActivityResult
                                    // under "pay_result".
                                    UPPayAssistEx.startPayByJAR(EPayAgainActivity.this, PayActivity.class,null,null,unionbean.getTn(),mMode);
                                }
                            }else {
                                // Type 3 needs no SDK step: the main screen opens with KEY_ACTION
                                // 2 and child action 0, and CLEAR_TOP with SINGLE_TOP reuses an
                                // existing main instance, removing activities above it.
                                mloadingDialog.dismiss();
                                Intent intent = AppIntent.getMainActivity(mContext);
                                intent.putExtra("KEY_ACTION", 2);
                                intent.putExtra("KEY_CHILD_ACTION", 0);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent);
                            }
                        }else {
                            // On a non-200 code the server's msg text is shown and the user can
                            // submit again.
                            Toast.makeText(mContext,object.getString("msg"), Toast.LENGTH_SHORT).show();
                            mloadingDialog.dismiss();
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing code, data or weChatObj key ends here, shown as
                    // a failed transaction.
                    e.printStackTrace();
                    Toast.makeText(mContext,"交易失败", Toast.LENGTH_SHORT).show();
                    mloadingDialog.dismiss();
                }
            }

            @Override
            public void onFail(int code, String s) {
                super.onFail(code, s);
                // A failed request only closes the dialog; selections stay, so the user can retry.
                mloadingDialog.dismiss();
            }
        });
    }

    /**
     * Created with no looper argument on the main thread, so it is bound to the main looper.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is the raw string returned by PayTask.pay, parsed by PayResult into a
            // status.
            PayResult payResult = new PayResult((String) msg.obj);
            // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
            final String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            int payStatus = 0 ; //  1 为成功
            if (TextUtils.equals(resultStatus, "9000")) {
                // 支付成功
                // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                payStatus = 1;
                Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
            } else {
                payStatus = 0 ;
                // 判断resultStatus 为非"9000"则代表可能支付失败
                // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                if (TextUtils.equals(resultStatus, "8000")) {
                    Toast.makeText(mContext, "支付结果确认", Toast.LENGTH_SHORT).show();
                } else {
                    // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                    Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
                }
            }
            // Reported as channel 1; only "9000" counts as success, so the pending "8000" is
            // reported as 0.
            loadPayCallBack(1,payStatus);
        }
    };

    private void loadPayCallBack(int payTypeOf,int status){
        // payTypeOf uses the same codes as payType: 1 from mHandler, 5 from onWXPayResult, 2 from
        // onActivityResult.
        AsyncHttpClientUtil.getInstance(mContext).loadECallBack(payTypeOf, key, status, new DefaultAsyncCallback(mContext){
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                Intent intent = AppIntent.getMainActivity(mContext);
                intent.putExtra("KEY_ACTION", 2);
                intent.putExtra("KEY_CHILD_ACTION", 0);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                // Checked because the SDK paths keep the dialog open until this point, and it may
                // already be closed.
                if (mloadingDialog.isShowing()) {
                    mloadingDialog.dismiss();
                }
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
        // The WeChat outcome is picked up when this screen resumes, not through a direct callback.
        onWXPayResult();
    }

    /********
     * 微信回调
     */
    private void onWXPayResult() {
        // Runs on every resume, but acts only when payType is 5 and ActivityManager still holds a
        // WXPayEntryActivity; its error code 0 counts as success, anything else as 0.
        if (payType  == 5){
            WXPayEntryActivity ac = (WXPayEntryActivity) ActivityManager.getInstance().getActivity(WXPayEntryActivity.class);
            if (ac != null){
                String msg = "";
                int payStatus = 0 ; //  1 为成功
                if (ac.getErrCode() == 0) {
                    payStatus = 1;
                    msg = "支付成功";
                } else {
                    payStatus = 0;
                    msg = "支付失败";
                }
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                loadPayCallBack(5,payStatus);
            }
        }
    }

    /*****************************************************
     *
     *
     * 银联支付
     *
     *
     ****************************************************/

    private String mMode = "00";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no data returned, nothing is reported and no toast appears.
        if( data != null){
            String msg = "";
            /*
             *支付控件返回字符串:success、fail、cancel
             *	  分别代表支付成功，支付失败，支付取消
             */
            String str = data.getExtras().getString("pay_result");
            // Channel 2 is reported with status 1 only for "success"; "fail" and "cancel" both
            // report 0, and any other string reports nothing.
            if( str.equalsIgnoreCase("success") ){
                msg = "支付成功！";
                loadPayCallBack(2,1);
            }
            else if( str.equalsIgnoreCase("fail") ){
                msg = "支付失败！";
                loadPayCallBack(2,0);
            }
            else if( str.equalsIgnoreCase("cancel") ){
                msg = "用户取消了支付";
                loadPayCallBack(2,0);
            }

            // Shown for every returned result; for an unrecognized string msg is still empty.
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
