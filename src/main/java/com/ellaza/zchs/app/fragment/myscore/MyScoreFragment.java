/*
 * Lists point-recharge options together with the user's point balance, and runs a recharge payment
 * through Alipay, UnionPay or WeChat Pay. The adapter reports which recharge option was picked and
 * which payment method was chosen. loadRechangeSubmit then creates the order, stores its key, and
 * launches the matching payment SDK. Each channel returns its result differently: Alipay through
 * mHandler, UnionPay through onActivityResult, and WeChat through a check in onResume. All three
 * end in loadPayCallBack, which sends the stored key and a 0/1 status to the server, closes the
 * loading dialog, and on success moves the host activity's pager.
 */
package com.ellaza.zchs.app.fragment.myscore;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.MyScoreActivity;
import com.ellaza.zchs.app.bean.OrderPayBean;
import com.ellaza.zchs.app.bean.PointBean;
import com.ellaza.zchs.app.bean.RechangeBean;
import com.ellaza.zchs.app.dialog.LoadingDialog;
import com.ellaza.zchs.app.fragment.BaseFragment;
import com.ellaza.zchs.app.fragment.adapter.OnlineRechangeAdapter;
import com.ellaza.zchs.app.manager.ActivityManager;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.widget.xlistview.XListView;
import com.ellaza.zchs.app.wxapi.WXPayEntryActivity;
import com.ellaza.zchs.pay.util.PayResult;
import com.ellaza.zchs.pay.util.WXPayUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的积分充值页面
 * @name MyScoreFragment
 */
public class MyScoreFragment extends BaseFragment {

