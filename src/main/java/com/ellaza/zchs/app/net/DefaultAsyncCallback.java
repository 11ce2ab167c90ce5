/*
 * Receives responses from the async HTTP library and moves the outcome, through an internal
 * Handler, onto the thread that built the callback. A status 200 body is read as UTF-8 text and
 * delivered to onSuccess. Other statuses and transport failures go to onFail with a code and a
 * message. Both outcomes first dismiss the dialog or hide the progress bar given to the
 * constructor, and only onFail shows a toast.
 */
package com.ellaza.zchs.app.net;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.loopj.android.http.ResponseHandlerInterface;

import java.io.IOException;
import java.net.URI;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * 默认回调类
 */
@SuppressLint("HandlerLeak")
public class DefaultAsyncCallback implements ResponseHandlerInterface {

	private Dialog mDlg;
	private Context mContext;
	private ProgressBar mBar;

	/**
	 * The Handler is built when the callback is constructed, so it posts to that thread's Looper.
	 * Construction must therefore happen on a thread that has a Looper, normally the UI thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			// Code 0 carries the body text. Code 1 carries the status code in arg1 and an error
			// text in obj. Other codes are ignored.
			switch (msg.what) {
				case 0:
					onSuccess(String.valueOf(msg.obj));
					break;
				case 1:
					onFail(msg.arg1, String.valueOf(msg.obj));
					break;
			}
		}
	};

	public DefaultAsyncCallback(Context context) {
		mContext = context;
	}

	public DefaultAsyncCallback(Context context, Dialog dlg) {
		mContext = context;
		mDlg = dlg;
	}

	public DefaultAsyncCallback(Context context, ProgressBar bar) {
		mContext = context;
		mBar = bar;
	}

	@Override
	public Header[] getRequestHeaders() {
		return null;
	}

	@Override
	public URI getRequestURI() {
		return null;
	}

	@Override
	public void sendFailureMessage(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		Message msg = new Message();
		msg.what = 1;
		msg.arg1 = statusCode;
		// If the error has no message, onFail receives the text "null" through String.valueOf.
		msg.obj = error.getMessage();
		mHandler.sendMessage(msg);
	}

	@Override
	public void sendFinishMessage() {

	}

	@Override
	public void sendProgressMessage(int bytesWritten, int totalSize) {

	}

	@Override
	public void sendResponseMessage(HttpResponse httpResponse)

			throws IOException {

		if (httpResponse.getStatusLine().getStatusCode() == 200) {
			String s = null;
			// The whole body is read here, on the thread the library calls from, before it is
			// handed to the Handler.
			s = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
			Message msg = new Message();
			msg.what = 0;
			msg.obj = s;
			mHandler.sendMessage(msg);

		} else {

			Message msg = new Message();
			msg.what = 1;
			msg.arg1 = httpResponse.getStatusLine().getStatusCode();
			msg.obj = "返回数据错误！";
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void sendRetryMessage() {
	}

	@Override
	public void sendStartMessage() {
	}

	@Override
	public void sendSuccessMessage(int statusCode, Header[] headers, byte[] responseBody) {

	}

	@Override
	public void setRequestHeaders(Header[] requestHeaders) {

	}

	@Override
	public void setRequestURI(URI requestURI) {
		Log.e("TAG", "----setRequestURI: " + requestURI);

	}

	@Override
	public void setUseSynchronousMode(boolean useSynchronousMode) {
	}

	public void onSuccess(String msg) {
		Log.e("TAG", "-------onSuccess: " + msg);
		// Each constructor sets at most one of mDlg and mBar, so only one branch can apply.
		if (mDlg != null && mDlg.isShowing()) {
			mDlg.dismiss();
		} else if (mBar != null && mBar.getVisibility() == View.VISIBLE) {
			mBar.setVisibility(View.GONE);
		}

	}

	public void onFail(int errorNo, String errorInfo) {

		if (mDlg != null && mDlg.isShowing()) {
			mDlg.dismiss();
		} else if (mBar != null && mBar.getVisibility() == View.VISIBLE) {
			mBar.setVisibility(View.GONE);
		}

		if (mContext != null) {
			Toast.makeText(mContext, "抱歉，访问网络异常，请检查网络连接!",
					Toast.LENGTH_SHORT).show();
		}
	}

}
