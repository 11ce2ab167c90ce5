// Stand-in for the WeChat SDK: WeChat is not installed here, so requests are not sent and no payment is made.
// An answer reaches the handler only when the intent carries "_wxapi_baseresp_errcode" (as WeChat's own intent does; a test may start the entry activity with it).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				return true;
			}

			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra("_wxapi_baseresp_errcode")) {
					return false;
				}
				// A bare BaseResp carrying only errCode, where WeChat's SDK hands a payment answer
				// over as a PayResp.
				BaseResp resp = new BaseResp() {
				};
				resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", -2);
				handler.onResp(resp);
				return true;
			}

			public boolean sendReq(BaseReq req) {
				return false;
			}
		};
	}
}
