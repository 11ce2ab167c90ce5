/*
 * Shows that the box door is open and polls the recycling order every 1.5 seconds until the server
 * reports it settled. initDatas schedules the first check. Each reply, good or bad, schedules the
 * next one unless the screen is closing, so only one chain of checks runs at a time. A settled
 * order opens BoxOrderOverActivity with its totals, and this screen finishes.
 */
package com.ellaza.zchs.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 箱门已开，投放中：每1.5秒查询一次回收订单，完成后进入完成页
 */
public class BoxUsingActivity extends BaseActivity {

    /**
     * Order id received as the OID extra from the previous screen.
     */
    private String oid;
    private Handler handler = new Handler();
    /**
     * Re-posted from the request callbacks, never from itself, so the next check waits for the
     * current reply.
     */
    private Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            getBoxOrder();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_box_using);
        initViews();
        initDatas();
    }

    @Override
    protected void initViews() {
        oid = getIntent().getStringExtra("OID");
        ((TextView) findViewById(R.id.textview_title)).setText("共享垃圾桶");
        ((TextView) findViewById(R.id.tv_tip)).setText("箱门已打开，请投放垃圾，投放完毕请关好箱门");
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initDatas() {
        // The first check runs 1.5 seconds after opening, not immediately.
        handler.postDelayed(checkTask, 1500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a check that is waiting to run. A request already in flight sees isFinishing in
        // its callback and does not post again.
        handler.removeCallbacks(checkTask);
    }

    private void getBoxOrder() {
        AsyncHttpClientUtil.getInstance(this).getBoxOrder(oid, new DefaultAsyncCallback(this) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject response = new JSONObject(s);
                    if (response.getInt("code") == 200) {
                        JSONObject data = response.getJSONObject("data");
                        // isSuccess "1": 箱门已关、订单已结算
                        if ("1".equals(data.optString("isSuccess"))) {
                            // Passes the server's totalPrice, weight, des and isAgainst on as text
                            // for the completion page.
                            Intent intent = new Intent(BoxUsingActivity.this, BoxOrderOverActivity.class);
                            intent.putExtra("totalPrice", data.optString("totalPrice"));
                            intent.putExtra("weight", data.optString("weight"));
                            intent.putExtra("des", data.optString("des"));
                            intent.putExtra("isAgainst", data.optString("isAgainst"));
                            startActivity(intent);
                            finish();
                            // Returning here ends the polling; without it the code below would
                            // post another check.
                            return;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Any other outcome, such as a non-200 code, a parse error or an order not yet
                // settled, waits 1.5 seconds and checks again.
                if (!isFinishing()) {
                    handler.postDelayed(checkTask, 1500);
                }
            }

            @Override
            public void onFail(int errorNo, String errorInfo) {
                super.onFail(errorNo, errorInfo);
                // Network failures keep polling too, so a brief outage does not stop the screen
                // from noticing completion.
                if (!isFinishing()) {
                    handler.postDelayed(checkTask, 1500);
                }
            }
        });
    }
}
