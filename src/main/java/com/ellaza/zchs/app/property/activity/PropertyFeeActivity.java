/*
 * Collects the inputs for a property fee query and opens PropertyListActivity with them. On start
 * it shows a loading dialog and requests the property company, handing the dialog to
 * DefaultAsyncCallback; the reply fills cId and the company field. The query button checks the
 * company field, then the user name, then the ID field, and shows a toast for the first check that
 * fails. Only when all three pass does it start the list screen with cId, the name and the ID.
 */
package com.ellaza.zchs.app.property.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.dialog.LoadingDialog;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.util.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PropertyFeeActivity extends BaseActivity {

    private LoadingDialog mLoadingDialog;
    private EditText comEt;
    private EditText userEt;
    private EditText IdEt;
    private TextView Btn_Query;
    /**
     * Company id from the loadCom reply. It stays 0 until that reply is parsed, and it is what
     * gets sent as KEY_PROPERTY_ID.
     */
    private int cId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_propertyfee);
        initNav("物业交费", 0, 0);
        initNavHeader();
        initViews();
        initDatas();
    }

    @Override
    protected void initViews() {
        mLoadingDialog = new LoadingDialog(mContext);
        comEt = (EditText) findViewById(R.id.Edit_com);
        userEt = (EditText) findViewById(R.id.Edit_user);
        IdEt = (EditText) findViewById(R.id.Edit_ID);
        Btn_Query = (TextView) findViewById(R.id.Btn_query);
        Btn_Query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String com = comEt.getText().toString();
                String uName = userEt.getText().toString();
                String idStr = IdEt.getText().toString();
                if (TextUtil.isEmpty(com)) {
                    Toast.makeText(mContext, "物业公司未查询到", Toast.LENGTH_LONG).show();
                } else if (TextUtil.isEmpty(uName)) {
                    Toast.makeText(mContext, "请输入用户名", Toast.LENGTH_LONG).show();
                } else if (TextUtil.isEmpty(idStr) || idStr.length() != 6) {
                    Toast.makeText(mContext, "请输入身份证后六位", Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = AppIntent.getPropertyListActivity(mContext);
                    intent.putExtra(PropertyListActivity.KEY_PROPERTY_ID, cId);
                    intent.putExtra(PropertyListActivity.KEY_USER_NAME, uName);
                    intent.putExtra(PropertyListActivity.KEY_USER_ID, idStr);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initDatas() {
        mLoadingDialog.show();
        loadCom();
    }

    private void loadCom() {
        AsyncHttpClientUtil.getInstance(mContext).loadPropertyCom(new DefaultAsyncCallback(this, mLoadingDialog) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                doLoadCom(s);
            }
        });
    }

    private void doLoadCom(String s) {
        try {
            JSONObject response = new JSONObject(s);
            if (response.getInt("code") == 200) {
                // data is read with getString and parsed again. In Android's org.json this works
                // whether the field holds a nested object or a JSON-encoded string.
                JSONObject data = new JSONObject(response.getString("data"));
                JSONObject obj = data.getJSONObject("obj");
                // A missing companyId or name throws JSONException, which is printed, leaving cId
                // and the field as they were. Replies with other codes are ignored.
                cId = obj.getInt("companyId");
                comEt.setText(obj.getString("name"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
