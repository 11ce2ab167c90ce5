/*
 * Confirmation screen shown after publishing. onCreate reads the title and message from the
 * KEY_NAV_TITLE and KEY_MSG extras and shows the message both on the page and in an alert dialog
 * closed by its single button. A second button opens the user's list of published items. initViews
 * and initDatas are empty because onCreate does all the setup.
 */
package com.ellaza.zchs.app.rise;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.dialog.AlertDialog;

/**  
 * 发布成功。  
 *
 */

public class PubSuccessActivity extends BaseActivity{
	
	/**
	 * Callers use these names as extra keys when building the intent for this screen.
	 */
	public static String KEY_MSG = "KEY_MSG";
	public static String KEY_NAV_TITLE = "KEY_NAV_TITLE";
	private AlertDialog mAlertDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pub_sccuess);

		String navTitle = getIntent().getStringExtra(KEY_NAV_TITLE);
		initNav(navTitle,0,0);
		
		TextView msgTxt = (TextView) findViewById(R.id.TextView_msg);
		String msg = getIntent().getStringExtra(KEY_MSG);
		msgTxt.setText(msg);
		
		findViewById(R.id.Btn_check_pub).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = AppIntent.getMyPubActivity(PubSuccessActivity.this);
				startActivity(intent);
			}
		});
		
		// The dialog opens on every onCreate, so it appears again when the activity is recreated.
		mAlertDialog = new AlertDialog(this);
		mAlertDialog.setTitle("提醒");
		mAlertDialog.setMsg(msg);
		mAlertDialog.setBtns("知道了");
		mAlertDialog.setOnSubmitClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
			}
		});
		mAlertDialog.show();
	}
	
	@Override
	protected void initViews() {
	}
	
	@Override
	protected void initDatas() {
	}
	
}
