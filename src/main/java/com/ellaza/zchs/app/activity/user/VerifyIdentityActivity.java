/*
 * Collects a real name, an ID number and an address, and submits them for identity verification.
 * onCreate calls initViews before initDatas because initDatas writes into the edit fields that
 * initViews looks up. submit checks the three fields, then sends them with the stored userId while
 * the loading dialog is showing. On success the name and ID number are written to the same
 * preference keys that initDatas reads, so the form opens prefilled next time.
 */
package com.ellaza.zchs.app.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.dialog.LoadingDialog;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.util.SharedPreferencesUtil;
import com.ellaza.zchs.app.util.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证：姓名、身份证号、住址
 */
public class VerifyIdentityActivity extends BaseActivity {
	private EditText nameEdit, idEdit, addressEdit;
	private LoadingDialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verify_identity);
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mLoadingDialog = new LoadingDialog(mContext);
		((TextView) findViewById(R.id.textview_title)).setText("实名认证");
		findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		nameEdit = (EditText) findViewById(R.id.et_name); // 真实姓名
		idEdit = (EditText) findViewById(R.id.et_idcard); // 身份证号
		addressEdit = (EditText) findViewById(R.id.et_address); // 住址
		findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() { // 提交认证
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	@Override
	protected void initDatas() {
		// 已认证的姓名和身份证号由我的页面存入
		nameEdit.setText(SharedPreferencesUtil.read(mContext, "realName"));
		idEdit.setText(SharedPreferencesUtil.read(mContext, "idCard"));
	}

	private void submit() {
		final String name = nameEdit.getText().toString().trim();
		final String idNumber = idEdit.getText().toString().trim();
		String address = addressEdit.getText().toString().trim();
		if (TextUtil.isEmpty(name)) {
			Toast.makeText(mContext, "请输入真实姓名", Toast.LENGTH_SHORT).show();
			return;
		}
		// Only the length is checked, and the value is trimmed first. 17 or 19 characters are
		// refused, but any 18 characters pass, letters included.
		if (idNumber.length() != 18) {
			Toast.makeText(mContext, "请输入18位身份证号", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtil.isEmpty(address)) {
			Toast.makeText(mContext, "请输入住址", Toast.LENGTH_SHORT).show();
			return;
		}
		// Hides the keyboard just before the dialog shows. A failed check returns earlier and
		// leaves the keyboard open.
		collapseSoftInputMethod(addressEdit);
		mLoadingDialog.show();
		AsyncHttpClientUtil.getInstance(mContext).uploadIdenty(SharedPreferencesUtil.read(mContext, "userId"),
				address, name, idNumber, new DefaultAsyncCallback(mContext, mLoadingDialog) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject res = new JSONObject(s);
							// Success here means state "0000", not code 200 as on the balance
							// screen. Any other state shows the server's msg, or 认证失败 when msg is
							// absent.
							if ("0000".equals(res.getString("state"))) {
								// name and idNumber are the trimmed values captured as final
								// before the request starts, so edits made while it runs don't
								// change what is saved. The address is not stored.
								SharedPreferencesUtil.write(mContext, "realName", name);
								SharedPreferencesUtil.write(mContext, "idCard", idNumber);
								Toast.makeText(mContext, "认证成功", Toast.LENGTH_SHORT).show();
								finish();
							} else {
								Toast.makeText(mContext, res.optString("msg", "认证失败"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
}
