/*
 * Shows a food order loaded by the integer id passed under KEY_OID (0 when absent). Depending on
 * the order's state it offers cancel, confirm-receipt, review or pay actions. Each onResume calls
 * initDatas, which reads the id and calls loadSellerDetail. On code 200 the whole data object
 * becomes mData, and initViews rebuilds the item list and header from it. closeOrder and
 * confirmOrder post to the server and on success reload through the same path, so the screen
 * reflects the new state.
 */
package com.ellaza.zchs.app.activity.order;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.bean.OrderFoodDetailBean;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderSellerDetailActivity extends BaseActivity {

	/** 订单ID **/
	public static final String KEY_OID = "KEY_OID";

	private DisplayImageOptions options;
	/**
	 * Set by loadSellerDetail and also handed whole to the review and payment screens.
	 */
	private OrderFoodDetailBean mData;// 卖家
	private int oid;

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail_new);
		initNav("订单详情");

		initNavHeader();

	}

	@Override
	protected void initViews() {
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.image_loading)
				.showImageOnLoading(R.drawable.image_loading)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.showImageOnFail(R.drawable.image_loading)
				.cacheOnDisk(true)
				.displayer(new FadeInBitmapDisplayer(300, true, false, false))
				.build();

		findViewById(R.id.scroll_view).setVisibility(View.VISIBLE);
		// The header, status image and buttons are all bound inside this check, so an order with a
		// null item list shows none of them.
		if (mData.getItems() != null) {
			List<OrderFoodDetailBean.OrderItemsBean> itemList = mData.getItems();
			LinearLayout IngreLin = (LinearLayout) findViewById(R.id.order_items_con);
			// Clearing first matters because every reload rebuilds the rows into the same
			// container.
			IngreLin.removeAllViews();
			int count = 0;
			for (int i = 0; i < itemList.size(); i++) {
				OrderFoodDetailBean.OrderItemsBean bean = itemList.get(i);
				View Ingre_Item = LayoutInflater.from(mContext).inflate(
						R.layout.view_order_item_detail, null);
				TextView Name = (TextView) Ingre_Item
						.findViewById(R.id.order_item_title);
				TextView Num = (TextView) Ingre_Item
						.findViewById(R.id.order_item_num);
				TextView Price = (TextView) Ingre_Item
						.findViewById(R.id.order_item_price);
				ImageView img = (ImageView) Ingre_Item
						.findViewById(R.id.order_item_img);

				// Item pictures are square with side screenHeight * 61 / 720, so a 1280-pixel-tall
				// screen gives 78080 / 720 = 108 pixels after integer division.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						ScreenUtil.getScreenHeight(mContext) * 61 / 720,
						ScreenUtil.getScreenHeight(mContext) * 61 / 720);
				img.setLayoutParams(lp);
				Name.setText(bean.getTitle());
				Num.setText("x" + bean.getNum());
				Price.setText("￥" + bean.getPrice());
				Price.setTextColor(Color.parseColor("#FF8019"));
				IngreLin.addView(Ingre_Item);
				ImageLoader.getInstance().displayImage(bean.getImg(), img,
						options);
				// A separator follows every row except the last, so three items get two lines.
				count++;
				if (count < itemList.size()) {
					IngreLin.addView(this.createLine());
				}
			}
			if (mData.getObj() != null) {
				OrderFoodDetailBean.OrderEatDetailBean eatBean = mData.getObj();
				ImageView img = (ImageView) findViewById(R.id.status_img);
				// Status 1, 2, 3, 5 and 6 each pick a progress picture; any other value leaves the
				// image as it was.
				switch (eatBean.getStatus()) {
				case 1:
					img.setImageResource(R.drawable.status_submit_1);
					break;
				case 2:
					img.setImageResource(R.drawable.status_pay_1);
					break;
				case 3:
					img.setImageResource(R.drawable.status_distribute_1);
					break;
				case 5:
					img.setImageResource(R.drawable.status_fetch_1);
					break;
				case 6:
					img.setImageResource(R.drawable.status_close_1);
					break;
				}
				LinearLayout ll_btn = (LinearLayout) findViewById(R.id.ll_btn);
				TextView sellerTitle = (TextView) findViewById(R.id.order_seller);
				TextView orderPrice = (TextView) findViewById(R.id.order_price);
				TextView freightPrice = (TextView) findViewById(R.id.freightTxt);
				TextView couponPrice = (TextView) findViewById(R.id.minusPrice);
				TextView payPrice = (TextView) findViewById(R.id.payPriceTxt);
				TextView payType = (TextView) findViewById(R.id.typeTxt);
				TextView orderCode = (TextView) findViewById(R.id.orderNumTxt);
				TextView orderDt = (TextView) findViewById(R.id.orderDtTxt);
				TextView orderPayType = (TextView) findViewById(R.id.orderTypeTxt);
				TextView orderName = (TextView) findViewById(R.id.orderNameTxt);
				TextView orderPhone = (TextView) findViewById(R.id.orderPhoneTxt);
				TextView orderAddr = (TextView) findViewById(R.id.orderAddressTxt);
				TextView view = (TextView) findViewById(R.id.orderArrivalDtTxt);
				TextView orderMsg = (TextView) findViewById(R.id.orderMessageTxt);
				TextView orderStatusTypeTxt = (TextView) findViewById(R.id.orderStatusTypeTxt);
				sellerTitle.setText(eatBean.getTitle());
				orderPrice.setText("￥" + eatBean.getTotalPrice());
				freightPrice.setText("￥" + eatBean.getFreight());
				couponPrice.setText("-￥" + eatBean.getMinusPrice());
				payPrice.setText("￥" + eatBean.getPayPrice());
				payType.setText(eatBean.getPayAlias());
				orderCode.setText(eatBean.getOrderNum());
				orderDt.setText(eatBean.getCreateDate());
				orderPayType.setText(eatBean.getPayAlias());
				orderName.setText(eatBean.getUserName());
				orderPhone.setText(eatBean.getCellPhone());
				orderAddr.setText(eatBean.getAddress());
				// The arrival-time row is always hidden on this screen.
				findViewById(R.id.orderArrivalDtTxtCon).setVisibility(View.GONE);
				orderMsg.setText(eatBean.getRemarks());
				orderStatusTypeTxt.setText(eatBean.getStatusAlias());

				TextView giveok = (TextView) findViewById(R.id.giveok);

				TextView cancle = (TextView) findViewById(R.id.cancle);
				// The action bar shows only for status 1 or 3. At 3 the cancel button is hidden,
				// and the remaining button, widened to getPixel(240), confirms receipt through
				// confirmOrder.
				if (eatBean.getStatus() == 1 || eatBean.getStatus() == 3) {
					ll_btn.setVisibility(View.VISIBLE);
					if(eatBean.getStatus() == 3){
						
						cancle.setVisibility(View.GONE);
						giveok.setText("确认收货");
						
						giveok.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtil.getPixel(mContext, 240), LinearLayout.LayoutParams.WRAP_CONTENT));
						
						giveok.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								new AlertDialog.Builder(mContext)
								.setTitle("提示")
								.setMessage("确定要确认收货吗？")
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										confirmOrder();
									}
								}).setNegativeButton("取消", null).show();
							}
						});
					}
				}else {
					ll_btn.setVisibility(View.GONE);
				}

				// Checked after the status branch so a reviewable order overrides it. The bar is
				// shown even where the status would hide it, and the button's text and listener
				// are replaced to open the review screen with KEY_TYPE 2.
				if (eatBean.getIsComment() == 1) {
					ll_btn.setVisibility(View.VISIBLE);
					cancle.setVisibility(View.GONE);
					giveok.setText("评价");
					giveok.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtil.getPixel(mContext, 240), LinearLayout.LayoutParams.WRAP_CONTENT));
					giveok.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = AppIntent
									.getEvaluateActivity(mContext);
							intent.putExtra("KEY_DATA", mData);
							intent.putExtra("KEY_TYPE", 2);
							startActivity(intent);
						}
					});
				}

				// Cancel always gets this listener, even when hidden above; confirming the dialog
				// calls closeOrder.
				cancle.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						new AlertDialog.Builder(mContext)
								.setTitle("提示")
								.setMessage("确定要取消订单吗？")
								.setPositiveButton(
										"确定",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												closeOrder();
											}
										}).setNegativeButton("取消", null).show();
					}
				});
				// Text is replaced above only at status 3 or when isComment is 1. The pay listener
				// is attached only while neither applied in this or an earlier binding and the
				// label still reads "立即付款"; it sends mData to the repeat-payment screen.
				if (TextUtils.equals(giveok.getText().toString().trim(), "立即付款")) {
					giveok.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = AppIntent
									.getEPayAgainActivity(mContext);
							intent.putExtra("CART_DATA_KEY",
									mData);
							startActivity(intent);
						}
					});
				}
			}
		}

	}

	/**
	 * Asks the server to close order oid. On code 200 the whole load path runs again so the screen
	 * shows the new state; otherwise the server's msg is toasted.
	 */
	public void closeOrder() {
		AsyncHttpClientUtil.getInstance(mContext).closeOrderSeller(oid,
				new DefaultAsyncCallback(mContext) {

					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject jsonObject = new JSONObject(s);
							if (jsonObject.getInt("code") == 200) {
								// getString throws JSONException when data is missing, which skips
								// the reload and only logs.
								jsonObject.getString("data");
								initDatas();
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
		// Read on every call; a missing extra gives 0, which is still sent to the server.
		oid = getIntent().getIntExtra(KEY_OID, 0);
		loadSellerDetail();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every return to the front, for example after coming back from the review or
		// payment screen.
		initDatas();
	}

	public void loadSellerDetail() {
		AsyncHttpClientUtil.getInstance(mContext).loadOrderSellerDetail(oid,
				new DefaultAsyncCallback(mContext) {

					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);

						try {
							JSONObject jsonObject = new JSONObject(s);
							if (jsonObject.getInt("code") == 200) {
								String data = jsonObject.getString("data");
								// The whole data value is parsed as one OrderFoodDetailBean, and
								// initViews is called only after mData is set, which it relies on.
								mData = new Gson().fromJson(data,
										OrderFoodDetailBean.class);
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

	/**
	 * Submits receipt confirmation for oid. On code 200 it reloads through loadSellerDetail with
	 * the oid already held; errors are toasted or logged like the other calls.
	 */
	private void confirmOrder() {
		AsyncHttpClientUtil.getInstance(mContext).eOrderSubmit(oid,
				new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);

						try {
							JSONObject jsonObject = new JSONObject(s);
							if (jsonObject.getInt("code") == 200) {
			
								loadSellerDetail();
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

	/**
	 * Builds the separator placed between item rows: full width, 1 pixel tall, colour #e8e8e8,
	 * with getPixel(8) margins above and below.
	 */
	private View createLine() {
		int padding = ScreenUtil.getPixel(mContext, 8);
		View v = new View(mContext);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
		lp.setMargins(0, padding, 0, padding);
		v.setLayoutParams(lp);
		v.setBackgroundColor(Color.parseColor("#e8e8e8"));

		return v;
	}

}
