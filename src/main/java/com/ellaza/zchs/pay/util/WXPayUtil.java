/*
 * Registers the app id with WeChat and sends one PayReq built from the server's prepay fields,
 * copied unchanged. It returns once the request is sent; the outcome arrives separately.
 */
package com.ellaza.zchs.pay.util;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Sends the prepay order the server made to WeChat. The answer comes back to
 * wxapi.WXPayEntryActivity, which the paying screen looks up in its onResume.
 */
public class WXPayUtil {

	public static void pay(Context context, String appId, String partnerId, String prepayId,
			String packageValue, String nonceStr, String timeStamp, String sign) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
		api.registerApp(appId);
		PayReq req = new PayReq();
		req.appId = appId;
		req.partnerId = partnerId;
		req.prepayId = prepayId;
		req.packageValue = packageValue;
		req.nonceStr = nonceStr;
		req.timeStamp = timeStamp;
		// The sign was made by the server over these exact values, so none of them may be altered
		// here.
		req.sign = sign;
		api.sendReq(req);
	}
}
