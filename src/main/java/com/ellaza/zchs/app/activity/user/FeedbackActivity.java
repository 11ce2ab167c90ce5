/*
 * Collects free-text feedback and posts it to the server. The submit handler shows a loading
 * dialog and hands the same dialog to the request callback. Whatever the reply code, the server's
 * msg is shown as a toast.
 */
package com.ellaza.zchs.app.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.dialog.LoadingDialog;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.util.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 * 
 */
public class FeedbackActivity extends BaseActivity {

	private EditText contentEt;
	private LoadingDialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		initNavHeader();
		initNav("意见反馈");
		initViews();
		initDatas();
	}

	@Override
	protected void initDatas() {
	}

	@Override
	protected void initViews() {
		mLoadingDialog = new LoadingDialog(mContext);
		// The feedback field reuses the EditText_content id.
		contentEt = (EditText) findViewById(R.id.EditText_content);

		findViewById(R.id.Btn_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is not trimmed before the emptiness check.
				String content = contentEt.getText().toString();
				if (TextUtil.isEmpty(content)) {
					Toast.makeText(mContext, "意见不能为空", Toast.LENGTH_SHORT).show();
				} else {
					mLoadingDialog.show();
					addFeedback(content);
				}
			}
		});
	}

	private void addFeedback(String con) {
		// The callback gets the dialog that the click handler showed just before this call.
		AsyncHttpClientUtil.getInstance(mContext).feedback(con, new DefaultAsyncCallback(mContext, mLoadingDialog) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json = new JSONObject(s);

					// Only a code of 200 closes the screen, and the toast below still shows the
					// msg in both cases.
					if (json.getInt("code") == 200) {
						finish();
					}

					Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
