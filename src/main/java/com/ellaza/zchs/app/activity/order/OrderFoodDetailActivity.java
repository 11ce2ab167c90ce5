/*
 * Shows one takeaway order fetched from the server by the order id passed in the launching intent,
 * and lets the user cancel it, confirm receipt, pay or leave an evaluation. On every resume,
 * initDatas reads the id and loadFoodDetail requests the detail. A response with code 200 is
 * parsed by Gson into mData, and initViews then rebuilds the item rows, status image, price and
 * delivery fields and the action buttons. Cancelling and confirming call the server and, on
 * success, reload the detail so the screen shows the new status. mData is shared by all button
 * handlers and is passed whole to the evaluate and pay screens.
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

public class OrderFoodDetailActivity extends BaseActivity {
    /**
     * Intent extra key for the order id; a launch without it leaves oid at 0.
     */
    public static final String KEY_OID = "KEY_OID";
    public static final String KEY_STATUS = "KEY_STATUS";
    /**
     * Order id sent with the detail, close and confirm requests; initDatas sets it again before
     * every load.
     */
    private int oid;
    private int status;
    /**
     * Latest successful detail response, null until the first load returns; initViews dereferences
     * it directly, so it must only run after loadFoodDetail has filled it.
     */
    private OrderFoodDetailBean mData;
    /**
     * Built once in onCreate and reused for every item thumbnail on each rebuild.
     */
    private DisplayImageOptions options;


    @Override
    @SuppressLint("ResourceAsColor")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail_new);
        initNav("订单详情");
        initNavHeader();



        // The same placeholder drawable covers loading, an empty URI and failure. EXACTLY scaling
        // with RGB_565 (2 bytes per pixel instead of 4) keeps decoded thumbnails small. Memory and
        // disk caching avoid refetching when every resume rebuilds the rows, and the 300 ms fade
        // runs only for images loaded from the network.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.image_loading)
                .showImageOnLoading(R.drawable.image_loading)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .showImageOnFail(R.drawable.image_loading).cacheOnDisk(true)
                .displayer(new FadeInBitmapDisplayer(300, true, false, false))
                .build();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate means that returning from the pay or evaluate
        // screen fetches the order again and shows its updated state.
        initDatas();
    }

    /**
     * Rebuilds the whole screen from mData; called from the load callback after each successful
     * response.
     */
    @Override
    protected void initViews() {
        // The content scroll view is made visible only here, once there is data to show.
        findViewById(R.id.scroll_view).setVisibility(View.VISIBLE);

        // 订单展示
        if (mData.getItems() != null) {
            List<OrderFoodDetailBean.OrderItemsBean> itemList = mData.getItems();
            LinearLayout IngreLin = (LinearLayout) findViewById(R.id.order_items_con);
            // Clears the rows from the previous load; without this, each resume would append a
            // second copy of the items.
            IngreLin.removeAllViews();
            int count = 0;
            for (int i = 0; i < itemList.size(); i++) {
                OrderFoodDetailBean.OrderItemsBean bean = itemList.get(i);
                View Ingre_Item = LayoutInflater.from(mContext).inflate(R.layout.view_order_item_detail, null);
                TextView Name = (TextView) Ingre_Item.findViewById(R.id.order_item_title);
                TextView Num = (TextView) Ingre_Item.findViewById(R.id.order_item_num);
                TextView Price = (TextView) Ingre_Item.findViewById(R.id.order_item_price);
                ImageView img = (ImageView) Ingre_Item.findViewById(R.id.order_item_img);

                // Square thumbnail whose side scales with screen height. On a 1280-pixel-tall
                // screen the side is 1280 * 61 / 720 = 108 px, because integer division drops the
                // .44.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ScreenUtil.getScreenHeight(mContext) * 61 / 720,
                        ScreenUtil.getScreenHeight(mContext) * 61 / 720);
                img.setLayoutParams(lp);


                Name.setText(bean.getTitle());
                Num.setText("x" + bean.getNum());
                Price.setText("￥" + bean.getPrice());
                Price.setTextColor(Color.parseColor("#FF8019"));
                IngreLin.addView(Ingre_Item);
                ImageLoader.getInstance().displayImage(bean.getImg(), img, options);

                // count equals i + 1, so a divider follows every row except the last; three items
                // give two dividers.
                count++;
                if (count < itemList.size()) {
                    IngreLin.addView(createLine());
                }
            }

            if (mData.getObj() != null) {
                final OrderFoodDetailBean.OrderEatDetailBean eatBean = mData.getObj();
                ImageView img = (ImageView) findViewById(R.id.status_img);
                // Statuses 1, 2, 3, 5 and 6 each pick a progress image; any other value leaves
                // status_img unchanged.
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

                TextView freightPrice = (TextView) findViewById(R.id.freightTxt);//运费
                TextView couponPrice = (TextView) findViewById(R.id.minusPrice);//优惠
                TextView payPrice = (TextView) findViewById(R.id.payPriceTxt);
                TextView payType = (TextView) findViewById(R.id.typeTxt);

                TextView orderCode = (TextView) findViewById(R.id.orderNumTxt);
                TextView orderDt = (TextView) findViewById(R.id.orderDtTxt);
                TextView orderPayType = (TextView) findViewById(R.id.orderTypeTxt);
                TextView orderName = (TextView) findViewById(R.id.orderNameTxt);
                TextView orderPhone = (TextView) findViewById(R.id.orderPhoneTxt);
                TextView orderAddr = (TextView) findViewById(R.id.orderAddressTxt);
                TextView orderArrivalDt = (TextView) findViewById(R.id.orderArrivalDtTxt);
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
                orderArrivalDt.setText(eatBean.getFreightTime());
                orderMsg.setText(eatBean.getRemarks());
                orderStatusTypeTxt.setText(eatBean.getStatusAlias());
                TextView giveok = (TextView) findViewById(R.id.giveok);
                TextView cancle = (TextView) findViewById(R.id.cancle);

                //确认收货  立即付款
                if (eatBean.getStatus() == 1 || eatBean.getStatus() == 3) {
                    // Statuses 1 and 3 show the button row. For status 3 the cancel button is
                    // hidden, and the main button becomes a confirm-receipt button,
                    // ScreenUtil.getPixel(mContext, 240) wide, that asks before calling
                    // confirmOrder. Status 1 leaves the main button's text and listener untouched
                    // here.
                    ll_btn.setVisibility(View.VISIBLE);
                    if (eatBean.getStatus() == 3) {
                        cancle.setVisibility(View.GONE);
                        giveok.setText("确认收货");
                        giveok.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtil.getPixel(mContext, 240), LinearLayout.LayoutParams.WRAP_CONTENT));
                        giveok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new AlertDialog.Builder(mContext).setTitle("提示").setMessage("确定要确认收货吗？")
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                confirmOrder();
                                            }

                                        }).setNegativeButton("取消", null).show();
                            }
                        });
                    }
                } else {
                    // Any other status hides the row, though the evaluation check below can show
                    // it again.
                    ll_btn.setVisibility(View.GONE);
                }
                //评价
                if (eatBean.getIsComment() == 1) {
                    // Runs after the status branch, so when isComment is 1 the evaluation label
                    // and listener replace whatever that branch set. The row then appears even for
                    // statuses that hid it.
                    ll_btn.setVisibility(View.VISIBLE);
                    cancle.setVisibility(View.GONE);
                    giveok.setText("评价");
                    giveok.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtil.getPixel(mContext, 240), LinearLayout.LayoutParams.WRAP_CONTENT));
                    giveok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = AppIntent.getEvaluateActivity(mContext);
                            // The whole detail bean travels as an extra, so OrderFoodDetailBean
                            // has to be Serializable or Parcelable; KEY_TYPE 1 marks a takeaway
                            // order for the evaluate screen.
                            intent.putExtra("KEY_DATA", mData);
                            intent.putExtra("KEY_TYPE", 1);//1、外卖
                            startActivity(intent);
                        }
                    });
                }

                //取消
                cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cancel listener is attached on every rebuild but has an effect only
                        // while the button is visible; confirming the dialog calls closeOrder.
                        new AlertDialog.Builder(mContext).setTitle("提示").setMessage("确定要取消订单吗？")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        closeOrder();
                                    }

                                }).setNegativeButton("取消", null).show();
                    }
                });

                // 立即付款
                if (TextUtils.equals(giveok.getText().toString().trim(), "立即付款")) {
                    // The pay listener is attached only when neither branch above relabelled the
                    // button, that is when its text is still 立即付款. Status 3 and an evaluable order
                    // change the text and so skip this.
                    giveok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = AppIntent.getOPayAgainActivity(mContext);
                            // The pay-again screen receives the whole detail bean under
                            // CART_DATA_KEY.
                            intent.putExtra("CART_DATA_KEY", mData);
                            startActivity(intent);
                        }
                    });
                }

            }


        }
    }

    /**
     * Builds a divider line: full width (-1 is MATCH_PARENT), 1 px tall and light grey, with top
     * and bottom margins of ScreenUtil.getPixel(mContext, 8).
     */
    private View createLine() {
        int padding = ScreenUtil.getPixel(mContext, 8);
        View v = new View(mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, 1);
        lp.setMargins(0, padding, 0, padding);
        v.setLayoutParams(lp);
        v.setBackgroundColor(Color.parseColor("#e8e8e8"));
        return v;
    }


    /**
     * Reads the order id from the intent (0 if absent) and starts the asynchronous detail load;
     * the screen is filled later, in the callback.
     */
    @Override
    protected void initDatas() {
        oid = getIntent().getIntExtra(KEY_OID, 0);
        loadFoodDetail();
    }

    // 订单关闭
    public void closeOrder() {
        // Asks the server to close the order. Code 200 triggers a full reload through initDatas,
        // any other code toasts the server's msg, and malformed JSON is only logged.
        AsyncHttpClientUtil.getInstance(mContext).closeOrder(oid, new DefaultAsyncCallback(mContext) {
            @Override
            public void onSuccess(String s) {
                // Lets DefaultAsyncCallback handle the response before it is parsed here.
                super.onSuccess(s);

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getInt("code") == 200) {
                        jsonObject.getString("data");
                        initDatas();
                    } else {
                        Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    // 订单详情
    public void loadFoodDetail() {
        // Fetches the detail; only code 200 replaces mData and redraws, so a failed load keeps the
        // previous bean and views.
        AsyncHttpClientUtil.getInstance(mContext).LoadOrderFoodDetail(oid, new DefaultAsyncCallback(mContext) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getInt("code") == 200) {
                        String data = jsonObject.getString("data");
                        // The data field is read as a JSON string and parsed a second time, with
                        // Gson, into the bean.
                        mData = new Gson().fromJson(data, OrderFoodDetailBean.class);
                        initViews();
                    } else {
                        Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }


    // 确认收货
    private void confirmOrder() {
        // Submits the receipt confirmation; on code 200 the detail is fetched again with the same
        // oid, so the new status and buttons appear.
        AsyncHttpClientUtil.getInstance(mContext).oOrderSubmit(oid, new DefaultAsyncCallback(mContext) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getInt("code") == 200) {
                        loadFoodDetail();
                    } else {
                        Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
