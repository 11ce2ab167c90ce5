/*
 * Screen shown when a shared bin drop-off finishes. It displays the weight and total price passed
 * in as intent extras, and when isAgainst is "1" it shows a warning dialog with the des text.
 */
package com.ellaza.zchs.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.dialog.ExitDialog;

/**
 * 共享收盒子完成页面
 */
public class BoxOrderOverActivity extends BaseActivity {

    private ExitDialog dialog;
 @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_box_order_over);
        initViews();
        initDatas();
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.textview_title)).setText("共享垃圾桶");

        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Returns to MainActivity with KEY_ACTION 3. CLEAR_TOP removes screens above it,
                // and SINGLE_TOP hands the intent to the existing instance instead of creating a
                // new one. The header back arrow, by contrast, only finishes this screen.
                Intent intent = AppIntent.getMainActivity(mContext);
                intent.putExtra("KEY_ACTION", 3);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
        });

        TextView tv_weight = (TextView)findViewById(R.id.tv_weight);
        TextView tv_value = (TextView)findViewById(R.id.tv_value);

        // All extras arrive as strings, and a missing weight or price leaves its TextView empty.
        String totalPrice = getIntent().getStringExtra("totalPrice");
        String weight = getIntent().getStringExtra("weight");
        String des = getIntent().getStringExtra("des");
        String isAgainst = getIntent().getStringExtra("isAgainst");

        tv_weight.setText(weight);
        tv_value.setText(totalPrice);

        // The dialog is built up front with a button that only dismisses it, and it is shown only
        // for a flagged drop.
        dialog = new ExitDialog(this);

        if (dialog != null) {
            dialog
                    .setBtnClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
        }
        //判断是否投递违规
        if ("1".equals(isAgainst)) {
            if (dialog == null) {
                dialog = new ExitDialog(this);
            }
            dialog.setTvTitle("警告!!!");
            dialog.setMessageTxt(des,"1");
            dialog.show();
        }
    }



    @Override
    protected void initDatas() {

    }
}
