/*
 * Shows one group-buy order loaded by the id from the launching intent: its product, shop and
 * order fields, its consumption codes and the actions that fit its status. onCreate builds the
 * image options and calls initDatas once, which binds every view field and starts loadGroupDetail.
 * A code 200 response is parsed by Gson into mData, and initViews fills the views. Because binding
 * happens before the load starts, the fields initViews uses are set by the time it runs.
 * Cancelling calls closeOrder, which on success runs initDatas again to rebind the views and
 * reload the order.
 */
package com.ellaza.zchs.app.activity.order;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.bean.OrderGroupDetailBean;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.widget.GradeView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderGroupDetailActivity extends BaseActivity {
    /**
     * Intent extra key for the order id; a launch without it gives 0.
     */
    public static final String KEY_OID = "KEY_OID";
    /**
     * Latest successful detail response, null until the first one arrives; passed whole to the
     * evaluate and pay screens.
     */
    private OrderGroupDetailBean mData;
    private int oid;
    private DisplayImageOptions options;
    private ImageView logo, callPhone;
    private TextView name;
    private TextView content;
    private TextView price;
    private TextView oldprice;
    private GradeView gradeView;
    private TextView sname;
    private TextView saddress;
    private TextView orderId;
    private TextView orderTime;
    private TextView orderPhone;
    private TextView orderNum;
    private TextView orderPrice;

    /**
     * DtLin holds the consumption-code rows, CommView is the evaluation entry and ll_btn is the
     * cancel and pay row; initViews sets their visibility from the order status.
     */
    private LinearLayout DtLin, CommView, ll_btn;
    private TextView giveok, cancle;

    @Override
    @SuppressLint("ResourceAsColor")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_group_detail);

        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.image_loading)
                .showImageOnLoading(R.drawable.image_loading)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .showImageOnFail(R.drawable.image_loading).cacheOnDisk(true)
                .displayer(new FadeInBitmapDisplayer(300, true, false, false))
                .build();
        initNav("订单详情");
        initNavHeader();
        // Data loads once per creation and nothing reloads it on resume, so changes made on
        // another screen appear only after a cancel or a new launch.
        initDatas();
    }

    /**
     * Fills the views from mData.getObj() and the code list; nothing is drawn when the detail
     * object is null.
     */
    @Override
    protected void initViews() {

        if (mData.getObj() != null) {

            ImageLoader.getInstance().displayImage(mData.getObj().getImg(), logo, options);
            name.setText(mData.getObj().getTitle());
            content.setText(mData.getObj().getContent());
            price.setText("￥" + mData.getObj().getPrice());
            // The whole old price is struck through; for "99" the span covers indices 0 to 2.
            String pri = mData.getObj().getOldPrice();
            SpannableString sp = new SpannableString(pri);
            sp.setSpan(new StrikethroughSpan(), 0, pri.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            oldprice.setText(sp);
            sname.setText(mData.getObj().getSname());
            saddress.setText(mData.getObj().getAddress());
            orderId.setText(mData.getObj().getOrderNum());//订单编号
            orderTime.setText(mData.getObj().getCreateDate());
            orderPhone.setText(mData.getObj().getCellPhone());
            orderNum.setText(mData.getObj().getNum());
            orderPrice.setText("￥" + mData.getObj().getTotalPrice());

            // 按订单状态显示按钮、消费码与评价入口
            if (mData.getObj().getStatus() == 1) {
                // Status 1 shows only the action row, 2 only the code list, and 3 the codes plus
                // the evaluation entry; any other status hides all three.
                ll_btn.setVisibility(View.VISIBLE);
                CommView.setVisibility(View.GONE);
                DtLin.setVisibility(View.GONE);
            } else if (mData.getObj().getStatus() == 2) {
                DtLin.setVisibility(View.VISIBLE);
                CommView.setVisibility(View.GONE);
                ll_btn.setVisibility(View.GONE);
            } else if (mData.getObj().getStatus() == 3) {
                DtLin.setVisibility(View.VISIBLE);
                CommView.setVisibility(View.VISIBLE);
                ll_btn.setVisibility(View.GONE);
            } else {
                DtLin.setVisibility(View.GONE);
                CommView.setVisibility(View.GONE);
                ll_btn.setVisibility(View.GONE);
            }

            //取消订单
            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(mContext).setTitle("提示").setMessage("确定要取消订单吗？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    closeOrder();
                                }

                            }).setNegativeButton("取消", null).show();
                }
            });


            CommView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = AppIntent.getEvaluateActivity(mContext);
                    intent.putExtra("KEY_GDATA", mData);
                    // KEY_TYPE 3 marks a group-buy order, and the bean goes under KEY_GDATA, so
                    // OrderGroupDetailBean has to be Serializable or Parcelable.
                    intent.putExtra("KEY_TYPE", 3);//3、团购

                    startActivity(intent);
                }
            });

            callPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks the user to confirm the shop's number before AppIntent.toTel builds the
                    // dialing intent.
                    new AlertDialog.Builder(OrderGroupDetailActivity.this).setMessage("是否拨打 " + mData.getObj().getTelePhone() + " ？")
                            .setPositiveButton("呼叫", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startActivity(AppIntent.toTel(mData.getObj().getTelePhone()));
                                }
                            }).setNegativeButton("取消", null).show();
                }
            });

            // 立即付款
            if (TextUtils.equals(giveok.getText().toString().trim(), "立即付款")) {
                // The pay listener is attached only when the button's text is 立即付款; this class
                // never changes that text, so the outcome depends on what the view already shows.
                giveok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = AppIntent.getIPayAgainActivity(mContext);
                        intent.putExtra("DATA_KEY", mData);
                        startActivity(intent);
                    }
                });
            }


            // Each code becomes an inflated row appended to DtLin, numbered from 1. Two codes give
            // 消费码1： and 消费码2：, and the last row hides its divider.
            if (mData.getCodeList() != null) {

                List<OrderGroupDetailBean.OrderCodeListBean> listCode = mData.getCodeList();
                for (int i = 0; i < listCode.size(); i++) {
                    OrderGroupDetailBean.OrderCodeListBean bean = listCode.get(i);
                    View item = LayoutInflater.from(mContext).inflate(R.layout.view_group_item, null);
                    TextView Name = (TextView) item.findViewById(R.id.sname);
                    TextView Num = (TextView) item.findViewById(R.id.snum);
                    TextView Price = (TextView) item.findViewById(R.id.sprice);
                    View view_line = (View) item.findViewById(R.id.view_line);
                    if (listCode.size() - 1 == i) {
                        view_line.setVisibility(View.GONE);
                    }
                    Name.setText("消费码" + (i + 1) + "：");
                    Num.setText(bean.getDisCode());
                    // Code status 1 shows as unused in red and 2 as consumed in grey; any other
                    // value shows as expired in grey.
                    if (bean.getStatus() == 1) {
                        Price.setText("未消费");
                        Price.setTextColor(Color.parseColor("#D3112F"));
                    } else if (bean.getStatus() == 2) {
                        Price.setText("已消费");
                        Price.setTextColor(Color.parseColor("#888888"));
                    } else {
                        Price.setText("已过期");
                        Price.setTextColor(Color.parseColor("#888888"));
                    }
                    DtLin.addView(item);
                }
            }

        }
    }


    @Override
    protected void initDatas() {
        // Binds every view field before the load starts, so initViews can use them; this also
        // reruns after a successful cancel.
        oid = getIntent().getIntExtra(KEY_OID, 0);
        CommView = (LinearLayout) findViewById(R.id.CommView);
        DtLin = (LinearLayout) findViewById(R.id.DtLin);
        ll_btn = (LinearLayout) findViewById(R.id.ll_btn);

        name = (TextView) findViewById(R.id.TextView_item_name);
        content = (TextView) findViewById(R.id.TextView_item_context);
        price = (TextView) findViewById(R.id.TextView_item_price);
        oldprice = (TextView) findViewById(R.id.TextView_item_oldprice);
        sname = (TextView) findViewById(R.id.sname);
        saddress = (TextView) findViewById(R.id.saddress);
        orderId = (TextView) findViewById(R.id.order_id);//订单编号
        orderTime = (TextView) findViewById(R.id.order_time);
        orderPhone = (TextView) findViewById(R.id.order_phone);
        orderNum = (TextView) findViewById(R.id.order_num);
        orderPrice = (TextView) findViewById(R.id.order_totalprice);
        gradeView = (GradeView) findViewById(R.id.estGrade);
        logo = (ImageView) findViewById(R.id.img_logo);
        callPhone = (ImageView) findViewById(R.id.callIcon);
        cancle = (TextView) findViewById(R.id.cancle);
        giveok = (TextView) findViewById(R.id.giveok);
        loadGroupDetail();
    }


    // 订单关闭
    public void closeOrder() {
        // Closes the group order. Code 200 reruns initDatas to rebind the views and reload, other
        // codes toast the server's msg, and malformed JSON is only logged.
        AsyncHttpClientUtil.getInstance(mContext).closeOrderGroup(oid, new DefaultAsyncCallback(mContext) {
            @Override
            public void onSuccess(String s) {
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
    private void loadGroupDetail() {
        // Fetches the group detail; only code 200 replaces mData and calls initViews.
        AsyncHttpClientUtil.getInstance(mContext).LoadOrderGroupDetail(oid, new DefaultAsyncCallback(mContext) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getInt("code") == 200) {
                        String data = jsonObject.getString("data");
                        mData = new Gson().fromJson(data, OrderGroupDetailBean.class);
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
}
