/*
 * Shows help for this game. Once the view exists, it asks the server for a help page address using
 * the user id and the category "zym", and loads the returned address into a WebView. Non-200
 * replies and parse errors leave the view empty.
 */
package com.ellaza.zchs.app.enjoy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ellaza.zchs.app.MyApp;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.constants.AppConfig;
import com.ellaza.zchs.app.fragment.BaseFragment;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 快乐山峰
 *
 */
public class KLSFHelpFragment extends BaseFragment {
	private WebView mWebView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_klsf_help,null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
		loadHelp();
	}
	
	@Override
	protected void initViews() {
		// Setting a WebViewClient keeps page navigation inside this WebView instead of handing
		// links to another app.
		mWebView = (WebView) getView().findViewById(R.id.webview);
        //直接通过 URL 加载并显示网页
		mWebView.setWebViewClient(
			    new WebViewClient() {
			}
		);
		mWebView.setWebChromeClient(
			    new WebChromeClient() {    
			     
			}
		);
		
	}

	@Override
	protected void initDatas() {
	}
	
	private void loadHelp(){
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		params.put("cate", "zym");
		// The WebView is set up in initViews before this request starts, so the callback can load
		// the page into it.
		AsyncHttpClientUtil.getInstance(getActivity())
				.get(AppConfig.SERVER + "/app_zzsq/api/ndbGet_help",
						params, new DefaultAsyncCallback(getActivity()) {
							@Override
							public void onSuccess(String response) {
								try {
									JSONObject json = new JSONObject(response);
									if (json.getInt("code") == 200) {
										mWebView.loadUrl(json.getString("url"));
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

						});
	}
	
}
