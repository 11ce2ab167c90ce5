/*
 * Signs a user in with phone and password, stores the returned profile for the rest of the app,
 * and then picks where to go next. The KEY_TO_HOME extra is read into keyType before the nav is
 * built. Its value 1 returns to the main screen, and any other value just finishes this screen;
 * both the back button and a successful login follow this rule. A successful login fills MyApp.uid
 * and MyApp.u and writes profile fields to shared preferences. It then starts two background
 * requests for balance and address, whose callbacks write more preferences after this screen may
 * already have closed.
 */
package com.ellaza.zchs.app.activity.user;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zchs.app.MyApp;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.bean.AddrBean;
import com.ellaza.zchs.app.bean.UserBean;
import com.ellaza.zchs.app.bean.UserBean2;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.dialog.LoadingDialog;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.util.MD5Util;
import com.ellaza.zchs.app.util.SharedPreferencesUtil;
import com.ellaza.zchs.app.util.TextUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

	private EditText phoneEt;
	private EditText pwdEt;
	private int keyType;
	private LoadingDialog mLoadingDlg;
	
	public static final String KEY_TO_HOME = "KEY_TO_HOME";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		initNavHeader();
		initNavs("登录",true);
		// Defaults to 0 when the extra is missing, which makes both back and login simply finish
		// this screen.
		keyType = this.getIntent().getIntExtra(KEY_TO_HOME, 0);
		
		initViews();
		initDatas();
		
	
	}

	private void initNavs(String title,Boolean leftBtnIsShow) {
		TextView titleTxt = (TextView) findViewById(R.id.Nav_title);
		titleTxt.setText(title);
		View.OnClickListener listenerLeft = null;
		//set onclick for left btn
		if (leftBtnIsShow) {
			listenerLeft = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (keyType == 1) {
						Intent intent = AppIntent.getMainActivity(mContext);
						intent.putExtra("KEY_ACTION", 0);
						// CLEAR_TOP with SINGLE_TOP brings back an existing main activity and
						// removes the screens above it instead of stacking a new copy; KEY_ACTION
						// 0 is handed to it.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startActivity(intent);
					} else {
						finish();
					}
				}
			};
			findViewById(R.id.Nav_left).setOnClickListener(listenerLeft);
		}
		// When hidden, no listener is attached either, so the button is both invisible and inert.
		findViewById(R.id.Nav_left).setVisibility(leftBtnIsShow? View.VISIBLE: View.GONE);
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(this);
		phoneEt = (EditText) findViewById(R.id.EditText_phone);
		pwdEt = (EditText) findViewById(R.id.EditText_pwd);
		pwdEt.setTypeface(Typeface.DEFAULT);
		pwdEt.setTransformationMethod(new PasswordTransformationMethod());
		findViewById(R.id.Btn_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String phone = phoneEt.getText().toString();
				String pwd = pwdEt.getText().toString();
				// Checks run in order: an empty phone stops with its own toast before the password
				// is looked at, so only one toast shows per tap.
				if (TextUtil.isEmpty(phone)) {
					Toast.makeText(LoginActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
				} else if (TextUtil.isEmpty(pwd)) {
					Toast.makeText(LoginActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
				} else {
					// login
					mLoadingDlg.show();
					// The password goes through MD5Util.toMD5 before login is called, so only that
					// result is sent; the loading dialog shown above is handed to the request
					// callback.
					pwd = MD5Util.toMD5(pwd);
					login(phone,pwd);
					
					collapseSoftInputMethod(phoneEt);
					collapseSoftInputMethod(pwdEt);
					
				}
			}
		});
		findViewById(R.id.Btn_reg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				reg();
			}
		});
		TextView forgetPwdTxt = (TextView) findViewById(R.id.Btn_forget_pwd);
		TextPaint tp = forgetPwdTxt.getPaint();
		tp.setFlags(Paint.UNDERLINE_TEXT_FLAG);
		forgetPwdTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(AppIntent.getFindPwd1Activity(LoginActivity.this));
			}
		});
		
		findViewById(R.id.Btn_delPhone).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				phoneEt.setText(null);;
			}
		});
		findViewById(R.id.Btn_delPwd).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pwdEt.setText(null);;
			}
		});
	}

	@Override
	protected void initDatas() {
		// Prefills the fields from the saved LOGIN_NAME and PASSWORD values; nothing in this class
		// writes those two keys.
		String loginName = SharedPreferencesUtil.read(this, "LOGIN_NAME");
		String pwd = SharedPreferencesUtil.read(this, "PASSWORD");
		phoneEt.setText(loginName);
		pwdEt.setText(pwd);
	}
	//登录
	private void login(final String loginName, final String password) {
		AsyncHttpClientUtil.getInstance(mContext).login(loginName, password, new DefaultAsyncCallback(this,mLoadingDlg) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				doLoginRes(s);
			}
		});
	}
	//解析登录数据
	private void doLoginRes(String s) {
		try {
			JSONObject json = new JSONObject(s);
			// Any code other than 200 shows the server's msg and keeps the user on this screen; a
			// malformed body or missing key is only logged.
			if (json.getInt("code") == 200) {			
				// The user object arrives as a JSON string under data.obj and is decoded by Gson
				// into UserBean.
				String obj = json.getJSONObject("data").getString("obj");
				Gson gson = new Gson();
				UserBean d = gson.fromJson(obj, UserBean.class);
				//把uid和u保存到MyApp中，供全局使用
				MyApp.uid = d.getUid();
				MyApp.u = d.getU();
				SharedPreferencesUtil.writeUser(mContext, d);
				
				SharedPreferencesUtil.write(mContext, "userId", MyApp.uid);
				SharedPreferencesUtil.write(mContext, "userName", d.getUserName());
				SharedPreferencesUtil.write(mContext, "phone", d.getCellPhone());
				SharedPreferencesUtil.write(mContext, "myhead", d.getLogo());
				
				//get deposit
				getDepositAndName(MyApp.uid);
				
				// The balance and address requests started just above are not waited for;
				// navigation happens at once and their callbacks save results later.
				if (keyType == 1) { //from Home
					Intent intent = AppIntent.getMainActivity(mContext);
					intent.putExtra("KEY_ACTION", 0);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
				} else {
					finish();
				}
			} else {
				Toast.makeText(this, json.getString("msg"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void getDepositAndName(String userId) {
		// A null id skips both requests, so neither balance nor address is written.
		if (userId != null) {
			AsyncHttpClientUtil.getInstance(mContext).getUserInfo(userId, new DefaultAsyncCallback(mContext) {
				@Override
				public void onSuccess(String s) {
					super.onSuccess(s);
					Gson g = new Gson();
					UserBean2 userBean2 = g.fromJson(s, UserBean2.class);
					UserBean2.UserBean person = userBean2.getUser();
					if (person != null){
						double fund = person.getFund();
						// The stored fund is divided by 100 and kept to two places, e.g. 12345
						// becomes 123.45 and is saved as "123.45"; a null user object writes
						// nothing.
						fund = fund / 100;
						DecimalFormat df = new DecimalFormat("0.00");
						String myDeposit = df.format(fund);
						SharedPreferencesUtil.write(mContext, "myDeposit", myDeposit);
					}
				}
			});
			//获取地址信息
			AsyncHttpClientUtil.getInstance(mContext).loadAddrs(new DefaultAsyncCallback(mContext) {
				@Override
				public void onSuccess(String s) {
					super.onSuccess(s);
					try {
						JSONObject res = new JSONObject(s);
						if (res.getInt("code") == 200) {
							String items = res.getJSONObject("data").getString("items");
							Type typeOfT = new TypeToken<List<AddrBean>>() {
							}.getType();
							List<AddrBean> temp = new Gson().fromJson(items, typeOfT);
							// Each pass overwrites the same two keys, so only the last address in
							// the list stays saved; an empty list writes nothing.
							for (int i = 0; i < temp.size(); i++) {
								String address = temp.get(i).getAddress();
								String dateName = temp.get(i).getUserName();
								SharedPreferencesUtil.write(mContext, "address", address);
								SharedPreferencesUtil.write(mContext, "dateName", dateName);
							}
						} else {
							String msg = res.getString("msg");
							// An empty msg produces no toast.
							if (msg.length() != 0)
								Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
					}
				}
			});
		}
	}
	
	//注册
	private void reg() {
		Intent intent = AppIntent.getRegPhoneActivity(this);
		startActivity(intent);
	}
}
