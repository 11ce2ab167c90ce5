/*
 * Turns order fields received from the server into one Alipay request: the fixed-format order
 * string, its RSA signature and the sign type appended. The payment itself runs on a new thread,
 * and its raw result string comes back through the caller's handler, where PayResult can read it.
 */
package com.ellaza.zchs.pay.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import com.alipay.sdk.app.PayTask;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Alipay's mobile payment for the orders whose fields the server sends one by one: builds the
 * order string, signs it (RSA/SHA1) with the key given, pays on a worker thread and posts the
 * raw PayTask.pay result to the handler as msg.obj.
 */
public class AliPayUtil {

	public static void pay(String partner, String sellerId, String subject, String body,
			String totalFee, String notifyUrl, String outTradeNo, String rsaPrivate,
			final Handler handler, final Activity activity) {
		// The signature covers exactly this string, so fields, order and quoting must match
		// between signing and the text sent below.
		String orderInfo = "partner=\"" + partner + "\"&seller_id=\"" + sellerId
				+ "\"&out_trade_no=\"" + outTradeNo + "\"&subject=\"" + subject
				+ "\"&body=\"" + body + "\"&total_fee=\"" + totalFee
				+ "\"&notify_url=\"" + notifyUrl
				+ "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\""
				+ "&_input_charset=\"utf-8\"&it_b_pay=\"30m\"&return_url=\"m.alipay.com\"";
		String sign = "";
		try {
			Signature signature = Signature.getInstance("SHA1WithRSA");
			// The key arrives as Base64 text of a PKCS#8 key and is decoded into an RSA private
			// key.
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.decode(rsaPrivate, Base64.DEFAULT)));
			signature.initSign(key);
			signature.update(orderInfo.getBytes("UTF-8"));
			// The Base64 signature is URL-encoded because it travels as the sign field inside the
			// order string.
			sign = URLEncoder.encode(Base64.encodeToString(signature.sign(), Base64.NO_WRAP), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
		// PayTask.pay blocks until the payment ends, so it runs off the calling thread; the
		// handler then delivers the message on its own looper.
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.obj = new PayTask(activity).pay(payInfo);
				handler.sendMessage(msg);
			}
		}.start();
	}
}
