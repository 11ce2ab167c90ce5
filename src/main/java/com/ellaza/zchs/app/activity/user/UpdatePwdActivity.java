/*
 * Changes the user's password: the two fields must both be non-empty and hold the same text. Both
 * values are then MD5-hashed and sent to the server. On code 200 the returned user replaces the
 * stored one and the screen closes; otherwise the server's message is shown.
 */
package com.ellaza.zchs.app.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.bean.UserBean;
import com.ellaza.zchs.app.dialog.LoadingDialog;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.util.MD5Util;
import com.ellaza.zchs.app.util.SharedPreferencesUtil;
import com.ellaza.zchs.app.util.TextUtil;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePwdActivity extends BaseActivity {

	private LoadingDialog mLoadingDlg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_pwd);

		initNavHeader();
		initNav("修改密码");
		initViews();
	}

	@Override
	protected void initDatas() {
		
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(this);
		final EditText oldEt = (EditText) findViewById(R.id.EditText_oldPwd);
		final EditText newEt = (EditText) findViewById(R.id.EditText_newPwd);
		findViewById(R.id.Btn_update).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String pwd1 = oldEt.getText().toString();
				String pwd2 = newEt.getText().toString();
				// Empty input is checked before the match check, so two blank fields get the
				// "enter password" toast.
				if(TextUtil.isEmpty(pwd1) || TextUtil.isEmpty(pwd2))
				{
					Toast.makeText(mContext, "请输入密码！", Toast.LENGTH_SHORT).show();
					return;
				}
				// The request goes out only when both fields hold identical text.
				if(!pwd1.equals(pwd2))
				{
					Toast.makeText(mContext, "两次密码不一致！", Toast.LENGTH_SHORT).show();
					return;
				}
				UserBean user = SharedPreferencesUtil.getUser(mContext);
				mLoadingDlg.show();
				// Only the MD5 hashes reach changeUser; the typed text is never sent.
				pwd1 = MD5Util.toMD5(pwd1);
				pwd2 = MD5Util.toMD5(pwd2);
				changeUser(pwd1,pwd2);
				// The keyboard collapses after the request is queued; the loading dialog is
				// already showing.
				collapseSoftInputMethod(oldEt);
				collapseSoftInputMethod(newEt);
			}
		});

		findViewById(R.id.Btn_delPwd1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clear buttons reset only their own field.
				oldEt.setText(null);
			}
		});
		findViewById(R.id.Btn_delPwd2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				newEt.setText(null);
			}
		});
	}
	/**
	 * super.onSuccess runs first. On code 200 "data.obj" is parsed into the stored UserBean before
	 * the screen finishes. Malformed JSON is only logged, leaving the screen open.
	 */
	private void changeUser(String password1, String password2) {
		AsyncHttpClientUtil.getInstance(mContext).changeUser(password1, password2, new DefaultAsyncCallback(mContext, mLoadingDlg) {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				try {
					JSONObject json = new JSONObject(response);
					if (json.getInt("code") == 200) {
						String obj = json.getJSONObject("data").getString("obj");
						UserBean user = new Gson().fromJson(obj,UserBean.class);
						SharedPreferencesUtil.writeUser(mContext, user);
						Toast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();
						finish();
					} else {
						Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