	/**
	 * Page counter. It is reset on first load and refresh and incremented on load-more, while the
	 * list is set up with load-more disabled.
	 */
	private int pgnm;
	// 0: first load, 1: refresh, 2: load more
	private int state;
	/**
	 * Order key taken from the submit response. loadPayCallBack later sends it to identify which
	 * recharge the payment result belongs to.
	 */
	private String key;
    private XListView xListView;
    // 1: Alipay, 2: UnionPay, 5: WeChat
    private int payType = 1;
    /**
     * Mode string passed unchanged to UPPayAssistEx.startPayByJAR when starting a UnionPay
     * payment.
     */
    private String mMode = "00";
    /**
     * Non-cancelable dialog shown while an order is submitted. It is dismissed when the submit
     * fails, or when the pay callback request completes.
     */
    private LoadingDialog mloadingDialog;
    private List<RechangeBean> mData;
    private OnlineRechangeAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_my_score,null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Setup runs once when the activity is created, not on every resume, so returning from a
		// payment screen does not reset the list or the chosen payType.
		initDatas();
		initViews();
		firstLoad();
	}

	@Override
    public void onResume() {
        super.onResume();
        // Resuming after the WeChat Pay screen is the only point where a WeChat result is
        // collected.
        onWXPayResult();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String str ="";
        if (data != null) {
            Bundle bundle = data.getExtras();
            String result = bundle.getString("pay_result");
            if (result.equalsIgnoreCase("success")) {
                str = "支付成功！";
                loadPayCallBack(2,1);
            }else if (result.equalsIgnoreCase("fail")){
                str = "支付失败！";
                loadPayCallBack(2,0);
            }else if (result.equalsIgnoreCase("cancel")){
                str = "用户取消了支付";
                loadPayCallBack(2,0);
            }
            if (!TextUtils.isEmpty(str)) {
                Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
            }
        }
    }

	@Override
	protected void initViews() {
        mloadingDialog = new LoadingDialog(mContext);
        mloadingDialog.setCancelable(false);
        // Refresh and load-more reload both the option list and the balance, since the adapter
        // shows both.
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            
            @Override
            public void onRefresh() {
                state = 1;
                pgnm = 0;
                loadData();
                loadBalance();
            }
            
            @Override
            public void onLoadMore() {
                state = 2;
                pgnm++;
                loadData();
                loadBalance();
            }
        });
        // The adapter drives payment: loadSubmit passes the chosen option's rid, which may be
        // null, and updatePayType records the chosen method in payType.
        mAdapter.setOnlineRechangeListener(new OnlineRechangeAdapter.OnlineRechangeListener() {
            
            @Override
            public void loadSubmit(String rid) {
                loadRechangeSubmit(rid);
            }
            
            @Override
            public void updatePayType(int id) {
                payType = id;
            }
        });
	}

	@Override
	protected void initDatas() {
	    xListView = (XListView)findViewById(R.id.xlistview);
        // Load-more is switched off, so only first load and pull-to-refresh fetch options.
        xListView.setPullLoadEnable(false);
        mData = new ArrayList<RechangeBean>();
        mAdapter = new OnlineRechangeAdapter(mContext, mData);
        xListView.setAdapter(mAdapter);
	}
	//*************************** 网络加载  ***************************//
	
	private void firstLoad() {
	    pgnm = 0;
        state=0;
        mData.clear();
        mAdapter.notifyDataSetChanged();
        // Clears the rows and shows the refresh header, then fetches options and balance as two
        // independent requests.
        xListView.fisrtRefresh();
        loadData();
        loadBalance();
	}
	/**
	 * Unlike the list screens, a failed request is not handled here, so onComplete is called only
	 * through doRes after a successful response.
	 */
	private void loadData() {
        AsyncHttpClientUtil.getInstance(mContext).reChange(new DefaultAsyncCallback(mContext){
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                doRes(response);
            }
        });
    }
    private void doRes(String response){
        try {
            JSONObject json = new JSONObject(response);
            if (json.getInt("code") == 200) {
                String items = json.getJSONObject("data").getString("items");
                Type typeOfT = new TypeToken<List<RechangeBean>>() {
                }.getType();
                List<RechangeBean> temp = new Gson().fromJson(items, typeOfT);
                // State 2 appends the new options and any other state replaces the rows.
                // onComplete in finally then releases the pull indicator even when code is not 200
                // or the JSON is invalid.
                if (state != 2) {
                    mData.clear();
                }
                mData.addAll(temp);
                mAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }finally{
            onComplete(xListView, state);
        }
    }
    /**
     * Parses the data object as a PointBean and passes it to the adapter, then refreshes the list
     * so the balance is redrawn. Failures and non-200 codes leave the shown balance unchanged.
     */
    private void loadBalance(){
        AsyncHttpClientUtil.getInstance(mContext).loadPoint(new DefaultAsyncCallback(mContext){
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getInt("code") == 200) {
                        String data = json.getString("data");
                        Type typeOfT = new TypeToken<PointBean>() {
                        }.getType();
                        PointBean temp = new Gson().fromJson(data, typeOfT);
                        mAdapter.loadBalance(temp);
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    // Receives the Alipay result posted from the payment thread
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        
        @Override
        public void handleMessage(Message msg) {
            
            // Runs on the main thread with the raw Alipay result string. Only status 9000 counts
            // as paid (status 1). Status 8000 gets its own toast but is still reported as 0, like
            // every other status.
            PayResult payResult = new PayResult((String) msg.obj);
            
            String resultStatus = payResult.getResultStatus();
            int payStatus = 0;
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
            loadPayCallBack(1,payStatus);
        };
    };
    /**
     * A null rid falls back to the first option in mData, which must then be non-empty. The dialog
     * is shown before the request and stays open until an error, or until loadPayCallBack
     * finishes.
     */
    public void loadRechangeSubmit(String rid) {
        if (rid == null) {
            rid = mData.get(0).getRid();
        }
        mloadingDialog.show();
        AsyncHttpClientUtil.getInstance(mContext).loadSubmit(rid, payType, new DefaultAsyncCallback(mContext) {
            
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    final JSONObject object = new JSONObject(response);
                    // orderInfo comes from the top level of the response rather than from data. It
                    // is the string handed to Alipay.
                    final String orderInfo = object.optString("MyorderInfo");
                    if (object.getInt("code") == 200) {
                        JSONObject items = object.getJSONObject("data");
                        OrderPayBean bean = new Gson().fromJson(String.valueOf(items), OrderPayBean.class);
                        // key is saved before any SDK is launched, so every result path can later
                        // report against this order.
                        key = bean.getObj().getKey();
                        if (payType == 1) {
                            // PayTask.pay blocks until the Alipay flow finishes, so it runs on a
                            // new thread. The result is sent back through mHandler to reach the
                            // main thread.
                            Runnable payRunnable = new Runnable() {
                                
                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(getActivity());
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
                            // The value under package in the raw weChatObj JSON is copied into the
                            // bean as packageWeChat before the WeChat request is built.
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
                        if (payType == 2) {
                             OrderPayBean.unionPayObj unionbean = bean.getUnionPayObj();
                             // Starts the UnionPay screen with the order's tn. Its result comes
                             // back in onActivityResult.
                             UPPayAssistEx.startPayByJAR(getActivity(), PayActivity.class, null, null,
                                     unionbean.getTn(), mMode);
                        }
                    } else {
                        // A non-200 submit closes the dialog and shows the server's msg. No
                        // payment is started.
                        mloadingDialog.dismiss();
                        Toast.makeText(mContext, object.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                }catch(JSONException e){
                    e.printStackTrace();
                    mloadingDialog.dismiss();
                }
            }
            @Override
            public void onFail(int code, String message) {
                super.onFail(code, message);
                mloadingDialog.dismiss();
            }
        });
    }
    /**
     * payType here is the result channel (1 Alipay, 2 UnionPay, 5 WeChat) and shadows the field.
     * Status 1 means paid and 0 means not paid.
     */
    private void loadPayCallBack(int payType,final int status){
        AsyncHttpClientUtil.getInstance(mContext).RechargePay(payType, key, status, new DefaultAsyncCallback(mContext){
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                if(status == 1){
                    // After a paid result the host must be MyScoreActivity. Its pager is moved to
                    // page 1 and its adapter notified, so the other page can show the new state.
                    MyScoreActivity reChange = (MyScoreActivity)getActivity();
                    reChange.mViewPager.setCurrentItem(1);
                    reChange.adapter.notifyDataSetChanged();
                }
                // The dialog is closed only if still showing, on both success and failure of the
                // report.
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
    /**
     * Checked on every resume, but it acts only when WeChat was the chosen method and
     * WXPayEntryActivity is still tracked by ActivityManager. An errCode of 0 counts as paid.
     */
    private void onWXPayResult() {
        if (payType == 5) {
            WXPayEntryActivity ac = (WXPayEntryActivity) ActivityManager.getInstance().getActivity(
                    WXPayEntryActivity.class);
            int payStatus;
            if (ac != null) {
                String msg;
                if (ac.getErrCode() == 0) {
                    payStatus = 1;
                    msg = "支付成功";
                } else {
                    payStatus = 0;
                    msg = "支付失败";
                }
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                loadPayCallBack(5, payStatus);
                // Resetting to Alipay stops later resumes from reporting the same WeChat result
                // again, until WeChat is chosen once more.
                payType = 1;
            }
            
        }
    }
}
