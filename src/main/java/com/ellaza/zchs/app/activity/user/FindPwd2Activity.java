/*
 * Second step of password recovery: it takes the SMS code. The incoming intent, which already
 * carries the phone, mcode and captcha text, is reused and retargeted to FindPwd3Activity with the
 * code added. The screen then finishes itself.
 */
package com.ellaza.zchs.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;

public class FindPwd2Activity extends BaseActivity {
	private EditText acodeEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_pwd2);
		initNavHeader();
		initNav("找回密码");
		initViews();
	}

	@Override
	protected void initDatas() {
		
	}

	@Override
	protected void initViews() {
		acodeEt = (EditText) findViewById(R.id.EditText_acode);
		findViewById(R.id.Btn_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				collapseSoftInputMethod(acodeEt);
				getIntent().getStringExtra(FindPwd3Activity.KEY_MCODE);
				// The code is sent on exactly as typed; no emptiness or trim check runs before
				// moving on.
				String acode = acodeEt.getText().toString();
				
				// The same intent object is reused, so every extra from step one reaches the final
				// step unchanged.
				Intent intent = getIntent();
				intent.setClass(mContext, FindPwd3Activity.class);
				intent.putExtra(FindPwd3Activity.KEY_ACODE, acode);
				startActivity(intent);
				finish();// 关闭Activity
			}
		});

		findViewById(R.id.Btn_delAcode).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						acodeEt.setText(null);
					}
				});

		((ImageView) findViewById(R.id.findImg))
				.setImageResource(R.drawable.find_password2);
	}
}
