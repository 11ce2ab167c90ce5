/*
 * Lists paid promotion options from the server and lets the user buy one for the item whose id
 * arrives as KEY_ID. Tapping a row with color code 1 or 2 opens TopDialog with that option's day
 * choices, content, a label and a matching badge color. Choosing a day there calls deducBalance
 * with the stored item id and that day's id. A 200 reply shows an alert whose confirm button
 * closes the activity; any other code only shows the server message in a toast. The dialogs are
 * built in initViews, so initViews has to run before loadDeduc, which shows the loading dialog.
 */
package com.ellaza.zchs.app.rise;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zchs.app.MyApp;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.bean.DeducBean;
import com.ellaza.zchs.app.constants.AppConfig;
import com.ellaza.zchs.app.dialog.AlertDialog;
import com.ellaza.zchs.app.dialog.LoadingDialog;
import com.ellaza.zchs.app.dialog.TopDialog;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.util.DrawableUtil;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ExActivity extends BaseActivity {

    private DedusAdapter mAdapter;

    /**
     * Reads the outer mData directly; getItem and getItemId return fixed values, and the click
     * handler indexes mData by position instead.
     */
    class DedusAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // 1.创建一个view对象
            ViewHolder vh;
            // Views are inflated and looked up only when no recycled row is given; the ViewHolder
            // stored as the tag lets reused rows skip the lookups.
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = LayoutInflater.from(ExActivity.this).inflate(
                        R.layout.view_ex_item, null);
                vh.tiTxt = (TextView) convertView
                        .findViewById(R.id.TextView_item_ti);
                vh.conTxt = (TextView) convertView
                        .findViewById(R.id.TextView_item_con);
                vh.buyBtn = (TextView) convertView
                        .findViewById(R.id.Btn_item_buy);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            DeducBean d = mData.get(position);
            vh.tiTxt.setText(d.getTitle());
            vh.conTxt.setText(d.getContent());
            // Color code 1 gives the title an orange rounded background and 2 a red one, with a 5
            // dp radius converted to pixels; other codes leave the background as it is.
            if (d.getColor().equals("1")) {
                int radius = ScreenUtil.getPixel(ExActivity.this, 5);
                Drawable drawable = DrawableUtil.createShape(0, null,
                        "#F9A655", radius);
                vh.tiTxt.setBackgroundDrawable(drawable);
            }else if(d.getColor().equals("2")){
                int radius = ScreenUtil.getPixel(ExActivity.this, 5);
                Drawable drawable = DrawableUtil.createShape(0, null,
                        "#d71217", radius);
                vh.tiTxt.setBackgroundDrawable(drawable);
            }
            return convertView;
        }

    }

    class ViewHolder {
        TextView tiTxt;
        TextView conTxt;
        TextView buyBtn;
    }

    private TopDialog mTopDialog;
    private LoadingDialog mLoadingDialog;
    private List<DeducBean> mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ex);
        // proId is kept for the whole screen because deducBalance sends it as pid for every
        // purchase.
        proId = getIntent().getIntExtra(KEY_ID, 0);
        initNav("推广", 0, 0);
        initViews();
        // loadDeduc shows mLoadingDialog, which initViews creates, so this call must come after
        // initViews.
        loadDeduc();
    }

    private AlertDialog mAlertDialog;
    private int proId;
    public static final String KEY_ID = "KEY_ID";

    @Override
    protected void initViews() {
        mData = new ArrayList<>();
        mAdapter = new DedusAdapter();
        ListView listView = (ListView) findViewById(R.id.listview);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only color codes 1 and 2 open the purchase dialog; tapping a row with any other
                // code does nothing.
                DeducBean d = mData.get(position);
                if (d.getColor().equals("1")) {
                    List<DeducBean.DeducDayBean> temp = d.getItemDays();
                    mTopDialog.setData(temp);
                    mTopDialog.setCon(d.getContent());
                    // The label and its orange badge match the background the adapter gives code 1
                    // rows; code 2 below uses the red badge.
                    mTopDialog.setState("置顶");
                    int radius = ScreenUtil.getPixel(ExActivity.this, 5);
                    Drawable drawable = DrawableUtil.createShape(0, null,
                            "#F9A655", radius);
                    mTopDialog.setStateBg(drawable);
                    mTopDialog.show();
                } else if (d.getColor().equals("2")) {
                    List<DeducBean.DeducDayBean> temp = d.getItemDays();
                    mTopDialog.setData(temp);
                    mTopDialog.setCon(d.getContent());
                    mTopDialog.setState("十万火急");
                    int radius = ScreenUtil.getPixel(ExActivity.this, 5);
                    Drawable drawable = DrawableUtil.createShape(0, null,
                            "#d71217", radius);
                    mTopDialog.setStateBg(drawable);
                    mTopDialog.show();
                }
            }
        });
        // This alert reports a successful purchase, and its single button finishes the activity.
        mAlertDialog = new AlertDialog(this);
        mAlertDialog.setBtns("确定");
        mAlertDialog.setOnSubmitClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTopDialog = new TopDialog(this);
        mTopDialog.setOnSubmitClickListener(new TopDialog.OnSubmitClickListener() {
            @Override
            public void onBuy(DeducBean.DeducDayBean data) {
                // The chosen day's dayid is sent to deducBalance together with proId, the item
                // being promoted.
                mTopDialog.dismiss();
                deducBalance(proId, data.getDayid());
            }
        });
        mLoadingDialog = new LoadingDialog(this);
    }

    /**
     * Left empty; loading starts from onCreate through loadDeduc.
     */
    @Override
    protected void initDatas() {
    }

    /**
     * inid is sent as pid and id as dayid, along with MyApp.u as u; each call creates its own
     * AsyncHttpClient instead of going through AsyncHttpClientUtil.
     */
    private void deducBalance(int inid, int id) {
        mLoadingDialog.setMessage("处理中...");
        mLoadingDialog.show();
        RequestParams params = new RequestParams();
        params.put("u", MyApp.u);
        params.put("pid", String.valueOf(inid));
        params.put("dayid", String.valueOf(id));
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(AppConfig.SERVER + "/app_zzsq/api/infoPublish_deducBalance", params,
                new DefaultAsyncCallback(this, mLoadingDialog) {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        try {
                            JSONObject response = new JSONObject(s);
                            // On 200 the server message goes into the alert, whose confirm closes
                            // the screen; other codes show it in a toast and keep the screen open
                            // so another day can be chosen.
                            if (response.getInt("code") == 200) {
                                mAlertDialog.setMsg(response.getString("msg"));
                                mAlertDialog.show();
                            } else {
                                Toast.makeText(ExActivity.this, response.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void loadDeduc() {
        mLoadingDialog.setMessage("加载中...");
        mLoadingDialog.show();
        // The list request is sent with no parameters.
        RequestParams params = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(AppConfig.SERVER + "/app_zzsq/api/infoPublish_listDeduc", params,
                new DefaultAsyncCallback(this, mLoadingDialog) {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        Toast.makeText(mContext, "成功", Toast.LENGTH_SHORT).show();
                        try {
                            JSONObject response = new JSONObject(s);
                            if (response.getInt("code") == 200) {
                                // Here data is a JSON object; its item member is read as a string
                                // and parsed by Gson into DeducBean entries.
                                String data = response.getJSONObject("data").getString("item");
                                Type type = new TypeToken<List<DeducBean>>() {
                                }.getType();
                                List<DeducBean> temp = new Gson().fromJson(data, type);
                                // Results are appended without clearing, so each call adds to
                                // whatever mData already holds.
                                mData.addAll(temp);
                                mAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(int code, String s) {
                        super.onFail(code, s);
                        Toast.makeText(mContext, "推广列表失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
