/*
 * Second registration step. It shows the phone number passed in by the launching intent, runs a
 * resend countdown for the SMS code, and sends the login name, hashed password and codes to the
 * server. A successful registration stores the returned user in MyApp and SharedPreferences and
 * starts two follow-up requests for deposit and address data. It then either returns to the main
 * activity or closes itself along with any open LoginActivity, depending on the KEY_TO_HOME extra.
 * The fields phone, mcode and chkcode are shared by the resend request and the register request,
 * and mcode is replaced whenever a resend succeeds.
 */
package com.ellaza.zchs.app.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zchs.app.MyApp;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.bean.AcodeBean;
import com.ellaza.zchs.app.bean.AddrBean;
import com.ellaza.zchs.app.bean.UserBean;
import com.ellaza.zchs.app.bean.UserBean2;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.dialog.LoadingDialog;
import com.ellaza.zchs.app.manager.ActivityManager;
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

@SuppressLint("HandlerLeak")
public class RegActivity extends BaseActivity {

	/**
	 * Intent extra keys. RegPhoneActivity fills KEY_PHONE and KEY_CHKCODE when it opens this
	 * screen.
	 */
	public static final String KEY_PHONE = "KEY_PHONE";
	public static final String KEY_MCODE = "KEY_MCODE";
	public static final String KEY_CHKCODE = "KEY_CHKCODE";

	private TextView acodeBtn;
	private TextView phoneTxt;

	private String phone;
	private String mcode;
	private String chkcode;
	/**
	 * Seconds left in the resend countdown. startAcodeAnim sets it to 90, and each handler message
	 * lowers it by one.
	 */
	private int acodeIndex;
	private EditText nameEt;
	private EditText acodeEt;//验证码
	private EditText passwordEt;
	/**
	 * Read from the KEY_TO_HOME extra, which defaults to 0. Only the value 1 goes to the main
	 * activity after success; any other value takes the close-login path.
	 */
	private int keyType; // 哪个界面跳过来的 0 login, 1 home

	private LoadingDialog mLoadingDialog;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Lifts StrictMode restrictions on the UI thread, so blocking disk or network calls made
		// on it are not flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		setContentView(R.layout.activity_reg);

		initNavHeader();
		initNav("注册");

		keyType = getIntent().getIntExtra("KEY_TO_HOME", 0);

		// initViews must run before initDatas, because initDatas writes into phoneTxt and starts
		// the countdown on acodeBtn, and both are looked up in initViews.
		initViews();
		initDatas();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * The countdown starts as soon as the screen opens, because the previous screen has just had a
	 * code sent. mcode and chkcode stay null if the intent lacks those extras.
	 */
	protected void initDatas() {
		phone = getIntent().getStringExtra(KEY_PHONE);
		mcode = getIntent().getStringExtra(KEY_MCODE);
		chkcode = getIntent().getStringExtra(KEY_CHKCODE);

		phoneTxt.setText(phone);
		startAcodeAnim();
	}

