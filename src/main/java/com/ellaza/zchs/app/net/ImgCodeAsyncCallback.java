/*
 * Turns an HTTP image response into a Bitmap. On status 200 the whole body is buffered into a byte
 * array, wrapped in a ByteArrayInputStream and posted to a Handler. The Handler converts it with
 * ImageUtil and passes the result to onSuccess. Non-200 statuses and transport failures reach
 * onFail with a code and a message, and a failed conversion is reported as code 201. Every outcome
 * hides the dialog or progress bar from the constructor, and onFail also shows a toast with the
 * reason, which uses mContext.
 */
package com.ellaza.zchs.app.net;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ellaza.zchs.app.util.ImageUtil;
import com.loopj.android.http.ResponseHandlerInterface;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/**
 * 图片验证码请求的回调类，将返回的数据流转换为图片后回调
 */
@SuppressLint("HandlerLeak")
public class ImgCodeAsyncCallback implements ResponseHandlerInterface {

    private Dialog mDlg;
    private Context mContext;
    private ProgressBar mBar;

    /**
     * The Handler is created with the callback, so it delivers on the constructing thread's
     * Looper, which must exist.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 0: {
                    try {
                        // obj is null when the entity had no content or InputStream2Bytes failed.
                        // In that case the toast reads "onFail:null".
                        if (msg.obj != null) {

                            Bitmap btmap = ImageUtil.InputStreamToBitmap((InputStream) msg.obj);

                            onSuccess(btmap);
                        } else {
                            Toast.makeText(mContext, "onFail:" + msg.obj, Toast.LENGTH_SHORT)
                                    .show();
                        }
                    } catch (Exception e) {

                        // Any exception thrown by the conversion or by onSuccess ends up here and
                        // is reported as code 201.
                        ImgCodeAsyncCallback.this.onFail(201, "未知网络问题");

                    }
                    break;
                }
                case 1:
                    // arg1 holds the HTTP status or the status code the library passed to
                    // sendFailureMessage.
                    onFail(msg.arg1, String.valueOf(msg.obj));
                    break;
            }
        }
    };

    public ImgCodeAsyncCallback(Context context) {
        this.mContext = context;
    }

    public ImgCodeAsyncCallback(Context context, Dialog dlg) {
        this.mContext = context;
        this.mDlg = dlg;
    }

    public ImgCodeAsyncCallback(Context context, ProgressBar bar) {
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
        // If the Throwable has no message, the toast shows "null" as the reason.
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
    public void sendResponseMessage(HttpResponse httpResponse) throws IOException {

        if (httpResponse.getStatusLine().getStatusCode() == 200) {

            HttpEntity httpEntity = httpResponse.getEntity();
            // The stream is read into memory here. A stream over those bytes is passed on to the
            // handler, which decodes it into the image.
            InputStream inputStream = httpEntity.getContent();
            // Because the body is buffered on the library's thread, the Handler later reads from
            // memory rather than from the response entity.
            byte[] data = inputStream == null ? null : InputStream2Bytes(inputStream);

            Message msg = new Message();
            msg.what = 0;
            msg.obj = data == null ? null : new ByteArrayInputStream(data);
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
    public void setRequestHeaders(Header[] requestHeaders) {

    }

    @Override
    public void setRequestURI(URI requestURI) {

    }

    @Override
    public void setUseSynchronousMode(boolean useSynchronousMode) {

    }

    /**
     * The base version only hides the progress indicator, so the decoded bitmap is ignored unless
     * this method is overridden.
     */
    public void onSuccess(Bitmap bitmap) {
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
        // The reason is appended to the toast. A non-200 response shows the fixed 返回数据错误！ text,
        // and a conversion failure shows 未知网络问题.
        Toast.makeText(mContext, "抱歉，访问网络异常，请检查网络连接！原因  ：" + errorInfo,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void sendSuccessMessage(int arg0, Header[] arg1, byte[] arg2) {

    }

    /**
     * Reads in 1024-byte chunks and joins the bytes actually read. Returns null if reading
     * throws.
     */
    public byte[] InputStream2Bytes(InputStream is) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] readByte = new byte[1024];
        try {
            int n;
            // read may return fewer than 1024 bytes, so only n bytes are copied each time. For
            // example, a 2500-byte body might arrive as 1024, 1024 and 452 bytes, giving a
            // 2500-byte array once read returns -1.
            while ((n = is.read(readByte, 0, 1024)) != -1) {
                out.write(readByte, 0, n);
            }
            return out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
