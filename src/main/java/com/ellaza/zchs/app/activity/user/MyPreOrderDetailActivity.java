/*
 * Shows one table booking fetched by the id passed in the intent, and lets a pending booking be
 * cancelled. onCreate builds the image options, reads the id, binds the views, then initDatas
 * calls loadDetails, which sends MyApp.u and the id as "did" to eatOrder_deskView. On a code 200
 * reply the views are filled from data.obj, and the numeric status picks a label and a badge
 * colour from two parallel arrays. The cancel button, hidden unless status is the first one, calls
 * cancelOrder, which hits eatOrder_deskCancel and closes the screen on code 200.
 */
package com.ellaza.zchs.app.activity.user;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.zchs.app.MyApp;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.constants.AppConfig;
import com.ellaza.zchs.app.dialog.LoadingDialog;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.util.DrawableUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPreOrderDetailActivity extends BaseActivity {
    /**
     * Intent extra key the caller must set to the booking id; without it the id falls back to 0
     * and that is what gets requested.
     */
    public static final String KEY_ORDER_ID = "KEY_ORDER_ID";
    private LoadingDialog mLoadingDialog;
    private int id;
    private DisplayImageOptions options;
    private TextView titleTxt;
    private TextView addressTxt;
    private ImageView img;
    private TextView statusTxt;
    private TextView dtTxt;
    private TextView peopleTxt;
    private TextView contactorTxt;
    private TextView telTxt;
    private TextView messageTxt;
    /**
     * Parallel to colorVec: index is the server status minus one, so status 1 uses the first label
     * and "#ff7e00".
     */
    private String[] labelVec = {"待确认 ", "已确认 ", "已拒绝 ", "已取消"};
    private String[] colorVec = {"#ff7e00", "#67cbff", "#ff560b", "#b9b9b9"};
    private TextView cancelBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preorder_details);

        // Shared by the single image load in loadDetails: memory and disk caching, RGB_565 (no
        // alpha, 2 bytes per pixel) and a 200 px corner radius.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_loading)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(200)).build();
        // Read before initDatas because both requests send this value as "did".
        id = getIntent().getIntExtra(KEY_ORDER_ID, 0);
        initNav("订桌详情", 0, 0);
        initViews();
        initDatas();
    }

    @Override
    protected void initViews() {
        // Created here and reused by each cancel request, which hands it to its callback.
        mLoadingDialog = new LoadingDialog(mContext);
        titleTxt = (TextView) findViewById(R.id.reward_item_title);
        addressTxt = (TextView) findViewById(R.id.reward_item_address);
        statusTxt = (TextView) findViewById(R.id.reward_item_status);
        dtTxt = (TextView) findViewById(R.id.reward_item_dt);
        peopleTxt = (TextView) findViewById(R.id.reward_item_people);
        contactorTxt = (TextView) findViewById(R.id.reward_item_contactor);
        telTxt = (TextView) findViewById(R.id.reward_item_tel);
        messageTxt = (TextView) findViewById(R.id.reward_item_message);
        img = (ImageView) findViewById(R.id.reward_item_img);
        cancelBtn = (TextView) findViewById(R.id.cancelBtn);
        // The button stays hidden until loadDetails sees a status of 1, so a click can only come
        // after the details have loaded.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelOrder();
            }
        });
    }

    private void cancelOrder() {
        mLoadingDialog.show();
        RequestParams params = new RequestParams();
        params.put("u", MyApp.u);
        params.put("did", String.valueOf(id));
        // Only a code 200 reply closes the screen; any other code or unparsable reply leaves the
        // booking shown as it was.
        new AsyncHttpClient().get(
                AppConfig.SERVER + "/app_zzsq/api/eatOrder_deskCancel", params,
                new DefaultAsyncCallback(this, mLoadingDialog) {

                    @Override
                    public void onSuccess(String res) {
                        super.onSuccess(res);
                        try {
                            JSONObject json = new JSONObject(res);
                            int code = json.getInt("code");
                            if (code == 200) {
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void initDatas() {
        loadDetails();
    }

    /**
     * Unlike cancelOrder, this request passes no loading dialog to its callback.
     */
    private void loadDetails() {
        RequestParams params = new RequestParams();
        params.put("u", MyApp.u);
        params.put("did", String.valueOf(id));
        new AsyncHttpClient().get(AppConfig.SERVER + "/app_zzsq/api/eatOrder_deskView", params,
                new DefaultAsyncCallback(this) {
                    @Override
                    public void onFail(int code, String errorMsg) {
                        super.onFail(code, errorMsg);
                    }

                    @Override
                    public void onSuccess(String res) {
                        super.onSuccess(res);
                        try {
                            JSONObject json = new JSONObject(res);
                            int code = json.getInt("code");
                            if (code == 200) {
                                // All fields are read from data.obj; a missing key throws
                                // JSONException, which skips the remaining setters.
                                JSONObject res1 = json.getJSONObject("data").getJSONObject("obj");
                                titleTxt.setText(res1.getString("sname"));
                                // Status arrives as a string; e.g. "3" parses to 3, giving index
                                // 2, so the third label and "#ff560b" are used and the cancel
                                // button stays hidden.
                                int idex = Integer.parseInt(res1.getString("status")) - 1;
                                statusTxt.setText(labelVec[idex]);
                                // Builds the coloured badge behind the status label from the same
                                // index.
                                Drawable drawable = DrawableUtil.createShape(0, null, colorVec[idex], 4);
                                statusTxt.setBackgroundDrawable(drawable);
                                // Index 0 is status 1, the only state in which the cancel button
                                // becomes visible.
                                if (idex == 0) {
                                    cancelBtn.setVisibility(View.VISIBLE);
                                }
                                // The server value is HTML-escaped before being wrapped in the
                                // font tag, so characters such as "<" in it are shown as text
                                // rather than parsed by Html.fromHtml.
                                String timeStr = "预定时间：" + "<font color=\"#82ae32\">"
                                        + TextUtils.htmlEncode(res1.getString("createTime")) + "</font>";
                                dtTxt.setText(Html.fromHtml(timeStr));
                                String peopleStr = "人数：" + "<font color=\"#82ae32\">"
                                        + TextUtils.htmlEncode(res1.getString("num")) + "</font>";
                                peopleTxt.setText(Html.fromHtml(peopleStr));
                                // These three lines use plain setText without HTML, so server text
                                // is displayed literally and needs no escaping.
                                contactorTxt.setText("联系人：" + res1.getString("userName"));
                                telTxt.setText("联系电话：" + res1.getString("cellPhone"));
                                messageTxt.setText("备注：" + res1.getString("remark"));
                                // Loads the image URL asynchronously into img using the rounded,
                                // cached options built in onCreate.
                                ImageLoader.getInstance().displayImage(res1.getString("img"), img, options);
                                addressTxt.setText(res1.getString("address"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

}
