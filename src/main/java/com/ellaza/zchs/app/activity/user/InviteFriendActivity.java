/*
 * Fetches invite content from the server and lets the user share it through OnekeyShare. onCreate
 * builds the views first, so the loading dialog and text box exist before getData shows the
 * dialog. The request callback then fills the box and stores the logo and link fields that onShare
 * reads later. The share text is read from the box when the button is tapped, so any edits the
 * user makes are what gets shared.
 */
package com.ellaza.zchs.app.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.dialog.LoadingDialog;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteFriendActivity extends BaseActivity{

	private EditText conEt;
	private TextView copyBtn;
	private String con;
	private String logo;
	private String link;
	private LoadingDialog mLoadingDlg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_friend);
		
		initNav("邀请好友", 0, 0);
		initViews();
		getData();
	}

	@Override
	protected void initDatas() {
		
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(this);
		mLoadingDlg.setMessage("加载中...");
		conEt = (EditText) findViewById(R.id.EditText_con);
		copyBtn = (TextView) findViewById(R.id.Btn_copy);
		
		// This runs before the request returns, so it holds only the layout's initial text;
		// onShare reads the box again before sharing.
		con = conEt.getText().toString();
	
		copyBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onShare();
			}
		});
		
	}
	
	/**
	 * Until a response with code 200 has been parsed, logo and link are still null and are passed
	 * to the share object as they are.
	 */
	private void onShare() {
		con = conEt.getText().toString();
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		// title标题
		oks.setTitle(getString(R.string.app_name));
		// titleUrl跳转链接
		oks.setTitleUrl(link);
		// text是分享文本
		oks.setText(con);
		// imageUrl是分享的图片地址
		oks.setImageUrl(logo);
		// url是分享带的链接
		oks.setUrl(link);
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(link);
		oks.show(this);
	}
	
	private void getData(){
		mLoadingDlg.show();
		RequestParams rp = new RequestParams();
		AsyncHttpClientUtil.getInstance(mContext).InviteFriends(new DefaultAsyncCallback(mContext,mLoadingDlg) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json = new JSONObject(s);
					// Only code 200 fills the fields; any other code leaves the box, logo and link
					// unchanged, and a missing key ends in the catch below.
					if (json.getInt("code") == 200) {
						String con = json.getJSONObject("data").getString("content");
						conEt.setText(con);
						logo = json.getJSONObject("data").getString("logo");
						link = json.getJSONObject("data").getString("link");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
