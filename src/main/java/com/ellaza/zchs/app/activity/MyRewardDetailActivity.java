/*
 * Shows one lottery prize, loaded from the luckyWheel_viewPrize endpoint by the id passed under
 * KEY_ID, and lets the user call the phone number it carries. initData reads the id and requests
 * the prize, and a refresh requests it again. doRes fills the adapter, the phone text and the call
 * bar. The call button does nothing until a reply has set rdData; after that it asks for
 * confirmation through one shared ConfirmDialog before dialing.
 */
package com.ellaza.zchs.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zchs.app.MyApp;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.adapter.MyRewardDetailAdapter;
import com.ellaza.zchs.app.bean.RewardDetailBean;
import com.ellaza.zchs.app.constants.AppConfig;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.dialog.ConfirmDialog;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class MyRewardDetailActivity extends BaseActivity {
	/**
	 * The extra is read as an int; a missing value becomes 0 and is still sent as userPrizeId.
	 */
	public static final String KEY_ID = "KEY_ID";

	private Context mContext;
	private MyRewardDetailAdapter mAdapter;
	private XListView xlistview;
	private int id;
	/**
	 * Passed to onComplete after each reply; 0 marks the first load and 1 a refresh.
	 */
	private int state;

	private LinearLayout container;
	private TextView phoneTxt;
	/**
	 * Set only by a successful doRes, so the call button does nothing until then.
	 */
	private RewardDetailBean rdData;

	private ConfirmDialog mConfirmDialog;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reward_detail);
		mContext = this;
		initNav("抽奖详情", 0, 0);
		initView();
		initData();
	}

	private void initView() {
		// One dialog is reused for every call prompt; showIsCallDlg only changes its message and
		// submit listener.
		mConfirmDialog = new ConfirmDialog(this);
		mConfirmDialog.setBtns("确定", "取消");
		phoneTxt = (TextView) findViewById(R.id.TextView_phone);
		container = (LinearLayout) findViewById(R.id.contanier_call);
		findViewById(R.id.Btn_call).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (rdData != null) {
					showIsCallDlg(rdData.getTel());
				}
			}
		});
		mAdapter = new MyRewardDetailAdapter(mContext);
		xlistview = (XListView) findViewById(R.id.xlistview);
		// Only one record is shown, so load-more stays off and onLoadMore is empty.
		xlistview.setPullLoadEnable(false);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {

			public void onRefresh() {
				state = 1;
				loadPro();
			}

			public void onLoadMore() {

			}
		});
		xlistview.setAdapter(mAdapter);
	}

	protected void showIsCallDlg(final String tel) {
		mConfirmDialog.setMsg("呼叫  " + tel + "？");
		mConfirmDialog.show();
		// The listener is replaced on each prompt, so submit dials the number passed this time.
		mConfirmDialog.setOnSubmitClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mConfirmDialog.dismiss();
				startActivity(AppIntent.toTel(tel));
			}
		});
	}

	private void initData() {
		id = getIntent().getIntExtra(KEY_ID, 0);
		state = 0;
		// The adapter holds no data yet; rows arrive through updateData in doRes.
		mAdapter.notifyDataSetChanged();
		loadPro();
	}

	private void loadPro() {
		RequestParams params = new RequestParams();
		params.put("userPrizeId", String.valueOf(id));
		params.put("uid", MyApp.uid);
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(AppConfig.SERVER + "/app_zzsq/api/luckyWheel_viewPrize", params,
				new DefaultAsyncCallback(this) {

					public void onSuccess(String data) {
						super.onSuccess(data);
						// onComplete runs on both success and failure, with the state that started
						// the request.
						onComplete(xlistview, state);
						doRes(data);
					}

					public void onFail(int resultCode, String msg) {
						super.onFail(resultCode, msg);
						onComplete(xlistview, state);
					}
				});
	}

	private void doRes(String data) {
		try {
			JSONObject json = new JSONObject(data);
			if (json.getInt("code") == 200) {
				// Unlike the list screen, data here is the prize object itself, parsed straight
				// into RewardDetailBean.
				String datas = json.getString("data");
				Type type = new TypeToken<RewardDetailBean>() {
				}.getType();
				RewardDetailBean rbean = new Gson().fromJson(datas, type);
				phoneTxt.setText(rbean.getTel());
				// The call bar appears only once a prize has loaded, and rdData is set alongside
				// it so the button and the shown number agree.
				container.setVisibility(View.VISIBLE);
				rdData = rbean;
				mAdapter.updateData(rbean);
			} else {
				// Non-200 codes show the server message, if any, and keep whatever prize was shown
				// before.
				String tip = json.getString("msg");
				if (tip != null && !tip.isEmpty()) {
					Toast.makeText(mContext, tip, Toast.LENGTH_LONG).show();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void initDatas() {

	}
}
