/*
 * Property-management menu: builds three fixed entries, inflates one row for each into a
 * LinearLayout, and routes taps by each entry's idex. Entries 0 and 1 need a logged-in user,
 * checked by MyApp.uid being non-null, and otherwise open the login screen; entry 2 opens without
 * that check. Entry 0 opens the fee screen directly. Entry 1 first asks the server through
 * loadPoint and opens the repair screen only when the reply allows it. initViews must precede
 * initDatas, since updateViews writes into zoneView.
 */
package com.ellaza.zchs.app.property;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zchs.app.MyApp;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PropertyManageActivity extends BaseActivity {
    private LinearLayout zoneView;
    private List<PropertyInfo> mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property);
        initNav("物业管理");
        initNavHeader();
        initViews();
        initDatas();
    }

    @Override
    protected void initViews() {
        zoneView = (LinearLayout) findViewById(R.id.district_zone);
    }

    @Override
    protected void initDatas() {
        // The idex values set here are the keys the click handler in updateViews switches on, so
        // renumbering entries changes which screen each row opens.
        mData = new ArrayList<>();
        PropertyInfo pi = new PropertyInfo();
        pi.setIdex(0);
        pi.setRid(R.drawable.icon_property_pay);
        pi.setTi("物业交费");
        mData.add(pi);

        PropertyInfo pi1 = new PropertyInfo();
        pi1.setIdex(1);
        pi1.setRid(R.drawable.icon_property_apply);
        pi1.setTi("物业报修");
        mData.add(pi1);

        PropertyInfo pi2 = new PropertyInfo();
        pi2.setIdex(2);
        pi2.setRid(R.drawable.icon_property_notice);
        pi2.setTi("物业通知");
        mData.add(pi2);
        updateViews();
    }

    private void updateViews() {
        // Clearing first makes repeated calls rebuild the rows instead of appending duplicates.
        zoneView.removeAllViews();
        int count = 0;
        // dbTemp is final, so each row's anonymous listener captures its own entry.
        for (final PropertyInfo dbTemp : mData) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.view_property_item, null);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dbTemp.getIdex() == 0) {
                        if (MyApp.uid == null) {
                            //代表未登录，去登录
                            Intent intent = AppIntent.getLoginActivity(mContext);
                            startActivity(intent);
                        } else {
                            Intent intent = AppIntent.getPropertyFeeActivity(mContext);
                            startActivity(intent);
                        }
                    } else if (dbTemp.getIdex() == 1) {
                        if (MyApp.uid == null) {
                            //代表未登录，去登录
                            Intent intent = AppIntent.getLoginActivity(mContext);
                            startActivity(intent);
                        } else {
                            loadPoint();
                        }

                    } else if (dbTemp.getIdex() == 2) {
                        Intent intent = AppIntent.getPropertyNoticeActivity(mContext);
                        startActivity(intent);
                    }
                }
            });

            TextView tiTxt = (TextView) v.findViewById(R.id.property_title);
            ImageView img = (ImageView) v.findViewById(R.id.property_img);
            View lineView = v.findViewById(R.id.property_item_line);
            tiTxt.setText(dbTemp.getTi());
            img.setImageResource(dbTemp.getRid());
            // count tracks the rows built so far. When it reaches mData.size(), the row is the
            // last one and its divider is hidden; with three entries, only the third loses its
            // line.
            count++;
            if (count == mData.size()) {
                lineView.setVisibility(View.GONE);
            }
            zoneView.addView(v);
        }
    }

    private void loadPoint() {
        AsyncHttpClientUtil.getInstance(mContext).loadreducePoint(new DefaultAsyncCallback(mContext) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject object = new JSONObject(s);
                    // A code of 200 always shows the server's msg as a toast. The repair screen
                    // opens only when data.obj.flag equals 1, so any other flag leaves the user
                    // here with just the message. Replies with other codes are ignored in this
                    // override, and JSON errors are printed and swallowed.
                    if (object.getInt("code") == 200) {
                        JSONObject data = object.getJSONObject("data");
                        JSONObject obj = data.getJSONObject("obj");
                        int flag = obj.getInt("flag");
                        if (flag==1){
                            Intent intent = AppIntent.getPropertyRepairActivity(mContext);
                            startActivity(intent);
                        }
                        Toast.makeText(mContext,object.getString("msg"),Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Holder for one menu entry: the title text, the idex used for click routing, and the drawable
     * resource id shown as its icon.
     */
    class PropertyInfo {
        private String title;
        private int idex;
        private int rid;

        public void setTi(String text) {
            this.title = text;
        }

        public String getTi() {
            return this.title;
        }

        public void setIdex(int index) {
            this.idex = index;
        }

        public int getIdex() {
            return this.idex;
        }

        public void setRid(int resId) {
            this.rid = resId;
        }

        public int getRid() {
            return this.rid;
        }
    }
}
