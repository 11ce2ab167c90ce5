/*
 * First step of password recovery: it loads an image captcha and asks for a phone number and the
 * captcha text. On submit it requests an SMS, sending the phone and the typed captcha. On success
 * it starts the next step with the phone, mcode and captcha text in the intent, and then finishes
 * itself. The extras use FindPwd3Activity's keys because the next step forwards the same intent
 * on.
 */
package com.ellaza.zchs.app.activity.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.bean.AcodeBean;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.dialog.LoadingDialog;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.net.ImgCodeAsyncCallback;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.ellaza.zchs.app.util.TextUtil;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPwd1Activity extends BaseActivity {
	private EditText phoneEt;
	private EditText chkcodeEt;
	private ImageView ImgCode;
	private LoadingDialog mLoadingDlg;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Allows every operation on this thread by replacing the StrictMode thread policy with
		// permitAll.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		setContentView(R.layout.activity_find_pwd1);
		initNavHeader();
		initNav("找回密码");
		// initDatas is never called from this class.
		initViews();
	}

	@Override
	protected void initDatas() {

	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(this);
		phoneEt = (EditText) findViewById(R.id.EditText_phone);
		chkcodeEt = (EditText) findViewById(R.id.EditText_chkcode);
		ImgCode = (ImageView) findViewById(R.id.iv_ChkCode);
		findViewById(R.id.Btn_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String phone = phoneEt.getText().toString().trim();
				if (TextUtil.isEmpty(phone)) {
					Toast.makeText(mContext, "请输入手机号码", Toast.LENGTH_SHORT).show();
				} else {
					mLoadingDlg.show();
					// The captcha text is read inside loadAcode at send time. Only the phone is
					// checked for emptiness here.
					loadAcode(phone);
					collapseSoftInputMethod(phoneEt);
				}
			}
		});

		// Fetches the captcha image as soon as the screen opens. On failure the refresh drawable
		// is shown, and tapping it starts a new fetch through the listener below.
		AsyncHttpClientUtil.getInstance(mContext).ImgCode(new ImgCodeAsyncCallback(mContext) {
			@Override
			public void onSuccess(final Bitmap bitmap) {
				super.onSuccess(bitmap);
				ImgCode.setImageBitmap(bitmap);
			}

			@Override
			public void onFail(int statusCode, String responseString) {
				super.onFail(statusCode, responseString);
				ImgCode.setImageResource(R.drawable.refresh);
			}
		});

		// 计算得到给图片指定的宽度和高度(9份均分)
		int w = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext, 30)) / 9 * 2;
		// Keeps a 50:18 shape. With w = 220, h = 3960 / 50 = 79.
		int h = w * 18 / 50;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
		ImgCode.setLayoutParams(lp);
		// Tapping the captcha always fetches a new image, with the same success and failure
		// handling as the first load.
		ImgCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AsyncHttpClientUtil.getInstance(mContext).ImgCode(new ImgCodeAsyncCallback(mContext) {
					@Override
					public void onSuccess(final Bitmap bitmap) {
						super.onSuccess(bitmap);
						ImgCode.setImageBitmap(bitmap);
					}

					@Override
					public void onFail(int statusCode, String responseString) {
						super.onFail(statusCode, responseString);
						ImgCode.setImageResource(R.drawable.refresh);
					}
				});
			}
		});

		findViewById(R.id.Btn_delPhone).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				phoneEt.setText(null);
			}
		});

		findViewById(R.id.Btn_delchkcode).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				chkcodeEt.setText(null);
			}
		});

		((ImageView) findViewById(R.id.findImg)).setImageResource(R.drawable.find_password1);
	}

	private void loadAcode(String phone) {
		// Final so the callback can put the exact text that was sent into the next intent.
		final String chkcode = chkcodeEt.getText().toString();
		AsyncHttpClientUtil.getInstance(mContext).sendSMS(2, phone, chkcode,
				new DefaultAsyncCallback(this, mLoadingDlg) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject json = new JSONObject(s);
							if (json.getInt("code") == 200) {
								// The data field is parsed by Gson into an AcodeBean, which
								// supplies the mobile number and mcode passed forward.
								String data = json.getString("data");
								AcodeBean d = new Gson().fromJson(data, AcodeBean.class);

								Intent intent = AppIntent.getFindPwd2Activity(FindPwd1Activity.this);
								intent.putExtra(FindPwd3Activity.KEY_PHONE, d.getMobile());
								intent.putExtra(FindPwd3Activity.KEY_MCODE, d.getMcode());
								intent.putExtra(FindPwd3Activity.KEY_CHKCODE, chkcode);
								startActivity(intent);
								// Finishing removes this step from the back stack, so Back from
								// the next step does not return here.
								finish();// 关闭Activity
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
