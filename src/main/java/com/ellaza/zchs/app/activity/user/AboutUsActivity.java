/*
 * Shows an about-us page by asking the server for a link and loading it into a WebView with
 * JavaScript turned on. initViews has to find the WebView before loadData runs, because the
 * callback writes into it.
 */
package com.ellaza.zchs.app.activity.user;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class AboutUsActivity extends BaseActivity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        initNavHeader();
        initNav("关于我们");
        initViews();
        loadData();
    }

    @Override
    protected void initDatas() {
    }

    @Override
    protected void initViews() {
        mWebView = (WebView) findViewById(R.id.WebView);
        mWebView.getSettings().setJavaScriptEnabled(true);
    }

    private void loadData() {
        AsyncHttpClientUtil.getInstance(mContext).loadAboutUs(
                new DefaultAsyncCallback(this) {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        try {
                            JSONObject json = new JSONObject(s);
                            // Only a reply with code 200 whose data object holds link changes the
                            // view. Other codes, a missing link or JSON that fails to parse leave
                            // the WebView blank, and parse errors are only printed.
                            if (json.getInt("code") == 200) {
                                JSONObject data = json.getJSONObject("data");
                                if (data.has("link")) {
                                    String link = data.getString("link");
                                    mWebView.loadUrl(link);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
