/*
 * Shows a help page in a WebView. Once the activity exists, loadHelp asks the server for the page
 * belonging to "12" and, when the reply has code 200, loads the returned url. Other codes leave
 * the WebView empty, and JSON errors are only printed.
 */
package com.ellaza.zchs.app.enjoy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.fragment.BaseFragment;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class SXFHelpFragment extends BaseFragment {

	private WebView mWebView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_klsf_help, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
		
		// initDatas is empty, so the request is made here, right after the views exist.
		loadHelp();
	}

	@Override
	protected void initViews() {
		mWebView = (WebView) getView().findViewById(R.id.webview);
		// A plain WebViewClient keeps clicked links inside this WebView instead of handing them to
		// another app.
		mWebView.setWebViewClient(new WebViewClient() {
			});
			mWebView.setWebChromeClient(new WebChromeClient() {
			});
			
	}

	@Override
	protected void initDatas() {
		
	}
	
	private void loadHelp() {
		AsyncHttpClientUtil.getInstance(getActivity()).loadHelp("12", new DefaultAsyncCallback(getActivity()) {
			@Override
			public void onSuccess(String t) {
				try {
					JSONObject json = new JSONObject(t);
					if(json.getInt("code") == 200){
						mWebView.loadUrl(json.getString("url"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
}
