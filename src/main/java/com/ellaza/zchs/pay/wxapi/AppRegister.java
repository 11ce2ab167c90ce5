/*
 * Registers the app with WeChat each time this receiver gets a broadcast, creating an IWXAPI from
 * the receiving context.
 */
package com.ellaza.zchs.pay.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
    
	@Override
	public void onReceive(Context context, Intent intent) {
        // 将该app注册到微信  
		final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);
    	msgApi.registerApp("YOUR_WX_APP_ID");
	}
	
}
