/*
 * Shows a web page in a WebView, built from a URL and title passed in the launching intent plus
 * query parameters taken from app-wide values in MyApp. It also copies each page title into the
 * navigation header. onCreate reads the type extra and configures the WebView; onResume then calls
 * initDatas, which rebuilds and loads the URL. Resource loads that match two server paths open the
 * native booking or login screen and set isUpdate, which a delayed task checks so it can clear
 * history. Both the Back key and the nav-left button step back through web history and restore the
 * intent title at the bottom of the history.
 */
package com.ellaza.zchs.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ellaza.zchs.app.MyApp;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.constants.AppConfig;
import com.ellaza.zchs.app.constants.AppIntent;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 内链
 */
@SuppressLint("DefaultLocale")
public class InnerNetActivity extends BaseActivity {

    /**
     * 标题
     */
    public static final String KEY_TITLE = "KEY_TITLE";
    /**
     * URL
     */
    public static final String KEY_URL = "KEY_URL";
    /**
     * 外链或是内链_
     * t:0：全返到我 1:外面到我 默认为全返到我
     */
    public static final String KEY_TYPE = "KEY_TYPE";

    /**
     * Read from KEY_TYPE with a default of 0; 0 selects the cid query, and any other value selects
     * the busaid/ccid/date query.
     */
    private int goType = 0;

    private WebView webView;
    /**
     * Set by the WebViewClient when a booking or login URL is caught; read and reset by the task
     * that initDatas posts one second after each load.
     */
    private Boolean isUpdate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inner_web);
        initNavHeader();
        goType = getIntent().getIntExtra(KEY_TYPE, 0);
        initViews();
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void initViews() {
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);  //缓存
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                // A substring match on each loaded resource URL, so any request whose URL contains
                // the server path triggers the redirect, not only top-level page loads.
                if (url != null && url.contains(AppConfig.SERVER + "/app_zzsq/startup/booking")) {
                    isUpdate = true;
                    toBooking();
                } else if (url != null && url.contains(AppConfig.SERVER + "/app_zzsq/startup/login")) {
                    isUpdate = true;
                    // The WebView steps back off the login page and its history is cleared before
                    // the native login screen opens.
                    webView.goBack();
                    webView.clearHistory();
                    toLogin();
                } else {
                    super.onLoadResource(view, url);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Each received title replaces the header text; updateTopTitle restores the intent
                // title when history returns to its first entry.
                setNavTitle(title);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because initDatas runs here, the URL is rebuilt and reloaded every time the activity
        // comes back to the foreground, for example after returning from the booking or login
        // screen.
        initDatas();
    }

    @Override
    protected void initNav(String title) {
        TextView titleTxt = (TextView) findViewById(R.id.Nav_title);
        titleTxt.setText(title);
        findViewById(R.id.Nav_left).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                    updateTopTitle();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void initDatas() {
        String title = getIntent().getStringExtra(KEY_TITLE);
        initNav(title);
        String url = getIntent().getStringExtra(KEY_URL);
        if (url != null && !url.toLowerCase().contains("http://") && !url.toLowerCase().contains("https://")) {
            url = "http://" + url;
        }
        String half;
        if (goType == 0) {
            half = "?cid=" + MyApp.cid + "&title=" + title;
        } else {
            // Formats the device's current date in the default time zone as an eight-digit
            // year-month-day stamp for the t parameter.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            half = "?busaid=" + MyApp.bid + "&ccid=" + MyApp.xid + "&t=" + sdf.format(new Date()) + "&title=" + title;
        }
        try {
            // If anything in this concatenation throws, url keeps the value it had before the try
            // and is loaded without any of the parameters; a null MyApp.u is sent as an empty
            // value.
            url += half + "&u=" + (MyApp.u == null ? "" : MyApp.u)
                    + "&v=" + MyApp.instance.getVersionCode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        webView.loadUrl(url);

        // Runs 1000 ms after loadUrl, so history is cleared only if a booking or login redirect
        // was caught by then.
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isUpdate) {
                    isUpdate = false;
                    webView.clearHistory();
                }
            }
        }, 1000);
    }

    private void toBooking() {
        //跳转到预约页
        Intent intent = AppIntent.getMyListPreOrderActivity(mContext);
        intent.putExtra("KEY_BOOKING_TYPE", 1);
        startActivity(intent);
    }

    private void toLogin() {
        //跳转到登陆页
        Intent intent = AppIntent.getLoginActivity(mContext);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while the WebView has history; otherwise the default handling
        // applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            updateTopTitle();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 栈底更新过title，需重新设置
     */
    private void updateTopTitle() {
        WebBackForwardList mWebBackForwardList = webView.copyBackForwardList();
        // Index 0 is the first entry in the back-forward list, where the header goes back to the
        // title from the intent.
        if (mWebBackForwardList.getCurrentIndex() == 0) {
            String title = getIntent().getStringExtra(KEY_TITLE);
            initNav(title);
        }
    }

}
