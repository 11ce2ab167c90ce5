/*
 * Shows one order's detail, loaded by the order id string passed under KEY_OID, and lets the buyer
 * confirm receipt or the seller confirm shipping. Each onResume reads the id and calls
 * loadInfoDetail. On success it stores the reply's obj as mData and the whole data object as
 * payData, then calls initViews to bind them. Until mData is set, initViews only builds image
 * options. A status change goes through orderStatus, which closes the screen once the server
 * answers with code 200.
 */
package com.ellaza.zchs.app.activity.order;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.bean.OrderFoodDetailBean;
import com.ellaza.zchs.app.bean.OrderInfoDetailBean;
import com.ellaza.zchs.app.constants.AppConfig;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.util.DrawableUtil;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情页面
 * 
 */

public class OrderInfoDetailActivity extends BaseActivity {

	/**
	 * 订单ID
	 **/
	public static final String KEY_OID = "KEY_OID";
	/**
	 * 订单Status
	 **/
	public static final String KEY_STATUS = "KEY_STATUS";
	/**
	 * Image options for the order picture, rebuilt on every initViews call.
	 */
	private DisplayImageOptions options;
	private String oid;
	private int status;
	/**
	 * Null until the first successful load; initViews checks it before binding anything.
	 */
	private OrderInfoDetailBean mData;
	// the same reply in the shape OPayAgainActivity reads
	private OrderFoodDetailBean payData;

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_info_detail);
		initNav("订单详情");

		initNavHeader();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate refreshes the order every time the screen comes
		// back to the front, for example after returning from the payment screen.
		initDatas();
	}

	@Override
	protected void initViews() {
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.image_loading)
				.showImageOnLoading(R.drawable.image_loading)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new FadeInBitmapDisplayer(300, true, false, false))
				.build();

		TextView TextView_item_stutas = (TextView) findViewById(R.id.TextView_item_stutas);
		
		// initViews can run before the reply arrives, so binding waits for mData to be set.
		if(mData != null){
			int status = mData.getStatus();
			// Maps the server status to a row of the AppConfig.getOrderState() table: 1, 2, 3, 5
			// and 6 become rows 0 to 4, so a status of 5 reads row 3. Any other value is used
			// unchanged as the row index.
			switch (status) {
				case 1:
					status = 0;
					break;
				case 2:
					status = 1;
					break;
				case 3:
					status = 2;
					break;
				case 5:
					status = 3;
					break;
				case 6:
					status = 4;
					break;
			}
			// Columns of the chosen row: 4 is the label, 0 the stroke width passed through
			// ScreenUtil.getPixel, 2 and 1 the two strings handed to DrawableUtil.createShape in
			// that order, and 3 the text colour.
			String state = String.valueOf(AppConfig.getOrderState()[status][4]);
			int strokeWidth = ScreenUtil.getPixel(
					mContext, Integer.parseInt(String.valueOf(
							AppConfig.getOrderState()[status][0])));
			int radius = ScreenUtil.getPixel(mContext, 5);
			Drawable drawable = DrawableUtil.createShape(strokeWidth,
					String.valueOf(AppConfig.getOrderState()[status][2]),
					String.valueOf(AppConfig.getOrderState()[status][1]),
					radius);
			TextView_item_stutas.setText(state);
			TextView_item_stutas.setBackgroundDrawable(drawable);
			TextView_item_stutas.setTextColor(Color.parseColor(String.valueOf(AppConfig.getOrderState()[status][3])));
			
			LinearLayout layout = (LinearLayout) findViewById(R.id.ll_btn);
			ImageView logo = (ImageView) findViewById(R.id.sImg);
			TextView title = (TextView) findViewById(R.id.order_title);
			TextView orderId = (TextView) findViewById(R.id.order_id);
			TextView orderPrice = (TextView) findViewById(R.id.order_price);
			TextView orderTime = (TextView) findViewById(R.id.order_time);
			TextView userName = (TextView) findViewById(R.id.order_username);
			TextView userPhone = (TextView) findViewById(R.id.order_userphone);
			TextView userAddress = (TextView) findViewById(R.id.order_address);
			TextView userRemark = (TextView) findViewById(R.id.order_remark);

			TextView tv_btn = (TextView) findViewById(R.id.tv_btn);
			TextView giveok = (TextView) findViewById(R.id.giveok);

			TextView cancle = (TextView) findViewById(R.id.cancle);
			// ----买家
			if (mData.getIsSeller() == 0) {

				if (mData.getStatus() == 3) {
					tv_btn.setVisibility(View.VISIBLE);
				} else {
					tv_btn.setVisibility(View.GONE);
				}
				tv_btn.setText("确认收货");
				tv_btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						new AlertDialog.Builder(mContext)
								.setTitle("提示")
								.setMessage("确定要收货吗？")
								.setPositiveButton(
										"确定",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												orderStatus(5);
											}
										})
								.setNegativeButton("取消", null).show();
					}
				});
				// -----卖家
			} else {
				// Seller side: the button appears only at status 2 and, once confirmed, moves the
				// order to status 3.
				if (mData.getStatus() == 2) {
					tv_btn.setVisibility(View.VISIBLE);
				} else {
					tv_btn.setVisibility(View.GONE);
				}
				tv_btn.setText("确认发货");
				tv_btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						new AlertDialog.Builder(mContext)
								.setTitle("提示")
								.setMessage("确定要发货吗？")
								.setPositiveButton(
										"确定",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												orderStatus(3);
											}
										})
								.setNegativeButton("取消", null).show();
					}
				});

			}

			// Picture width is a third of the screen width left after subtracting getPixel(30),
			// and height is 5/8 of the width. With a 1080 screen and getPixel giving 90, (1080 -
			// 90) / 6 * 2 = 330 and 330 * 5 / 8 = 206 after integer division.
			int w = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil
					.getPixel(mContext, 30)) / 6 * 2;
			int h = w * 5 / 8;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
			logo.setLayoutParams(lp);

			ImageLoader.getInstance().displayImage(mData.getImg(), logo,
					options);
			title.setText(mData.getTitle());
			orderId.setText("订单号：" + mData.getOrderNum());

			// Money type "2" shows the total as points without a currency sign; any other value,
			// null included, shows it as a yuan amount.
			if ("2".equals(mData.getMoneyType())) {
				orderTime.setText("总积分：" + mData.getTotalPrice());
			} else {
				orderTime.setText("总金额：￥" + mData.getTotalPrice());
			}
			// The view with id order_price receives the creation date, while order_time above
			// receives the total.
			orderPrice.setText("下单时间：" + mData.getCreateDate());
			userName.setText(mData.getUserName());
			userPhone.setText(mData.getCellPhone());
			userAddress.setText(mData.getAddress());
			userRemark.setText(mData.getRemark());

			cancle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					new AlertDialog.Builder(mContext)
							.setTitle("提示")
							.setMessage("确定要取消订单吗？")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {

										}
									}).setNegativeButton("取消", null).show();
				}
			});
			// This class never sets giveok's text, so the check reads the layout's label. When it
			// says "立即付款", the listener forwards payData with KEY_DUMP_TO 3 to the repeat-payment
			// screen.
			if (TextUtils.equals(giveok.getText().toString().trim(), "立即付款")) {
				giveok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = AppIntent.getOPayAgainActivity(mContext);
						intent.putExtra("CART_DATA_KEY", payData);
						intent.putExtra("KEY_DUMP_TO", 3);
						startActivity(intent);
					}
				});
			}
		}

	}

	/**
	 * 修改订单状态
	 * 
	 * @param statu
	 */
	private void orderStatus(int statu) {
		// Sends the new status for the current oid. On code 200 the screen finishes; otherwise the
		// server's msg is toasted, and unparseable replies are only logged.
		AsyncHttpClientUtil.getInstance(mContext).infoPublishOrderStatus(oid,
				statu, new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject jsonObject = new JSONObject(s);
							if (jsonObject.getInt("code") == 200) {
								finish();
							} else {
								Toast.makeText(mContext,
										jsonObject.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	protected void initDatas() {
		// The id is read fresh from the launching intent on every call; if the extra is absent,
		// oid is null and is passed on as is.
		oid = getIntent().getStringExtra(KEY_OID);
		loadInfoDetail();
	}

	public void loadInfoDetail() {
		AsyncHttpClientUtil.getInstance(mContext).LoadOrderInfoDetail(oid,
				new DefaultAsyncCallback(mContext) {

					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);

						try {
							JSONObject jsonObject = new JSONObject(s);
							// data is fetched before code is checked, so a reply without a data
							// object throws JSONException and ends in the log with no toast.
							JSONObject data = jsonObject.getJSONObject("data");
							if (jsonObject.getInt("code") == 200) {
								String obj = data.getString("obj");
								mData = new Gson().fromJson(obj,
										OrderInfoDetailBean.class);
								// The same data object is parsed twice: its obj field into mData
								// for display, and whole into payData for the payment screen.
								payData = new Gson().fromJson(data.toString(), OrderFoodDetailBean.class);
								// Binding runs only after both beans are set, since the pay button
								// hands payData on.
								initViews();
							} else {
								Toast.makeText(mContext,
										jsonObject.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

}
