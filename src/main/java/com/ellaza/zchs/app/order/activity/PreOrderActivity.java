/*
 * Restaurant table-booking form. One pre-order info request, keyed by sid, serves two uses. On
 * start it fills the header's name, address and round logo. After a tap on the time row, the
 * isClickedTOSelect flag makes the same reply open PreOrderDateActivity instead. The chosen time
 * returns through onActivityResult into the time field. Submit checks each field, sends the user
 * to login when there is no uid, and otherwise posts the booking, opening the booking list when
 * the server replies 200.
 */
package com.ellaza.zchs.app.order.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zchs.app.MyApp;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.bean.PreOrderInfo;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.dialog.LoadingDialog;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.util.TextUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class PreOrderActivity extends BaseActivity {
	public final static String KEY_ORDER_BRAND = "KEY_ORDER_BRAND";
	/**
	 * Extra holding the sid string read in initViews and sent with both requests.
	 */
	public final static String KEY_ORDER_ID = "KEY_ORDER_ID";
	public final static String KEY_ORDER_IMAGE = "KEY_ORDER_IMAGE";
	// 是否有点击选择时间PopWindow
	private Boolean isClickedTOSelect = false;
	// 加载对话框
	private LoadingDialog mLoadingDialog;
	// 餐厅Logo
	private ImageView logoImg;
	// 餐厅名称
	private TextView bandTxt;
	// 餐厅位置
	private TextView addrTxt;
	// 时间
	private TextView dtEt;
	// 人数
	private EditText personsEt;
	// 电话
	private EditText phoneEt;
	// 预定人
	private EditText userEt;
	// 附加信息
	private EditText messageEt;
	// 提交
	private TextView submitTxt;
	// 商圈id
	private String sid;
	// 图片加载配置
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preorder);
		initNav("餐厅订桌");
		// initViews runs first because loadSellerInfo needs the mLoadingDialog and sid set there.
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mLoadingDialog = new LoadingDialog(mContext);
		sid = getIntent().getStringExtra(KEY_ORDER_ID);
		// Logo options: one placeholder for loading, empty and failed images, memory and disk
		// caching, RGB_565 bitmaps and rounded corners.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.image_loading)
				.showImageOnLoading(R.drawable.image_loading)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.showImageOnFail(R.drawable.image_loading).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(200)).build();
		logoImg = (ImageView) findViewById(R.id.seller_logo);
		bandTxt = (TextView) findViewById(R.id.seller_name);
		addrTxt = (TextView) findViewById(R.id.seller_addr);
		dtEt = (TextView) findViewById(R.id.EditView_time);
		personsEt = (EditText) findViewById(R.id.EditView_persons);
		phoneEt = (EditText) findViewById(R.id.EditView_phone);
		userEt = (EditText) findViewById(R.id.EditView_user);
		messageEt = (EditText) findViewById(R.id.EditView_add);
		// 选择时间
		findViewById(R.id.select_dt).setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
						// Setting the flag before the request routes its reply to the date picker
						// instead of the header, so each tap fetches fresh time lists.
						isClickedTOSelect = true;
						loadSellerInfo();
					}
				});
		submitTxt = (TextView) findViewById(R.id.order_submit);
		submitTxt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String dts = dtEt.getText().toString();
				String persons = personsEt.getText().toString();
				String phone = phoneEt.getText().toString();
				String user = userEt.getText().toString();
				String message = messageEt.getText().toString();
				// Checks time, persons, phone and user in that order; the first empty field shows
				// a toast and stops, and login is checked only once all four are filled.
				if (TextUtil.isEmpty(dts)) {
					Toast.makeText(mContext, "请填写时间", Toast.LENGTH_LONG).show();
				} else if (TextUtil.isEmpty(persons)) {
					Toast.makeText(mContext, "请填写人数", Toast.LENGTH_LONG).show();
				} else if (TextUtil.isEmpty(phone)) {
					Toast.makeText(mContext, "请填写联系电话", Toast.LENGTH_LONG)
							.show();
				} else if (TextUtil.isEmpty(user)) {
					Toast.makeText(mContext, "请填写姓名", Toast.LENGTH_LONG).show();
				} else if (MyApp.uid == null) {
					// With a null uid the login screen opens and no request is sent.
					startActivity(AppIntent.getLoginActivity(mContext));
				} else {
					// The dialog shown here is handed to the request's DefaultAsyncCallback with
					// this activity.
					mLoadingDialog.show();
					submitOrderInfo(sid, persons, dts, user, phone,
							message);
				}
			}
		});
	}

	@Override
	protected void initDatas() {
		loadSellerInfo();
	}

	// 提出订桌请求
	private void submitOrderInfo(String sid, String num, String dt,
			String uName, String phone, String message) {
		// persons and dts from the click handler arrive here as num and dt, in that order.
		AsyncHttpClientUtil.getInstance(mContext).submitOrderInfo(sid, num, dt,
				uName, phone, message, new DefaultAsyncCallback(this, mLoadingDialog) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject response = new JSONObject(s);
							// Only code 200 moves on, opening the booking list with KEY_TO_USER
							// set to true; other codes do nothing beyond super.onSuccess.
							if (response.getInt("code") == 200) {
								Intent intent = AppIntent
										.getMyPreOrderListActivity(mContext);
								intent.putExtra("KEY_TO_USER", true);
								startActivity(intent);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	// 商圈信息
	private void loadSellerInfo() {
		mLoadingDialog.show();
		// The second argument 1 is passed through as given; the dialog goes to the callback, as in
		// submitOrderInfo.
		AsyncHttpClientUtil.getInstance(mContext).getPreOrderInfo(sid, 1, new DefaultAsyncCallback(this, mLoadingDialog) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject response = new JSONObject(s);
					if (response.getInt("code") == 200) {
						String items = response.getString("data");
						Type type = new TypeToken<PreOrderInfo>() {}.getType();
						PreOrderInfo info = new Gson().fromJson(items, type);
						if (isClickedTOSelect) {
							// The flag is cleared first so a later reply fills the header again
							// unless the user taps again.
							isClickedTOSelect = false;
							Intent intent = AppIntent
									.getPreOrderDateActivity(mContext);
							intent.putExtra(PreOrderDateActivity.KEY_DATA, info);
							// Request code 0 is matched in onActivityResult.
							startActivityForResult(intent, 0);
						} else {
							// The header reads name, address and logo from info.getObj().
							bandTxt.setText(info.getObj().getSname());
							addrTxt.setText(info.getObj().getAddress());
							ImageLoader.getInstance().displayImage(
									info.getObj().getLogo(), logoImg, options);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 0 with RESULT_OK updates the field; the picker's cancel button finishes
		// without a result, so the time stays unchanged.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			// "selectDt" holds the day and time joined by a space, built by PreOrderDateActivity.
			String isRefresh = data.getStringExtra("selectDt");
			dtEt.setText(isRefresh);
		}
	}
}
