/*
 * A withdrawal form that shows the login name, the balance and the target bank account, and
 * submits an amount. accountId is the shared state. It is filled from the server's default account
 * while it is still 0, or from the card returned by the bank account screen under request code
 * ACCOUNT. Submitting is refused until it is positive. After a withdrawal answered with code 200,
 * the host activity is switched to its records page and the amount field is cleared.
 */
package com.ellaza.zchs.app.withdraw.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.BankAccountBean;
import com.ellaza.zchs.app.bean.MoneyBean;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.dialog.LoadingDialog;
import com.ellaza.zchs.app.fragment.BaseFragment;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.util.SharedPreferencesUtil;
import com.ellaza.zchs.app.util.TextUtil;
import com.ellaza.zchs.app.withdraw.MyWithdrawActivity;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class WithDrawFragment extends BaseFragment {
    /**
     * Shows the balance prefixed with "￥". It is reloaded on every resume.
     */
    private TextView monetTxt;
    private TextView userTxt;
    private TextView accountTxt;
    private EditText withdrawTxt;
    private TextView submitBtn;

    private LoadingDialog mLoading;

    /**
     * Request code that marks the bank account picker's result in onActivityResult.
     */
    private static final int ACCOUNT = 32;
    /**
     * 0 means no account has been chosen yet. It is set from the default account or from a picked
     * card, and submission needs it above 0.
     */
    private int accountId;
    private LinearLayout clickView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_withdraw, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Views and the balance reload on every resume; the default account only while none is set,
     * so a card just picked is kept.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Views are looked up first because the loaders started in initDatas write into monetTxt
        // and accountTxt when their responses arrive.
        initViews();
        initDatas();
    }
    private void loadMoneyData() {
        AsyncHttpClientUtil.getInstance(mContext).loadDatManey(new DefaultAsyncCallback(mContext) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                	JSONObject json = new JSONObject(s);
                    if (json.getInt("code") == 200) {
                        String items = json.getString("data");
                        MoneyBean mb = new Gson().fromJson(items,MoneyBean.class);
                        // The balance is shown as the server returns it. A response with any code
                        // but 200 leaves the previous text in place.
                        monetTxt.setText("￥" + mb.getMoney());
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void initDatas() {
    	loadMoneyData();
        // The host activity's onActivityResult runs before its onResume, so a card picked in the
        // account screen is already in accountId here and the default lookup is skipped.
        if (accountId == 0) loadAccountInfo();
        
    }

    @Override
    protected void initViews() {
        mLoading = new LoadingDialog(mContext);
        userTxt = (TextView) findViewById(R.id.rechange_id);
        String loginName = SharedPreferencesUtil.getUser(mContext).getLoginName();
        userTxt.setText("账号     "+loginName);
        
        monetTxt = (TextView) findViewById(R.id.balance);
        accountTxt = (TextView) findViewById(R.id.text_account);
        
        clickView = (LinearLayout) findViewById(R.id.click_btn);
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = AppIntent.getMyBankAccountActivity(mContext);
                // The picker is expected to answer with RESULT_OK and the chosen account as a
                // serializable "KEY_DATA" extra, which onActivityResult reads.
                intent.putExtra("KEY_ACTION",1);
                startActivityForResult(intent, ACCOUNT);
            }
        });
        
        withdrawTxt = (EditText) findViewById(R.id.withdraw_input);
        submitBtn = (TextView) findViewById(R.id.tv_btn);

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String withdrawMoney = withdrawTxt.getText().toString();
                // The amount is checked for emptiness first, then the account. The amount is sent
                // as the typed text, with no numeric parsing here.
                if (TextUtil.isEmpty(withdrawMoney)) {
                    Toast.makeText(mContext, "请输入提现金额", Toast.LENGTH_SHORT).show();
                } else if (accountId <= 0) {
                    Toast.makeText(mContext, "请绑定银行卡", Toast.LENGTH_SHORT).show();
                } else {
                    applyForWithdraw(withdrawMoney);
                }

            }
        });
    }

    private void loadAccountInfo() {
        AsyncHttpClientUtil.getInstance(mContext).getBankAccount(new DefaultAsyncCallback(mContext) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject json = new JSONObject(s);

                    if (json.getInt("code") == 200) {
                        JSONObject data = json.getJSONObject("data");
                        // The account is read only when isDef is "1". Otherwise the label keeps
                        // its layout text and accountId stays 0, so submitting asks the user to
                        // bind a card.
                        if("1".equals(data.getString("isDef"))){
                            String items = data.getString("obj");
                            BankAccountBean mb = new Gson().fromJson(items,BankAccountBean.class);

                            String showText = mb.getBankName() +"\n"+ mb.getBankAccount();
                            accountTxt.setText(showText);
                            // The same grey is set in onActivityResult, so both ways of choosing
                            // an account look alike.
                            accountTxt.setTextColor(Color.parseColor("#95969b"));
                            accountId = mb.getBankId();
                        }


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void applyForWithdraw(String money) {
        // The dialog is passed to the callback as well as shown here.
        mLoading.show();
        AsyncHttpClientUtil.getInstance(mContext).submitWithdraw(accountId,money,new DefaultAsyncCallback(mContext,mLoading){
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject json = new JSONObject(s);

                    // The response can arrive after the fragment has left its activity, when
                    // getActivity returns null. The cast assumes the host is MyWithdrawActivity.
                    if (json.getInt("code") == 200 && getActivity() != null) {
                        ((MyWithdrawActivity)getActivity()).changetitle(1);
                        ((MyWithdrawActivity)getActivity()).mViewPager.setCurrentItem(1);
                        ((MyWithdrawActivity)getActivity()).adapter.notifyDataSetChanged();
                        // The amount is cleared only on success, so after a failed request it
                        // stays for another try.
                        withdrawTxt.setText("");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the picker was cancelled or gave no OK result, the account shown and accountId stay
        // as they were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case ACCOUNT:
                    BankAccountBean bean = (BankAccountBean) data.getSerializableExtra("KEY_DATA");
                    String showText = bean.getBankName() +"\n"+ bean.getBankAccount();
                    accountTxt.setText(showText);
                    accountTxt.setTextColor(Color.parseColor("#95969b"));
                    // A nonzero id here also makes initDatas skip the default-account lookup on
                    // later resumes, so the picked card is kept.
                    accountId = bean.getBankId();
                    break;

            }
        }
    }
}
