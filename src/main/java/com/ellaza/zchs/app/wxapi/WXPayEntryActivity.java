/*
 * Receives a WeChat payment result through the SDK's IWXAPIEventHandler callbacks, then asks the
 * app's server to confirm the order. The IWXAPI created in onCreate parses the launching intent,
 * and onNewIntent passes later intents through the same handler. onResp records the error code,
 * finishes the activity and schedules confirmOrder one second later. confirmOrder reads the trade
 * number saved in shared preferences under out_trade_no. When the server reports a confirmed
 * state, it stores the paid amount as myDeposit.
 */
package com.ellaza.zchs.app.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.util.SharedPreferencesUtil;
import com.ellaza.zchs.app.util.TextUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler{
	
	private IWXAPI api;
    private String out_trade_no;
	private int errCode;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

    	api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// setIntent keeps getIntent in step with the intent now being handled.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
	    // The Handler binds to the calling thread's looper, which is the UI thread because onResp
	    // is reached from handleIntent in onCreate or onNewIntent, so confirmOrder and its Toasts
	    // run there.
	    Handler handler = new Handler();
	    handler.postDelayed(new Runnable() {
            
            public void run() {
                // 微信支付返回后延时向后台确认订单
                confirmOrder();
            }
        }, 1000);

	    //支付完成后的回调
	    errCode = resp.errCode;
	    setErrCode(errCode);
        finish();
	}
	
	public void setErrCode(int errCode) {
	    this.errCode = errCode;
    }
	
	public int getErrCode() {
	    return errCode;
	}

    @Override
    protected void initViews() {
    }
    
    @Override
    protected void initDatas() {
    }

	private void confirmOrder() {
        out_trade_no = SharedPreferencesUtil.read(WXPayEntryActivity.this, "out_trade_no");
        // With no stored trade number, no request is sent and no Toast appears.
        if(TextUtil.isEmpty(out_trade_no)){
            return;
        }
        // 后台确认
        AsyncHttpClientUtil.getInstance(mContext).ConfirmWxOrder(out_trade_no, new DefaultAsyncCallback(mContext){

            @Override  
            public void onSuccess(String data) {  
                super.onSuccess(data);
                try {
                    JSONObject ret = new JSONObject(data);
                    String state = ret.getString("state");
                    if("0010".equals(state)){
                        // 支付成功
                        String fund = ret.getString("fund");
                        // fund is divided by 100 and formatted with exactly two decimals, so
                        // "1250" is stored as "12.50" and "5" as "0.05".
                        double tempResult = Double.parseDouble(fund) / 100;
                        DecimalFormat decimalFormat = new DecimalFormat("0.00");
                        String result = decimalFormat.format(tempResult);
                        SharedPreferencesUtil.write(mContext, "myDeposit", result);
                        Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                }  
            }  
        });  
    }
}
