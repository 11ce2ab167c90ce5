/*
 * Final step of password recovery: it takes a new password, hashes it with MD5Util and posts it
 * with the phone, mcode and SMS code collected in the earlier steps. The KEY_ constants are the
 * extra names all three steps share. After success, the KEY_TO_HOME extra decides where the user
 * goes next: 1 returns to the main screen, and anything else goes to the login screen.
 */
package com.ellaza.zchs.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.dialog.LoadingDialog;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.util.MD5Util;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPwd3Activity extends BaseActivity {
	public static final String KEY_PHONE = "KEY_PHONE";
	public static final String KEY_MCODE = "KEY_MCODE";
	public static final String KEY_ACODE = "KEY_ACODE";
	public static final String KEY_CHKCODE = "KEY_CHKCODE";
	private EditText pwdEt;
	private String phone;
	private String mcode;
	private String acode;
	private String chkcode;
	private LoadingDialog mLoadingDlg;
	/**
	 * The KEY_TO_HOME value, 0 when the extra is absent. It is read only after a successful reply.
	 */
	private int keyType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_pwd3);
		initNavHeader();
		initNav("找回密码");
		keyType = getIntent().getIntExtra("KEY_TO_HOME", 0);// 从哪里跳转过来的
		// initViews runs before initDatas, which works because the fields are read only when the
		// button is clicked.
		initViews();
		initDatas();
	}

	@Override
	protected void initDatas() {
		phone = getIntent().getStringExtra(KEY_PHONE);
		mcode = getIntent().getStringExtra(KEY_MCODE);
		acode = getIntent().getStringExtra(KEY_ACODE);
		chkcode = getIntent().getStringExtra(KEY_CHKCODE);
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(this);
		pwdEt = (EditText) findViewById(R.id.EditText_pwd);
		findViewById(R.id.Btn_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String pwd = pwdEt.getText().toString();
				if (TextUtils.isEmpty(pwd)) {
					Toast.makeText(mContext, "请输入密码", Toast.LENGTH_SHORT).show();
				} else {
					collapseSoftInputMethod(pwdEt);
					mLoadingDlg.show();
					// Only the MD5Util result is sent; the plain text never reaches findPwd.
					pwd = MD5Util.toMD5(pwd);
					findPwd(phone, pwd);
				}
			}
		});

		findViewById(R.id.Btn_delPwd).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pwdEt.setText(null);
			}
		});
		((ImageView) findViewById(R.id.findImg)).setImageResource(R.drawable.find_password3);
	}

	private void findPwd(String phone, String password) {
		AsyncHttpClientUtil.getInstance(mContext).findPwd(phone, password, mcode, acode,
				new DefaultAsyncCallback(this, mLoadingDlg) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject json = new JSONObject(s);
							if (json.getInt("code") == 200) {
								// For 1, the main activity is raised with KEY_ACTION 0. CLEAR_TOP
								// with SINGLE_TOP removes the activities above it, including this
								// one, and reuses the existing instance instead of making a new
								// one.
								if (keyType == 1) {
									Intent intent = AppIntent.getMainActivity(mContext);
									intent.putExtra("KEY_ACTION", 0);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
											| Intent.FLAG_ACTIVITY_SINGLE_TOP);
									startActivity(intent);
								} else {
									// For any other value, the login screen is brought forward
									// with CLEAR_TOP, and this screen finishes explicitly.
									Intent intent = AppIntent.getLoginActivity(mContext);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
									finish();// 关闭Activity
								}
							}
							// The server msg is shown for every reply code. On a code other than
							// 200 the screen stays open for another try.
							Toast.makeText(FindPwd3Activity.this, json.getString("msg"),
									Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
}
