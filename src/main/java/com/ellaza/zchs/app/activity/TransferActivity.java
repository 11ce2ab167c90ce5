/*
 * Sends points to another user whose id arrives in the transferto extra. initDatas reads that id
 * and the stored contributeBonus balance for display. The button runs transfer, which checks the
 * amount and sends it with the stored userId. On success it opens SuccessActivity and closes this
 * screen.
 */
package com.ellaza.zchs.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.util.SharedPreferencesUtil;
import com.ellaza.zchs.app.util.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转赠积分给扫码得到的用户（transferto）
 */
public class TransferActivity extends BaseActivity {
	private String transferto;
	private String contributeBonus;
	private EditText pointsEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transfer);
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		((TextView) findViewById(R.id.textview_title)).setText("转赠积分");
		findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		pointsEdit = (EditText) findViewById(R.id.et_num); // 转赠积分
		((Button) findViewById(R.id.btn_transfer)).setOnClickListener(new View.OnClickListener() { // 确认转赠
			@Override
			public void onClick(View v) {
				transfer((Button) v);
			}
		});
	}

	@Override
	protected void initDatas() {
		transferto = getIntent().getStringExtra("transferto");
		// The balance is only displayed here, and a missing value shows as 0.
		contributeBonus = SharedPreferencesUtil.read(mContext, "contributeBonus");
		if (TextUtil.isEmpty(contributeBonus)) {
			contributeBonus = "0";
		}
		((TextView) findViewById(R.id.tv_transferto)).setText("转赠给：" + transferto);
		((TextView) findViewById(R.id.tv_bonus)).setText("可转赠积分：" + contributeBonus);
	}

	private void transfer(final Button btn) {
		String points = pointsEdit.getText().toString().trim();
		// The amount is parsed only to check it. Text that is not a number counts as 0 and is
		// rejected, so abc or -5 bring up the prompt. 12.5 passes, and the trimmed text 12.5
		// itself is what gets sent.
		double value;
		try {
			value = Double.parseDouble(points);
		} catch (NumberFormatException e) {
			value = 0;
		}
		if (TextUtil.isEmpty(points) || value <= 0) {
			Toast.makeText(mContext, "请输入转赠积分", Toast.LENGTH_SHORT).show();
			return;
		}
		String userId = SharedPreferencesUtil.read(mContext, "userId");
		// The button is handed to the request and made clickable again in both callbacks, so it
		// works after any reply.
		AsyncHttpClientUtil.getInstance(mContext).transferContributeBonus(btn, userId, transferto, points,
				new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						btn.setClickable(true);
						try {
							JSONObject res = new JSONObject(s);
							// This endpoint signals success with state 0000, not with code 200.
							if ("0000".equals(res.getString("state"))) {
								Intent intent = new Intent(TransferActivity.this, SuccessActivity.class);
								intent.putExtra("success", "2");
								startActivity(intent);
								finish();
							} else {
								// Falls back to a fixed failure text when the reply has no msg.
								Toast.makeText(mContext, res.optString("msg", "转赠失败"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(int errorNo, String errorInfo) {
						super.onFail(errorNo, errorInfo);
						btn.setClickable(true);
					}
				});
	}
}
