/*
 * Shows one property fee bill fetched by the id passed under KEY_ID. initDatas reads the id, shows
 * the loading dialog and requests the detail. On a code 200 reply, doDesProperty fills the text
 * views and styles the status label. initViews must run first because the reply writes into the
 * views it looks up.
 */
package com.ellaza.zchs.app.property.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.dialog.LoadingDialog;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.util.DrawableUtil;
import com.ellaza.zchs.app.util.ScreenUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PropertyFeeDetailActivity extends BaseActivity {
    public static final String KEY_ID = "KEY_ID";
    private LoadingDialog mLoadingDialog;
    private TextView orderIdTxt;
    private TextView villageTxt;
    private TextView feeTxt;
    private TextView payTimeTxt;
    private TextView contactorTxt;
    private TextView feeTimeTxt;
    private TextView statusTxt;
    private String billId;
    /**
     * colorVec and stateVec are parallel and are indexed by the bill's status, so status must be 0
     * or 1. Index 0 pairs the first color with the first label, and index 1 pairs the second color
     * with the second label.
     */
    private String[] colorVec = {"#e3e3e3", "#2dbb16"};
    private String[] stateVec = {"未缴费", "已缴费"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_fee_detail);
        initNav("物业费详情", 0, 0);
        initNavHeader();
        initViews();
        initDatas();
    }

    @Override
    protected void initViews() {
        mLoadingDialog = new LoadingDialog(mContext);
        orderIdTxt = (TextView) findViewById(R.id.order_id);
        villageTxt = (TextView) findViewById(R.id.fee_com);
        feeTxt = (TextView) findViewById(R.id.order_price);
        payTimeTxt = (TextView) findViewById(R.id.order_time);
        contactorTxt = (TextView) findViewById(R.id.order_username);
        feeTimeTxt = (TextView) findViewById(R.id.order_userphone);
        statusTxt = (TextView) findViewById(R.id.TextView_item_stutas);
    }

    @Override
    protected void initDatas() {
        billId = getIntent().getStringExtra(KEY_ID);
        mLoadingDialog.show();
        AsyncHttpClientUtil.getInstance(mContext).loadPropertyOrderDetail(String.valueOf(billId), new DefaultAsyncCallback(this, mLoadingDialog) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                doDesProperty(s);
            }
        });
    }

    private void doDesProperty(String s) {
        try {
            JSONObject response = new JSONObject(s);
            if (response.getInt("code") == 200) {
                response.getString("data");
                // obj is read as a string and re-parsed. Android's org.json accepts that whether
                // the field is a nested object or a JSON-encoded string.
                JSONObject obj = new JSONObject(response.getJSONObject("data").getString("obj"));
                orderIdTxt.setText("订单号：" + obj.getString("oid"));
                villageTxt.setText("物业公司：" + obj.getString("companyName"));
                feeTxt.setText("费用：￥" + obj.getString("totalPrice"));
                payTimeTxt.setText("支付时间：" + obj.getString("payTime"));
                contactorTxt.setText(obj.getString("ownerName"));
                feeTimeTxt.setText(obj.getString("startDate") + "至" + obj.getString("endDate"));
                // status arrives as a string and is parsed to int before it indexes the two
                // arrays; for example, "1" selects the second label and the second color.
                int status = Integer.parseInt(obj.getString("status"));
                // Stroke width and corner radius come from ScreenUtil.getPixel for 1 and 5. The
                // chosen color is used both for the shape from DrawableUtil.createShape and for
                // the text, so the border and the label match.
                int strokeWidth = ScreenUtil.getPixel(mContext, 1);
                int radius = ScreenUtil.getPixel(mContext, 5);
                Drawable drawable = DrawableUtil.createShape(strokeWidth, colorVec[status], "#00000000", radius);
                statusTxt.setText(stateVec[status]);
                statusTxt.setBackgroundDrawable(drawable);
                statusTxt.setTextColor(Color.parseColor(colorVec[status]));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
