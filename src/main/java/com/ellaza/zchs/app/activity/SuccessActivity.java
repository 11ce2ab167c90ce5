/*
 * Confirmation screen whose two messages are chosen by the string extra "success"; its button and
 * its back area both open MainActivity.
 */
package com.ellaza.zchs.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ellaza.zchs.app.R;

public class SuccessActivity extends BaseActivity {
	
	private TextView tvTitle, tvSuccess,tvIntroduce;
	private Button btnSuccess;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_success);
		
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		tvTitle = (TextView)findViewById(R.id.textview_title);
		tvSuccess = (TextView)findViewById(R.id.tv_success);
		tvIntroduce = (TextView)findViewById(R.id.tv_introduce);
		btnSuccess = (Button)findViewById(R.id.btn_success);
		
		// The shared title bar is hidden on this screen.
		tvTitle.setVisibility(View.GONE);
		
		btnSuccess.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new MainActivity is started with no flags, and this activity is not finished.
				Intent intent = new Intent(SuccessActivity.this,
						MainActivity.class);
				startActivity(intent);
			}
		});
		
		findViewById(R.id.ll_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(SuccessActivity.this,
								MainActivity.class);
						startActivity(intent);
					}
				});
	}

	@Override
	protected void initDatas() {
		String success = getIntent().getStringExtra("success");
		// A missing extra, or any value other than "0", "1" or "2", leaves the texts set in the
		// layout. "0" and "1" both report a successful booking and differ only in the follow-up
		// hint, while "2" reports a transfer.
		if(success != null){
			if("0".equals(success)){
				tvSuccess.setText("预约成功");
				tvIntroduce.setText("正在分配,请耐心等待");
			}
			if("1".equals(success)){
				tvSuccess.setText("预约成功");
				tvIntroduce.setText("请在订单页面查看");
			}
			if("2".equals(success)){
				tvSuccess.setText("转账成功");
				tvIntroduce.setText("请在我的页面查看");
			}
		}
	}

}
