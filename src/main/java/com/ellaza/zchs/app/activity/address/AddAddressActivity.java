/*
 * Collects a consignee, a phone number and an address, and saves them through saveAddr;
 * EditAddressActivity shares this logic. onCreate asks getNavTitle for the header, builds the
 * form, then calls initDatas, which subclasses override to fill in the form. save checks the
 * fields, then sends aid together with the form values.
 */
package com.ellaza.zchs.app.activity.address;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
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
 * 新增收货地址；EditAddressActivity 用同一界面编辑已有地址
 */
public class AddAddressActivity extends BaseActivity {
	/** 地址id，0 为新增 */
	protected int aid;
	protected LoadingDialog mLoadingDialog;
	protected EditText nameEdit, phoneEdit, addressEdit;
	protected CheckBox defaultBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_address);
		initNavHeader();
		initNav(getNavTitle());
		initViews();
		initDatas();
	}

	/**
	 * A hook read during onCreate before the views are built, so an override must only return a
	 * title and not touch any view.
	 */
	protected String getNavTitle() {
		return "新增地址";
	}

	@Override
	protected void initViews() {
		mLoadingDialog = new LoadingDialog(mContext);
		nameEdit = (EditText) findViewById(R.id.et_name); // 收货人
		phoneEdit = (EditText) findViewById(R.id.et_phone); // 联系电话
		addressEdit = (EditText) findViewById(R.id.et_address); // 详细地址
		defaultBox = (CheckBox) findViewById(R.id.cb_default); // 设为默认地址
		findViewById(R.id.Btn_save).setOnClickListener(new View.OnClickListener() { // 保存
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	/**
	 * Empty because a new address has nothing to load, so aid keeps its default of 0.
	 */
	@Override
	protected void initDatas() {
	}

	/**
	 * Fields are checked in the order name, phone, address, and only the first empty one is
	 * reported.
	 */
	private void save() {
		String userName = nameEdit.getText().toString().trim();
		String cellPhone = phoneEdit.getText().toString().trim();
		String address = addressEdit.getText().toString().trim();
		if (TextUtil.isEmpty(userName)) {
			Toast.makeText(mContext, "请输入收货人", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtil.isEmpty(cellPhone)) {
			Toast.makeText(mContext, "请输入联系电话", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtil.isEmpty(address)) {
			Toast.makeText(mContext, "请输入详细地址", Toast.LENGTH_SHORT).show();
			return;
		}
		collapseSoftInputMethod(addressEdit);
		mLoadingDialog.show();
		AsyncHttpClientUtil.getInstance(mContext).saveAddr(aid, userName, cellPhone, address,
				defaultBox.isChecked() ? 1 : 0, new DefaultAsyncCallback(mContext, mLoadingDialog) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject res = new JSONObject(s);
							// The server's message is shown whatever the code. The screen closes
							// only on 200; otherwise the form stays filled for another try.
							Toast.makeText(mContext, res.getString("msg"), Toast.LENGTH_SHORT).show();
							// 地址列表在 onResume 时重新加载
							if (res.getInt("code") == 200) {
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
}
