/*
 * First registration step. It loads an image check code into an ImageView sized from the screen
 * width, reloads it on each tap, and requests an SMS code with the typed phone number and image
 * code. When the server answers code 200, it opens RegActivity with the phone number the server
 * returns and the typed check code, then finishes itself. Any other result shows the server
 * message and leaves the user here.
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

public class RegPhoneActivity extends BaseActivity {

	private EditText phoneEt;
	private EditText chkcodeEt;//验证码
	private ImageView ImgCode;
	private LoadingDialog mLoadingDialog;
    private DisplayImageOptions options;
    private String testString;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		setContentView(R.layout.activity_reg_phone);

		initNavHeader();
		initNav("注册");
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void initDatas() {
	}

	@Override
	protected void initViews() {
		mLoadingDialog = new LoadingDialog(this);

		phoneEt = (EditText) findViewById(R.id.EditText_phone);
		chkcodeEt = (EditText) findViewById(R.id.EditText_chkCode);
		ImgCode = (ImageView) findViewById(R.id.iv_ChkCode);

        //根据屏幕的宽度设置图片控件的具体大小
		int w = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext, 30)) /9 *2;
		int h = w * 18/50;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
		ImgCode.setLayoutParams(lp);
        //调用获取图形验证码网络请求方法
		AsyncHttpClientUtil.getInstance(mContext).ImgCode(new ImgCodeAsyncCallback(mContext){
			@Override
			public void onSuccess(Bitmap bitmap) {
				super.onSuccess(bitmap);
				ImgCode.setImageBitmap(bitmap);

			}

			@Override
			public void onFail(int code, String s) {
				super.onFail(code, s);
				ImgCode.setImageResource(R.drawable.refresh);
			}
		});


		findViewById(R.id.Btn_reg).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String phone = phoneEt.getText().toString();
				String chkCode = chkcodeEt.getText().toString();
				// Only the phone number is checked. An empty image code is still sent, and the
				// server decides whether to accept it.
				if (TextUtil.isEmpty(phone)) {
					Toast.makeText(mContext, "请输入手机号！", Toast.LENGTH_SHORT).show();
				} else {
					mLoadingDialog.show();
					loadAcode(phone,chkCode);
					collapseSoftInputMethod(phoneEt);
				}
			}
		});

		findViewById(R.id.Btn_delPhone).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				phoneEt.setText(null);
			}
		});
		findViewById(R.id.Btn_delChkCode).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chkcodeEt.setText(null);
			}
		});
		// Same request as the first load, so each tap replaces the picture or falls back to the
		// refresh icon.
		ImgCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AsyncHttpClientUtil.getInstance(mContext).ImgCode(new ImgCodeAsyncCallback(mContext){
					@Override
					public void onSuccess(Bitmap bitmap) {
						super.onSuccess(bitmap);
						ImgCode.setImageBitmap(bitmap);

					}

					@Override
					public void onFail(int code, String s) {
						super.onFail(code, s);
						ImgCode.setImageResource(R.drawable.refresh);
					}
				});
			}
		});
	}


	//发送短信验证码方法
	private void loadAcode(String phone,final String chkCode) {
		// chkCode is final so the callback can pass it on to RegActivity. The loading dialog is
		// handed to the callback along with the request.
		AsyncHttpClientUtil.getInstance(mContext).sendSMS(1, phone,chkCode, new DefaultAsyncCallback(mContext,
				mLoadingDialog) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				JSONObject json = null;
				try {
					json = new JSONObject(s);
					if (json.getInt("code") == 200) {
						String data = json.getString("data");
						AcodeBean d = new Gson().fromJson(data, AcodeBean.class);

						Intent intent = AppIntent.getRegActivity(mContext);
						// The phone number comes from the server's AcodeBean, not from the text
						// field. The typed image code is passed on so RegActivity can use it for
						// resends.
						intent.putExtra(RegActivity.KEY_PHONE, d.getMobile());
						intent.putExtra(RegActivity.KEY_CHKCODE, chkCode);
						startActivity(intent);
						// Removes this step, so going back from RegActivity does not return here.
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
