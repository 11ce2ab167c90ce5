/*
 * A form for binding a bank account from a holder name, a bank picked in BankCateActivity and an
 * account number. Tapping the bank row starts BankCateActivity with request code 0 and the current
 * bankId, and the result fills bankId and the shown bank name. Submit checks the three inputs in
 * order, shows the loading dialog, and sends them with cardId through BindAccount. A 200 reply
 * closes the screen, and any other reply toasts the server's msg. cardId comes from KEY_ID and is
 * 0 when no card id was passed.
 */
package com.ellaza.zchs.app.withdraw;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.dialog.LoadingDialog;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.util.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class EditAccountActivity extends BaseActivity{

    public static final String KEY_ID = "KEY_ID";
    /**
     * These two keys must equal the literal extra names BankCateActivity writes into its result
     * intent.
     */
    public static final String KEY_SELECTE_BANKID = "KEY_SELECTE_BANKID";
    public static final String KEY_SELECTE_BANKNAME = "KEY_SELECTE_BANKNAME";

    /**
     * Id of the card passed in under KEY_ID. It defaults to 0 and is always sent to BindAccount.
     */
    private int cardId;
    private EditText nameEt;
    private EditText cardEt;
    private EditText bankEt;
    private TextView bankNameTxt;
    private TextView submitBtn;
    private boolean isDef = false;
    /**
     * Bank chosen in BankCateActivity. It stays 0 until a result arrives, and the submit check
     * rejects 0.
     */
    private int bankId;
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_account);
        initNavHeader();
        initNav("添加银行卡");
        initViews();
        initDatas();
    }

    @Override
    protected void initViews() {
        mLoadingDialog = new LoadingDialog(mContext);
        nameEt = (EditText) findViewById(R.id.user_input);
        cardEt = (EditText) findViewById(R.id.card_input);
        bankNameTxt = (TextView) findViewById(R.id.card_bankname);

        LinearLayout select = (LinearLayout) findViewById(R.id.card_selectcon);
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, BankCateActivity.class);
                // Passes the current choice so the list can mark it. On the first open this is 0,
                // so nothing is preselected.
                intent.putExtra(BankCateActivity.KEY_SECLECT_ID, bankId);
                startActivityForResult(intent, 0);
            }
        });
        submitBtn = (TextView) findViewById(R.id.tv_btn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String uName = nameEt.getText().toString();
                String idName = cardEt.getText().toString();

                // The checks run name, then bank, then account number, and only the first failure
                // is toasted. No request is sent until all three pass.
                if (TextUtil.isEmpty(uName)) {
                    Toast.makeText(mContext, "请输入账户名称", Toast.LENGTH_LONG).show();
                } else if (bankId <= 0) {
                    Toast.makeText(mContext, "请选择开户行", Toast.LENGTH_LONG).show();
                } else if (TextUtil.isEmpty(idName)) {
                    Toast.makeText(mContext, "请输入账号", Toast.LENGTH_LONG).show();
                } else {
                    // The dialog is shown before the request, and the same dialog is handed to
                    // DefaultAsyncCallback in saveBankInfo.
                    mLoadingDialog.show();
                    saveBankInfo(uName, bankId, idName);
                }
            }
        });
    }

    @Override
    protected void initDatas() {
        cardId = getIntent().getIntExtra(KEY_ID, 0);
        if (cardId > 0) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the bank chooser's OK result for request 0 is handled. A cancelled chooser keeps
        // the earlier bank and label.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            String subcateName = data.getStringExtra(KEY_SELECTE_BANKNAME);
            bankNameTxt.setText(subcateName);
            // Switches the label to the filled-in text color once a bank has been picked.
            bankNameTxt.setTextColor(Color.parseColor("#4f4f57"));
            // If the id extra is missing, the current bankId is kept.
            bankId = data.getIntExtra(KEY_SELECTE_BANKID, bankId);
        }
    }

    /**
     * The bankId parameter shadows the field, and the submit handler passes the field's value.
     */
    private void saveBankInfo(String uName, int bankId, String card) {
        AsyncHttpClientUtil.getInstance(mContext).BindAccount(uName, bankId, card, cardId, new DefaultAsyncCallback(mContext, mLoadingDialog) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject json = new JSONObject(s);
                    int code = json.getInt("code");
                    // Only code 200 finishes the screen. Other codes show msg and keep the form
                    // for another try, and a JSONException is only logged.
                    if (code == 200) {
                        finish();
                    } else {
                        Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
