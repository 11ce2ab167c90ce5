/*
 * Reuses the add-address form to edit one address. initDatas copies the id from KEY_ID into aid,
 * so a later save targets that address, then fills the form from the server's data.obj.
 */
package com.ellaza.zchs.app.activity.address;

import com.ellaza.zchs.app.bean.AddrBean;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑收货地址（KEY_ID 为地址id）
 */
public class EditAddressActivity extends AddAddressActivity {
	public static final String KEY_ID = "KEY_ID";

	@Override
	protected String getNavTitle() {
		return "编辑地址";
	}

	@Override
	protected void initDatas() {
		// A missing extra gives 0, the same id the add screen uses.
		aid = getIntent().getIntExtra(KEY_ID, 0);
		mLoadingDialog.show();
		AsyncHttpClientUtil.getInstance(mContext).loadAddrDetail(aid,
				new DefaultAsyncCallback(mContext, mLoadingDialog) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject res = new JSONObject(s);
							if (res.getInt("code") == 200) {
								AddrBean bean = new Gson().fromJson(
										res.getJSONObject("data").getString("obj"), AddrBean.class);
								nameEdit.setText(bean.getUserName());
								phoneEdit.setText(bean.getCellPhone());
								addressEdit.setText(bean.getAddress());
								// An isDef of 1 ticks the default box; any other value leaves it
								// clear.
								defaultBox.setChecked(bean.getIsDef() == 1);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
}
