/*
 * Shows a web page in a WebView with JavaScript and DOM storage turned on. Both the back key and
 * the header's back button first step back through the page history. The screen closes only when
 * there is no history left.
 */
package com.ellaza.zchs.app.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.util.TextUtil;

/**
 * 网页：原样打开 KEY_URL，标题为 KEY_TITLE，未给标题时用网页标题
 */
public class InnerWebActivity extends BaseActivity {

	public static final String KEY_TITLE = "KEY_TITLE";
	public static final String KEY_URL = "KEY_URL";

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inner_web);
		initNavHeader();
		initViews();
		initDatas();
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void initViews() {
		final String title = getIntent().getStringExtra(KEY_TITLE);
		// initNav runs with the title extra even when it is null; onReceivedTitle then fills in
		// the title from the page.
		initNav(title);
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		// With a WebViewClient set, links that are followed load inside this WebView rather than
		// being handed to another app.
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String pageTitle) {
				super.onReceivedTitle(view, pageTitle);
				if (TextUtil.isEmpty(title)) {
					setNavTitle(pageTitle);
				}
			}
		});
	}

	@Override
	protected void leftNavBtnBack() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	protected void initDatas() {
		String url = getIntent().getStringExtra(KEY_URL);
		if (url != null && !url.contains("://")) {
			url = "http://" + url;
		}
		webView.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
