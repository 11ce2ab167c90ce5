/*
 * Shows the details of one on-site booking whose id arrives in the KEY_ID extra. initViews binds
 * the text views and two dial buttons, then initDatas fetches the booking once while a loading
 * dialog is shown. A successful response is parsed into osData, and updateTxt fills the labels,
 * hiding optional rows whose values are empty. Until that parse succeeds, osData stays null and
 * both dial buttons do nothing.
 */
package com.ellaza.zchs.app.activity.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.bean.OSDetailBean;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.dialog.LoadingDialog;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.util.TextUtil;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOnSiteDetailActivity extends BaseActivity {
	public static final String KEY_ID = "KEY_ID";
	/**
	 * Booking id from the intent; it is 0 when the extra is missing.
	 */
	private int id;
	private LoadingDialog mloading;
	/**
	 * Null until a 200 response is parsed. The click handlers check it before dialing.
	 */
	private OSDetailBean osData;
	private TextView tiTxt;
	private TextView telTxt;
	private TextView addrTxt;
	private TextView dtTxt;
	private TextView sNameTxt;
	private TextView sTelTxt;
	/**
	 * Hidden as a whole, together with stline, when the booking has no staff phone.
	 */
	private View sendTelCon;
	private TextView stPriceTxt;
	private View snline;
	private View stline;
	private View tpline;
	private TextView statusTxt;
	private TextView serveTxt;
	private String[] labelVec = new String[] { "预约中  ", "预约成功 ", "已完成 ",
			"已取消", "已拒绝", "已过期" };
	private String[] colorVec = new String[] { "#ff7f00", "#86b229", "#69caff",
			"#b9b9b9", "#b9b9b9", "#b9b9b9" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_os_order_item);
		this.id = getIntent().getIntExtra(KEY_ID, 0);
		initNav("详情", 0, 0);
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mloading = new LoadingDialog(mContext);
		tiTxt = (TextView) findViewById(R.id.os_contactorTxt);
		telTxt = (TextView) findViewById(R.id.os_telTxt);
		addrTxt = (TextView) findViewById(R.id.os_addrTxt);
		dtTxt = (TextView) findViewById(R.id.os_dtTxt);
		sNameTxt = (TextView) findViewById(R.id.os_sendNameTxt);
		sTelTxt = (TextView) findViewById(R.id.os_sendTelTxt);
		stPriceTxt = (TextView) findViewById(R.id.os_totalPriceTxt);
		snline = findViewById(R.id.os_sendNameTxt_line);
		stline = findViewById(R.id.os_sendTelTxt_line);
		sendTelCon = (View) findViewById(R.id.os_sendTelCon);
		tpline = findViewById(R.id.os_totalPriceTxt_line);
		findViewById(R.id.sendPhoneImg).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Ignores taps made before the details load or after a failed parse.
						if (osData == null) {
							return;
						}
						// Asks for confirmation first. Only the positive button starts the dial
						// intent for the staff phone from getTPhone.
						new AlertDialog.Builder(mContext)
								.setMessage(
										"是否拨打 " + osData.getTPhone() + " ？")
								.setPositiveButton("呼叫",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												startActivity(AppIntent
														.toTel(osData.getTPhone()));
											}
										}).setNegativeButton("取消", null).show();
					}
				});
		findViewById(R.id.phoneImg).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (osData == null) {
							return;
						}
						// Same confirmation flow as above, but it dials the booking's own contact
						// number from getPhone.
						new AlertDialog.Builder(mContext)
								.setMessage("是否拨打 " + osData.getPhone() + " ？")
								.setPositiveButton("呼叫",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												startActivity(AppIntent
														.toTel(osData
																.getPhone()));
											}
										}).setNegativeButton("取消", null).show();

					}
				});
	}

	@Override
	protected void initDatas() {
		loadDetails();
	}

	private void loadDetails() {
		mloading.show();
		// Fetches the booking by id. onSuccess runs updateTxt only for a code of 200, so any other
		// code leaves the labels empty.
		AsyncHttpClientUtil.getInstance(mContext).LoadOSDetails(id,
				new DefaultAsyncCallback(mContext, mloading) {
					@Override
					public void onSuccess(String msg) {
						super.onSuccess(msg);
						// A JSONException is swallowed, which leaves osData and the labels
						// unchanged. The detail object is read from data.obj.
						try {
							JSONObject jobj = new JSONObject(msg);
							if (jobj.getInt("code") == 200) {
								String items = jobj.getJSONObject("data")
										.getString("obj");
								osData = new Gson().fromJson(items,
										OSDetailBean.class);
								updateTxt();
							}
						} catch (JSONException e) {

						}
					};
				});
	}

	private void updateTxt() {
		tiTxt.setText(this.osData.getTi());
		telTxt.setText("联系电话：" + this.osData.getPhone());
		addrTxt.setText("服务地址：" + this.osData.getAddress());
		dtTxt.setText("预约时间：" + this.osData.getDt());
		// The name row and its divider show only when a staff name is present. The phone block
		// below follows the same rule.
		if (!TextUtil.isEmpty(this.osData.getTName())) {
			sNameTxt.setText("上门人员：" + this.osData.getTName());
			sNameTxt.setVisibility(View.VISIBLE);
			snline.setVisibility(View.VISIBLE);
		} else {
			sNameTxt.setVisibility(View.GONE);
			snline.setVisibility(View.GONE);
		}
		if (!TextUtil.isEmpty(this.osData.getTPhone())) {
			sTelTxt.setText("联系电话：" + this.osData.getTPhone());
			sendTelCon.setVisibility(View.VISIBLE);
			stline.setVisibility(View.VISIBLE);
		} else {
			sendTelCon.setVisibility(View.GONE);
			stline.setVisibility(View.GONE);
		}
		// The total price and its divider appear only when the status string is exactly "3"; any
		// other status, or null, hides them. Calling equals on the literal avoids a null check.
		if ("3".equals(this.osData.getStatus())) {
			stPriceTxt.setText("回收总价：￥" + this.osData.getTotalPrice());
			stPriceTxt.setVisibility(View.VISIBLE);
			tpline.setVisibility(View.VISIBLE);
		} else {
			stPriceTxt.setVisibility(View.GONE);
			tpline.setVisibility(View.GONE);
		}

	}
}
