/*
 * Delivers an image download from the async HTTP library. A status 200 body is decoded into a
 * Bitmap on the calling thread and posted to an internal Handler, which passes it to onGraph on
 * the thread that built the callback. Non-200 statuses and transport failures are posted as code 1
 * and reach onFail, which hides the dialog or progress bar and shows a toast when a Context
 * exists. onGraph does nothing here, so the image is used only by overriding it.
 */
package com.ellaza.zchs.app.net;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.loopj.android.http.ResponseHandlerInterface;

import java.io.IOException;
import java.net.URI;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

@SuppressLint("HandlerLeak")
public class GraphAsyncCallback implements ResponseHandlerInterface {

    private Dialog mDlg;
    private Context mContext;
    private ProgressBar mBar;
    private String urlString;

    /**
     * Code 1 carries the status in arg1 and an error text in obj, and code 2 carries the Bitmap in
     * obj. The Handler is created with the callback, so the constructing thread needs a Looper.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 0:
                    onSuccess(String.valueOf(msg.obj));
                    break;
                case 1:
                    onFail(msg.arg1, String.valueOf(msg.obj));
                    break;
                case 2:
                    onGraph((Bitmap) msg.obj);
                    break;
            }
        }
    };

    public GraphAsyncCallback(Context context) {
        this.mContext = context;
    }

    public GraphAsyncCallback(Context context, Dialog dlg) {
        this.mContext = context;
        this.mDlg = dlg;
    }

    public GraphAsyncCallback(Context context, ProgressBar bar) {
        this.mContext = context;
        this.mBar = bar;
    }

    public GraphAsyncCallback(Context context, String urlString) {
        this.mContext = context;
        this.urlString = urlString;
    }

    public GraphAsyncCallback(String urlString) {

        this.urlString = urlString;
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
        // If the Throwable has no message, onFail receives the text "null".
        msg.obj = error.getMessage();
        mHandler.sendMessage(msg);
    }

    @Override
    public void sendFinishMessage() {

    }

    @Override
    public void sendProgressMessage(int pro, int maxpro) {

    }

    @Override
    public void sendResponseMessage(HttpResponse httpResponse) throws IOException {

        if (httpResponse.getStatusLine().getStatusCode() == 200) {
            Message msg = new Message();
            msg.what = 2;
            // The bytes of the content stream are decoded into a Bitmap.
            msg.obj = BitmapFactory.decodeStream(httpResponse.getEntity()
                    .getContent());
            // BitmapFactory.decodeStream returns null for data it cannot decode, and that null is
            // still posted as code 2, so onGraph must accept a null bitmap.
            mHandler.sendMessage(msg);

        } else {

            Message msg = new Message();
            msg.what = 1;
            // The actual status, for example 404, reaches onFail as errorNo together with the
            // fixed error text.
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
    public void setRequestHeaders(Header[] requestHeaders) {

    }

    @Override
    public void setRequestURI(URI requestURI) {

    }

    @Override
    public void setUseSynchronousMode(boolean useSynchronousMode) {

    }

    /**
     * Runs on the Handler's thread with the decoded image, which may be null.
     */
    public void onGraph(Bitmap bitmap) {

    }

    @Override
    public void sendSuccessMessage(int arg0, Header[] arg1, byte[] arg2) {

    }

    public void onSuccess(String msg) {
        // Each constructor sets at most one of mDlg and mBar, so the else branch matters only when
        // a ProgressBar was passed.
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

        // 仅传入 url 构造时没有 Context
        if (mContext != null) {
            Toast.makeText(mContext, "抱歉，访问网络异常，请检查网络连接！",
                    Toast.LENGTH_SHORT).show();
        }
    }

}
