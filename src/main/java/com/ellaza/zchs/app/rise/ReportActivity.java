/*
 * Shows a grid of four fixed report reasons and a free-text box, then sends the chosen reason and
 * the text to the server for the item whose id arrived in the launching intent under KEY_ID.
 * Tapping a grid cell stores its position in selIndex and redraws the grid. The adapter reads
 * selIndex to paint that cell filled and every other cell outlined. Submitting turns the position
 * into a 1-based type, shows the loading dialog and sends a GET request; a response code of 200
 * closes the screen.
 */
package com.ellaza.zchs.app.rise;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zchs.app.MyApp;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.constants.AppConfig;
import com.ellaza.zchs.app.dialog.LoadingDialog;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.util.DrawableUtil;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportActivity extends BaseActivity {
    public static final String KEY_ID = "KEY_ID";
    private GridView mGridView;
    private MyReportAdapter mAdapter;
    /**
     * Id of the item being reported; it is 0 when the intent carries no KEY_ID extra.
     */
    private int id;
    private LoadingDialog mLoadingDialog;
    /**
     * Corner radius and border width in pixels, computed once in onCreate through
     * ScreenUtil.getPixel and reused for every cell background.
     */
    private int radius;
    private int stroke;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        initNav("举报", 0, 0);
        mLoadingDialog = new LoadingDialog(this);
        id = getIntent().getIntExtra(KEY_ID, 0);
        radius = ScreenUtil.getPixel(this, 5);
        stroke = ScreenUtil.getPixel(this, 1);
        mGridView = (GridView) findViewById(R.id.GridView_report);
        mAdapter = new MyReportAdapter();
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener's own id parameter shadows the field here, but only the grid
                // position is used.
                selIndex = position;
                mAdapter.notifyDataSetChanged();
            }
        });

        final EditText conEt = (EditText) findViewById(R.id.EditText_con);
        findViewById(R.id.Btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String con = conEt.getText().toString();
                // Positions are 0-based but the server type is 1-based, so the first label is sent
                // as type 1 and the fourth as type 4.
                report(id, selIndex + 1, con);
            }
        });
    }

    private void report(int id, int type, String con) {
        mLoadingDialog.setMessage("举报中...");
        mLoadingDialog.show();
        // All values travel as query parameters of a GET request, and pid and type are sent as
        // decimal strings.
        RequestParams params = new RequestParams();
        params.put("uid", MyApp.uid);
        params.put("pid", String.valueOf(id));
        params.put("type", String.valueOf(type));
        params.put("content", con);
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(AppConfig.SERVER + "/app_zzsq/api/infoPublish_addPreport", params, new DefaultAsyncCallback(this, mLoadingDialog) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject response = new JSONObject(result);
                    // Only code 200 closes the screen; any other code leaves it open so the user
                    // can try again, and the server's msg is shown as a toast in both cases.
                    if (response.getInt("code") == 200) {
                        finish();
                    }
                    Toast.makeText(ReportActivity.this, response.getString("msg"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initDatas() {

    }

    /**
     * Labels in display order; index plus one is the type sent to the server.
     */
    private static String[] mReportData = {"价格虚假", "要求汇款", "虚假、违法信息", "联系电话虚假"};
    /**
     * Starts at 1, so the second label is highlighted and type 2 is sent if the user submits
     * without tapping a cell.
     */
    private int selIndex = 1;

    class MyReportAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mReportData.length;
        }

        @Override
        public Object getItem(int position) {
            return mReportData[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell only needs its colours and text reset, because text size, padding
            // and gravity are set once when the TextView is created.
            if (convertView == null) {
                TextView tv = new TextView(ReportActivity.this);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                int padding = ScreenUtil.getPixel(ReportActivity.this, 6);
                tv.setPadding(padding, padding, padding, padding);
                tv.setGravity(Gravity.CENTER);
                convertView = tv;
            }
            TextView tv = (TextView) convertView;

            // Both branches replace the background and the text colour, so a recycled cell never
            // keeps the look of an earlier selection.
            if (selIndex == position) {
                Drawable d = DrawableUtil.createShape(stroke, "#FF2D2D", "#FF2D2D", radius);
                tv.setTextColor(Color.parseColor("#FFFFFF"));
                tv.setBackgroundDrawable(d);
            } else {
                // Unselected cells use a fixed border width of 2 and no fill, while the selected
                // cell uses stroke and a solid fill.
                Drawable d = DrawableUtil.createShape(2, "#FF2D2D", null, radius);
                tv.setBackgroundDrawable(d);
                tv.setTextColor(Color.parseColor("#FF2D2D"));
            }
            tv.setText(mReportData[position]);
            return convertView;
        }
    }
}
