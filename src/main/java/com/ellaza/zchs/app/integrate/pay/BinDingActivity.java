/*
 * Binds a phone number in three steps: the user loads an image captcha, requests an SMS code by
 * sending the phone number and the captcha text, then submits the phone number and the SMS code.
 * If the server answers with code 200, the bound number from its reply goes back to the caller
 * under PHONE_RESULT and the activity closes. onCreate sets the layout and calls initDatas, which
 * looks up the views and then calls initViews to attach listeners, so this call order is required.
 * The send button starts a 90-second countdown: startAcodeAnim seeds acodeIndex, and acodeHandler
 * counts it down.
 */
package com.ellaza.zchs.app.integrate.pay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.constants.AppConfig;
import com.ellaza.zchs.app.dialog.LoadingDialog;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.net.ImgCodeAsyncCallback;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.ellaza.zchs.app.util.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class BinDingActivity extends BaseActivity {

	/**
	 * Extra key under which the "cellPhone" value from the server's reply is returned with
	 * RESULT_OK.
	 */
	public static final String PHONE_RESULT = "PHONE_RESULT";

	private LoadingDialog mLoadingDialog;
	private EditText phone, et_acode;
	private ImageView delete1, delete2;
	private TextView acode, ok;

	private EditText chkcodeEt;
	private ImageView ImgCode;

	private String phoneNum, acodeNum;
	// 点击获取验证码
	private Handler acodeHandler = new Handler() {

		// Each message first shows the current count, then decrements it, and reposts itself after
		// 1000 ms while the count stays above zero. The message that finds acodeIndex at 1 drops
		// it to 0 and restores the label and the enabled state at once, so the "1秒后重发" text is
		// never visible.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// 点击获取验证码后显示90~0s
			acode.setText(acodeIndex + "秒后重发");
			acodeIndex--;
			// 点击 后并不让点击 等90过后才可以点击
			if (acodeIndex > 0) {
				acodeHandler.sendEmptyMessageDelayed(0, 1000);
			} else {
				acode.setText("发送验证码");
				acode.setEnabled(true);
			}

		}
	};

	/**
	 * Seconds left in the countdown; startAcodeAnim sets it to 90 and only handleMessage
	 * decrements it.
	 */
	private int acodeIndex;

	/**
	 * Note the argument order: the SMS code goes first and the phone number second. On code 200
	 * the reply's data.obj.cellPhone becomes the activity result; any other code just shows the
	 * server's msg.
	 */
	private void loadBinDing(String cellPhone, String inpcode) {
		AsyncHttpClientUtil.getInstance(mContext).binDing(inpcode, cellPhone,
				new DefaultAsyncCallback(mContext, mLoadingDialog) {

					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);

						try {
							JSONObject json = new JSONObject(result);
							int code = json.getInt("code");
							if (code == 200) {
								// Each nested level is read as a string and parsed again into its
								// own JSONObject.
								JSONObject data = new JSONObject(json
										.getString("data"));
								JSONObject obj = new JSONObject(data
										.getString("obj"));
								Toast.makeText(mContext, json.getString("msg"),
										Toast.LENGTH_SHORT).show();
								Intent intent = new Intent();
								intent.putExtra(PHONE_RESULT,
										obj.getString("cellPhone"));
								setResult(RESULT_OK, intent);
								finish();
							} else {
								Toast.makeText(mContext, json.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					};
				});
	}

	/**
	 * The captcha text is read from chkcodeEt when this runs, so it reflects whatever the user
	 * typed last; the fixed first argument 3 is passed unchanged.
	 */
	private void loadAcode(String phone) {
		String chkcode = chkcodeEt.getText().toString();
		AsyncHttpClientUtil.getInstance(mContext).sendSMS(
				3,
				phone,
				chkcode,
				new DefaultAsyncCallback(mContext, mLoadingDialog) {

					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);

						try {
							JSONObject json = new JSONObject(result);
							int code = json.getInt("code");
							if (code == 200) {
								Toast.makeText(mContext, "发送成功",
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(mContext, json.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					};

				});
	}

	/**
	 * 开始发送验证码后变为 xx秒后重发
	 */
	private void startAcodeAnim() {
		// The button is disabled before the first message, and the zero delay makes "90秒后重发"
		// appear immediately.
		acodeIndex = 90;
		acode.setEnabled(false);
		acodeHandler.sendEmptyMessageDelayed(0, 0);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This replaces the main thread's StrictMode policy with one that permits everything, so
		// StrictMode reports no disk or network access on this thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();

		StrictMode.setThreadPolicy(policy);

		setContentView(R.layout.activity_binding);
		initNav("绑定手机");
		initNavHeader();
		// initDatas must run after setContentView because it looks up the views in the layout.
		initDatas();
	}

	@Override
	protected void initViews() {
		// These values are captured only once, at setup; the click handlers read the EditTexts
		// again instead.
		phoneNum = phone.getText().toString().trim();
		acodeNum = et_acode.getText().toString().trim();
		// 删除手机号码
		delete1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				phone.setText(null);
			}
		});

		// 删除验证码
		delete2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				et_acode.setText(null);
			}
		});

		// Both views are looked up here, before the listeners and callbacks below that use them.
		chkcodeEt = (EditText) findViewById(R.id.EditText_chkcode);
		ImgCode = (ImageView) findViewById(R.id.iv_ChkCode);
		// 点击发送验证码
		acode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The countdown starts before the request is sent and runs whatever the result;
				// the phone number is not checked first.
				startAcodeAnim();
				loadAcode(phone.getText().toString().trim());
			}
		});

		// 点击确定
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The phone number is checked before the code, so only the first empty field is
				// reported.
				if (TextUtil.isEmpty(phone.getText().toString().trim())) {
					Toast.makeText(mContext, "请输入手机号", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				if (TextUtil.isEmpty(et_acode.getText().toString().trim())) {
					Toast.makeText(mContext, "请输入验证码", Toast.LENGTH_SHORT)
							.show();
					return;
				}

				loadBinDing(phone.getText().toString().trim(), et_acode
						.getText().toString().trim());
			}
		});
		findViewById(R.id.Btn_delchkcode).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						chkcodeEt.setText(null);
					}
				});

		// 网络获取图片验证码
		AsyncHttpClientUtil.getInstance(mContext).ImgCode(
				new ImgCodeAsyncCallback(mContext) {
					// The captcha loads once during setup; on failure a refresh image is shown,
					// and tapping it (see below) requests a new one.
					@Override
					public void onSuccess(android.graphics.Bitmap imgCode) {
						super.onSuccess(imgCode);
						ImgCode.setImageBitmap(imgCode);
					}

					@Override
					public void onFail(int errorNo, String strMsg) {
						super.onFail(errorNo, strMsg);
						ImgCode.setImageResource(R.drawable.refresh);
					}
				});
		// 图片本地配置
		int w = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(
				mContext, 30)) / 9 * 2;
		// The width is two ninths of the screen width minus a 30-unit margin, and the height keeps
		// an 18:50 ratio using integer division. Example: if the margin were 90 px on a 1080 px
		// screen, then (1080−90)/9*2 = 220 and 220*18/50 = 79.
		int h = w * 18 / 50;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
		ImgCode.setLayoutParams(lp);

		// Each tap requests a fresh captcha and replaces the shown image, or shows the refresh
		// image if the request fails.
		ImgCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AsyncHttpClientUtil.getInstance(mContext).ImgCode(
						new ImgCodeAsyncCallback(mContext) {
							@Override
							public void onSuccess(Bitmap imgCode) {
								super.onSuccess(imgCode);
								ImgCode.setImageBitmap(imgCode);
							}

							@Override
							public void onFail(int errorNo, String strMsg) {
								super.onFail(errorNo, strMsg);
								ImgCode.setImageResource(R.drawable.refresh);
							}
						});
			}
		});

	}

	@Override
	protected void initDatas() {
		// The dialog and views must exist before initViews runs, since it attaches listeners to
		// these fields.
		mLoadingDialog = new LoadingDialog(mContext);
		phone = (EditText) findViewById(R.id.EditText_phone);
		et_acode = (EditText) findViewById(R.id.EditText_acode);
		delete1 = (ImageView) findViewById(R.id.Btn_delPhone);
		delete2 = (ImageView) findViewById(R.id.Btn_delAcode);
		acode = (TextView) findViewById(R.id.Btn_acode);
		ok = (TextView) findViewById(R.id.Btn_OK);
		initViews();
	}
}