	protected void initViews() {
		mLoadingDialog = new LoadingDialog(this);
		nameEt = (EditText) findViewById(R.id.EditText_name);
		acodeEt = (EditText) findViewById(R.id.EditText_acode);
		passwordEt = (EditText) findViewById(R.id.EditText_password);

		// Setting the default typeface before the password transformation keeps the field in the
		// normal font instead of monospace.
		passwordEt.setTypeface(Typeface.DEFAULT);
		passwordEt.setTransformationMethod(new PasswordTransformationMethod());


		acodeBtn = (TextView) findViewById(R.id.Btn_acode);
		acodeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mLoadingDialog.show();
				// Resends using the stored phone number and the image check code from the previous
				// screen. The dialog is handed to the callback in loadAcode.
				loadAcode(phone, chkcode);
			}
		});
		phoneTxt = (TextView) findViewById(R.id.TextView_phone);

		findViewById(R.id.Btn_reg).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String acode = acodeEt.getText().toString();
				String name = nameEt.getText().toString();
				String password = passwordEt.getText().toString();
				// Checks run in the order code, user name, password. Only the first empty field is
				// reported, and nothing is sent.
				if (TextUtil.isEmpty(acode)) {
					Toast.makeText(RegActivity.this, "请输入正确的验证码！", Toast.LENGTH_SHORT).show();
				} else if (TextUtil.isEmpty(name)) {
					Toast.makeText(RegActivity.this, "请输入用户名", Toast.LENGTH_SHORT).show();
				} else if (TextUtil.isEmpty(password)) {
					Toast.makeText(RegActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
				} else {
					mLoadingDialog.show();
					// Only the MD5 hash of the password reaches reg; the typed text is never sent.
					password = MD5Util.toMD5(password);
					reg(phone, password, name, mcode, acode);
					collapseSoftInputMethod(acodeEt);
					collapseSoftInputMethod(nameEt);
					collapseSoftInputMethod(passwordEt);
				}
			}
		});

		findViewById(R.id.Btn_delAcode).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				acodeEt.setText(null);
			}
		});
		findViewById(R.id.Btn_delName).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nameEt.setText(null);
			}
		});
		findViewById(R.id.Btn_delPwd).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				passwordEt.setText(null);
			}
		});

	}

	/**
	 * loginName is the phone number. mcode is the value from the intent or from the last
	 * successful resend, and inpcode is the code the user typed.
	 */
	private void reg(final String loginName, String password, String userName, String mcode,
			String inpcode) {
		AsyncHttpClientUtil.getInstance(mContext).reg(loginName, password, userName, mcode, inpcode,
				new DefaultAsyncCallback(mContext, mLoadingDialog) {

					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						JSONObject json = null;
						try {
							json = new JSONObject(s);
							// Only code 200 stores the user and navigates. Any other code falls
							// through to the message toast, and the screen stays open.
							if (json.getInt("code") == 200) {
								if (phone != null) {
									SharedPreferencesUtil.write(mContext, "phone", phone);
								}
								String obj = json.getJSONObject("data").getString("obj"); // 用户信息
								UserBean d = new Gson().fromJson(obj, UserBean.class); // 解析用户信息

								// The uid is set globally before getDepositAndName reads it and
								// before navigation, so the next screen already sees it.
								MyApp.uid = d.getUid(); // 全局 uid
								MyApp.u = d.getU();

								SharedPreferencesUtil.writeUser(mContext, d);

								SharedPreferencesUtil.write(mContext, "userId", MyApp.uid);
								SharedPreferencesUtil.write(mContext, "userName", d.getUserName());
								// 获取保证金和地址信息
								getDepositAndName(MyApp.uid);

								// For keyType 1, the existing main activity is brought to the top
								// with KEY_ACTION 0 and everything above it is cleared. Otherwise
								// LoginActivity is finished if ActivityManager tracks one, and
								// then this screen finishes.
								if (keyType == 1) {
									Intent intent = AppIntent.getMainActivity(mContext);
									intent.putExtra("KEY_ACTION", 0);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
											| Intent.FLAG_ACTIVITY_SINGLE_TOP);
									startActivity(intent);
								} else { // 0 login
									if (ActivityManager.getInstance().isExist(LoginActivity.class)) {
										ActivityManager.getInstance().getActivity(LoginActivity.class).finish();
									}
									finish();
								}
							}
							// Runs for success and failure codes alike, so the server's msg shows
							// whenever the response parses. A JSONException skips it and is only
							// printed.
							Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Fires two independent requests whose results land only in SharedPreferences. Nothing waits
	 * for them, so they may finish after this activity has closed. Nothing is sent when userId is
	 * null.
	 */
	private void getDepositAndName(String userId) {
		if (userId != null) {
			// 获取保证金
			AsyncHttpClientUtil.getInstance(mContext).getUserInfo(userId, new DefaultAsyncCallback(mContext) {
				@Override
				public void onSuccess(String s) {
					super.onSuccess(s);
					Gson g = new Gson();
					UserBean2 userBean2 = g.fromJson(s, UserBean2.class);
					UserBean2.UserBean person = userBean2.getUser();

					if (person != null) {
						// Divides fund by 100 and formats it with two decimals. For example, 12345
						// is stored as "123.45" and 5 as "0.05".
						double fund = person.getFund() / 100.0;
						DecimalFormat decimalFormatFund = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
						String myDeposit = decimalFormatFund.format(fund);//format 返回的是字符串
						SharedPreferencesUtil.write(mContext, "myDeposit", myDeposit);
					}
				}
			});

			AsyncHttpClientUtil.getInstance(mContext).loadAddrs(new DefaultAsyncCallback(mContext) {
				@Override
				public void onSuccess(String s) {
					super.onSuccess(s);
					JSONObject json = null;
					try {
						json = new JSONObject(s);
						if (json.getInt("code") == 200) { // 地址信息
							String items = json.getJSONObject("data").getString("items");
							Type typeOfT = new TypeToken<List<AddrBean>>() {}.getType();
							List<AddrBean> temp = new Gson().fromJson(items, typeOfT);
							String address;
							String dataName;
							// Every pass overwrites the same address and dateName keys, so only
							// the last entry in the list remains. An empty list writes nothing.
							for (int i = 0; i < temp.size(); i++) {
								address = temp.get(i).getAddress();
								dataName = temp.get(i).getUserName();
								SharedPreferencesUtil.write(mContext, "address", address);
								SharedPreferencesUtil.write(mContext, "dateName", dataName);
							}

						} else {
							String msg = json.getString("msg");
							// An empty msg produces no toast.
							if (msg.length() != 0) {
								Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
							}
						}
					} catch (JSONException e1) {}
				}
			});
		}
	}

	/**
	 * Resets the count to 90 and disables the button, so no resend can start while it counts. The
	 * first tick is posted with no delay.
	 */
	private void startAcodeAnim() {
		acodeIndex = 90;
		acodeBtn.setEnabled(false);
		acodeHandler.sendEmptyMessageDelayed(0, 0);
	}

	/**
	 * Each message shows the count, lowers it, and reposts itself one second later. The tick at
	 * second k shows 90-k. On the tick that shows 1 the count reaches 0, the label is replaced at
	 * once, and the button is re-enabled about 89 seconds after the start.
	 */
	private Handler acodeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			acodeBtn.setText(acodeIndex + "秒后重发");

			acodeIndex--;
			if (acodeIndex > 0) {
				acodeHandler.sendEmptyMessageDelayed(0, 1000);
			} else {
				acodeBtn.setText("发送验证码");
				acodeBtn.setEnabled(true);
			}
		}
	};

	/**
	 * On code 200 the returned mcode replaces the old one, so the next register call uses it, and
	 * the countdown restarts. Other codes only show the server message, and the button stays
	 * enabled.
	 */
	private void loadAcode(String phone, String chkCode) {
		AsyncHttpClientUtil.getInstance(mContext).sendSMS(1, phone, chkCode,
				new DefaultAsyncCallback(mContext, mLoadingDialog) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						JSONObject json = null;
						try {
							json = new JSONObject(s);
							if (json.getInt("code") == 200) {
								String data = json.getString("data");
								AcodeBean d = new Gson().fromJson(data, AcodeBean.class);
								mcode = d.getMcode();
								startAcodeAnim(); // 验证码发送成功，再次开始启动计时器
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
