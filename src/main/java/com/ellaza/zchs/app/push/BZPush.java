/*
 * Receives Baidu push callbacks and turns them into app actions. Binding stores the channel id in
 * TOKEN. A clicked notification opens the main activity, with extras chosen by the numeric type in
 * its custom JSON. A pass-through message or arrived notification whose type is 0 shows a logout
 * dialog. Its button clears the saved user, nulls MyApp.uid and MyApp.u, and restarts the main
 * activity. The tag, list and unbind callbacks do nothing.
 */
package com.ellaza.zchs.app.push;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.ellaza.zchs.app.MyApp;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.dialog.ExitDialog;
import com.ellaza.zchs.app.manager.ActivityManager;
import com.ellaza.zchs.app.util.SharedPreferencesUtil;
import com.ellaza.zchs.app.util.TextUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BZPush extends PushMessageReceiver {
	/** 绑定成功后得到的channel id */
	public static String TOKEN = null;
	/**
	 * Holds the most recent dialog from either logout path; a newer type-0 push replaces it, and
	 * each button listener dismisses whatever this field holds at click time.
	 */
	private ExitDialog mExitDialog;

	/**
	 * 调用PushManager.startWork后，sdk将对push
	 * server发起绑定请求，这个过程是异步的。绑定请求的结果通过onBind返回。
	 * 
	 * @param context
	 *            BroadcastReceiver的执行Context
	 * @param errorCode
	 *            绑定接口返回值，0 - 成功
	 * @param appid
	 *            应用id。errorCode非0时为null
	 * @param userId
	 *            应用user id。errorCode非0时为null
	 * @param channelId
	 *            应用channel id。errorCode非0时为null
	 * @param requestId
	 *            向服务端发起的请求id。在追查问题时有用；
	 * @return none
	 */
	@Override
	public void onBind(Context context, int errorCode, String appid,
			String userId, String channelId, String requestId) {
		
		// Assigned even when errorCode is non-zero, when the documented channelId is null.
		TOKEN =channelId;

	}

	/**
	 * 接收透传消息的函数。
	 * 
	 * @param context
	 *            上下文
	 * @param message
	 *            推送的消息
	 * @param customContentString
	 *            自定义内容,为空或者json字符串
	 */
	@Override
	public void onMessage(Context context, String message,
			String customContentString) {

		try {
			// A parse failure is only printed; updateNotice still receives the raw message either
			// way.
			doMessageExit(context, message, customContentString);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		MyApp.instance.updateNotice(message);
	}

	/**
	 * 接收通知点击的函数。
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            推送的通知的标题
	 * @param description
	 *            推送的通知的描述
	 * @param customContentString
	 *            自定义内容，为空或者json字符串
	 */
	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContentString) {
		try {
			// Malformed custom content or a missing required key ends in a printed JSONException,
			// and no activity is started.
			doRes(customContentString,context);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 接收通知到达的函数。
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            推送的通知的标题
	 * @param description
	 *            推送的通知的描述
	 * @param customContentString
	 *            自定义内容，为空或者json字符串
	 */
	@Override
	public void onNotificationArrived(Context context, String title,
			String description, String customContentString) {
		try {
			// Only custom content with type 0 leads to the logout dialog; any other type does
			// nothing here.
			doExit(context, customContentString,description);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * setTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示某些tag已经设置成功；非0表示所有tag的设置均失败。
	 * @param sucessTags
	 *            设置成功的tag
	 * @param failTags
	 *            设置失败的tag
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onSetTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
	}

	/**
	 * delTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示某些tag已经删除成功；非0表示所有tag均删除失败。
	 * @param sucessTags
	 *            成功删除的tag
	 * @param failTags
	 *            删除失败的tag
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onDelTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
	}

	/**
	 * listTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示列举tag成功；非0表示失败。
	 * @param tags
	 *            当前应用设置的所有tag。
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onListTags(Context context, int errorCode, List<String> tags,
			String requestId) {
	}

	/**
	 * PushManager.stopWork() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示从云推送解绑定成功；非0表示失败。
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
	}

	/**
	 * 通知处理
	 * @param customContentString
	 * @param mContext
	 * @throws JSONException
	 */
	private void doRes(String customContentString, Context mContext) throws JSONException {
		JSONObject object=new JSONObject(customContentString);
		// getInt throws when type is absent, so every clicked payload needs an integer type, even
		// for case 0.
		int type=object.getInt("type");
		Intent intent=null;
		switch(type)
		{
		case 0:
			break;
		case 1:
			intent=AppIntent.getMainActivity(mContext);
			break;
		case 5:
		case 6:
		case 9:
			// Types 5, 6 and 9 also need integer id and module keys, and they open the main
			// activity with KEY_TYPE 1. Module, id and the original type go along as extras.
			int id=object.getInt("id");
			int module=object.getInt("module");
			intent=AppIntent.getMainActivity(mContext);
			intent.putExtra("KEY_TYPE", 1);
			intent.putExtra("KEY_ORDER_TYPE", module);
			intent.putExtra("KEY_ORDER_ID", id);
			intent.putExtra("KEY_TYPE_CHECHK", type);

			break;
		case 2://外部网址链接
			// Type 2 needs a url string and marks the intent with KEY_TYPE 2.
			String url=object.getString("url");
			intent=AppIntent.getMainActivity(mContext);
			intent.putExtra("KEY_TYPE", 2);
			intent.putExtra("KEY_WEB_URL", url);
			break;
		default:
				break;
		}
		if (intent!=null) {
			// A receiver context is not an activity, so NEW_TASK is needed for startActivity to
			// succeed from here.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		}
	}

	/**
	 * 强制退出
	 * @param customContentString
	 * @param msg 
	 * @throws JSONException
	 */
	private void doExit(final Context mContext,String customContentString, String msg) throws JSONException {
		// When TextUtil reports the custom content empty, no dialog is shown.
		if (!TextUtil.isEmpty(customContentString)) {
			final JSONObject customJson = new JSONObject(customContentString);
			final int type = customJson.getInt("type");
			if (type == 0) {
				// A BroadcastReceiver has no window, so the dialog is attached to whichever
				// activity ActivityManager reports as current.
				mExitDialog=new ExitDialog(ActivityManager.getInstance().currentActivity());
				mExitDialog.show();
				mExitDialog.setMessageTxt(msg,"0");
				mExitDialog.setBtnClick(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mExitDialog.dismiss();
						
						// Logout order: the saved user is cleared and the static session fields
						// are nulled before the main activity is relaunched in a new task.
						SharedPreferencesUtil.clearUser(mContext);
						MyApp.uid=null;
						MyApp.u=null;
						Intent intent=AppIntent.getMainActivity(mContext);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(intent);
					}
				});
			}
		}
	}
	
	/**
	 * 强制退出
	 * @param mContext
	 * @param message
	 * @param msg
	 * @throws JSONException
	 */
	private  void doMessageExit(final Context mContext,String message, String msg) throws JSONException {
		if (!TextUtil.isEmpty(message)) {
			JSONObject data = new JSONObject(message);
			// A pass-through message carries JSON with a custom_content object holding an integer
			// type. description is read before the type check, so a missing description throws
			// even for messages that are not about logout.
			JSONObject customJson = data.getJSONObject("custom_content");
			final int type = customJson.getInt("type");
			String noticeStr=data.getString("description");
			// The msg parameter is never read; the dialog text comes from description.
			if (type == 0) {
				mExitDialog=new ExitDialog(ActivityManager.getInstance().currentActivity());
				mExitDialog.show();
				mExitDialog.setMessageTxt(noticeStr,"0");
				mExitDialog.setBtnClick(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mExitDialog.dismiss();
						SharedPreferencesUtil.clearUser(mContext);
						MyApp.uid=null;
						MyApp.u=null;
						Intent intent=AppIntent.getMainActivity(mContext);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(intent);
					}
				});
			}
		}
	}

}
