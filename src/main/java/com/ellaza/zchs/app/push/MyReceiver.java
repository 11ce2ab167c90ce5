/*
 * Relays JPush broadcasts under the app's own action strings. A custom message is resent as
 * MESSAGE_RECEIVED_ACTION with a "message" extra. A received notification is resent as
 * NOTIFY_RECEIVED_ACTION with its alert text as "msg". An opened notification is only logged.
 */
package com.ellaza.zchs.app.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class MyReceiver extends BroadcastReceiver {
	public static final String NOTIFY_RECEIVED_ACTION = "JPush.notify";
	public static final String MESSAGE_RECEIVED_ACTION= "jpush.message";

	@Override
	public void onReceive(Context context, Intent intent) {
		// The three action checks are separate ifs, and at most one can match a given intent.
		Bundle bundle = intent.getExtras();
		Log.e("TAG", "[MyReceiver]" + bundle.getString("cn.jpush.android.MESSAGE"));
		
		//接受传来的消息 jpush.message
		if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
			processCustomMessage(context, bundle);
		}
		//接受推送
		if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
			int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
			String msg = bundle.getString("cn.jpush.android.ALERT");
			Intent inte = new Intent();
			inte.setAction(NOTIFY_RECEIVED_ACTION);
			inte.putExtra("msg", msg);
			context.sendBroadcast(inte);
			Log.e("TAG", "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
		}
		if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
			Log.e("TAG","用户点击打开了通知" + bundle.toString());
		}

	}
	private void processCustomMessage(Context context, Bundle bundle) {
		String message = bundle.getString("cn.jpush.android.MESSAGE");
		// Receivers of jpush.message get the raw message text, which is null when the MESSAGE
		// extra is absent.
		Intent msgIntent = new Intent(MESSAGE_RECEIVED_ACTION);
		msgIntent.putExtra("message", message);
		context.sendBroadcast(msgIntent);
		Log.e("TAG", "message" +message);
	}			

}
