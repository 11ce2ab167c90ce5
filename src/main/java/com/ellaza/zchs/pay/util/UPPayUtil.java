/*
 * Opens the UnionPay payment control for a transaction number fetched from the merchant server,
 * passing the fixed argument "00".
 */
package com.ellaza.zchs.pay.util;

import android.app.Activity;

import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

public class UPPayUtil {

	/**
	 * 银联支付调起快捷支付页面的函数，调起银联控件后，商户的app就不再处于前台，
	 * 商户如果需要在支付结果返回时再次进行处理就需要在onResume()函数中实现
	 * 
	 * @param context
	 * @param tn
	 *            商户从服务器端后台获取到的交易流水号。
	 */
	public static void pay(Activity context, String tn) {
		UPPayAssistEx.startPayByJAR(context, PayActivity.class,
				null, null, tn, "00");
	}
}
