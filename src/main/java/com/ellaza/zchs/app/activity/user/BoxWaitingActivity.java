/*
 * Waiting screen shown while a shared bin opens. A progress count climbs on a UI timer while a
 * second timer polls the box status every 1.5 s. The count stalls below 100 until a poll reports
 * success, then runs to 100 and moves to BoxUsingActivity with the same OID. A failed open toasts
 * the server message and closes the screen. Both the back key and the header back button are
 * swallowed, and onDestroy cancels both timers.
 */
package com.ellaza.zchs.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class BoxWaitingActivity extends BaseActivity {


    private TextView tvNum;
    /**
     * Progress value from 0 to 100, changed only inside the runnable posted to the UI thread.
     */
    private int counter;
    private Timer timer;
    private Timer timer1;
    /**
     * Period in ms for the progress timer, and also a flag: 25 means the box has not yet reported
     * success, and getBoxStatus sets it to 20.
     */
    private int countDelay = 25;
    private String oid;
    /**
     * Server message from the successful status reply, toasted when progress reaches 100.
     */
    private String msg;
    private ProgressBar numberProgressBar;
    private Handler handler;
    private TimerTask task;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waiting);
        initViews();
        initDatas();
    }

    @Override
    protected void initViews() {
        oid = getIntent().getStringExtra("OID");
        LinearLayout ll_back = (LinearLayout)findViewById(R.id.ll_back);
        ((TextView) findViewById(R.id.textview_title)).setText("共享垃圾桶");
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        tvNum = (TextView)findViewById(R.id.tv_num);
        numberProgressBar = (ProgressBar) findViewById(R.id.number_progress_bar);

        // Stall point, between 80 and 98 inclusive.
        final int random = new Random().nextInt(19) + 80;

        //每隔25ms加载进度条
        timer = new Timer();
        // Runs on the timer's own thread, so each update is posted to the UI thread.
        timer.schedule(new TimerTask() {
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (counter < 100) {
                            counter++;
                        }
                        // Holds progress at random. For example, with random 90 the count reaches
                        // 91 and is pulled back to 90 on each tick while countDelay stays 25. The
                        // period was fixed at scheduling, so setting 20 acts only as this release
                        // flag.
                        if (counter == (random+1) && countDelay == 25) {
                            counter = random;
                        }
                        numberProgressBar.setProgress(counter);
                        tvNum.setText(counter+"");
                        // Cancels the progress timer, toasts the saved success msg if there is
                        // one, and passes the OID on to BoxUsingActivity.
                        if (counter == 100) {
                            if (timer != null) {
                                timer.cancel();
                            }
                            if(!TextUtils.isEmpty(msg)){
                                Toast.makeText(BoxWaitingActivity.this,msg,Toast.LENGTH_SHORT).show();
                            }

                            startActivity(new Intent(BoxWaitingActivity.this, BoxUsingActivity.class).putExtra("OID",oid));
                            finish();
                        }
                    }
                });
            }
        }, 1, countDelay);
    }

    @Override
    protected void initDatas() {
        // Message 11 from timer1 is handled here on the main thread, which is where the status
        // request is issued.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 11:
                        getBoxStatus(oid);
                        break;

                }
            }
        };
        sendHandlerEveryMin();
    }

    /**
     * 每1.5秒查询一次箱子状态
     */
    private void sendHandlerEveryMin() {
        // The null check stops a second call from starting another polling timer.
        if (timer1 == null) {
            timer1 = new Timer();
            task = new TimerTask() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = 11;
                    handler.sendMessage(msg);
                }
            };
            // 延迟1ms,每1500ms执行一次
            timer1.schedule(task, 1, 1500);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        if (timer1 != null) {
            timer1.cancel();
        }
        if (task != null) {
            task.cancel();
        }
    }

    /**
     * Only a code 200 reply has an effect. isSuccess "1" stores msg and sets countDelay to 20 to
     * release the progress; any other isSuccess toasts msg and finishes. Other codes or unparsable
     * JSON change nothing, so polling continues.
     */
    private void getBoxStatus(String id) {
        AsyncHttpClientUtil.getInstance(this).getBoxStatus(id,
                new DefaultAsyncCallback(this) {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        try {
                            System.out.println("---------状态s:" + s);
                            JSONObject response = new JSONObject(s);
                            if(response.getInt("code") == 200){
                                JSONObject jsonObject = response.getJSONObject("data");
                                String isSuccess = jsonObject.getString("isSuccess");
                                if("1".equals(isSuccess)){
                                    //开箱子
                                    countDelay = 20;
                                    msg = response.getString("msg");
                                }else {
                                    msg = response.getString("msg");
                                    Toast.makeText(BoxWaitingActivity.this.mContext, msg, Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so this screen can only be left through a status outcome or
        // finished progress.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
