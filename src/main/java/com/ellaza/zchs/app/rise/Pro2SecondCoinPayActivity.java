/*
 * Checkout screen that pays for a single item with points. The item arrives as a JSON string in
 * the ORDER_ITEMS extra, from which the price is shown and stored as payCoin. Two requests run at
 * start: the default address, which sets aid, and the user's point balance, which sets totalCoin.
 * The address can also be replaced through an address picker started for result. Submit sends aid,
 * pid and the remark only when an address is set and the balance covers the price, then returns to
 * the main screen.
 */
package com.ellaza.zchs.app.rise;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.bean.AddrBean;
import com.ellaza.zchs.app.bean.EcommerceOrderBean;
import com.ellaza.zchs.app.bean.PointBean;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.dialog.LoadingDialog;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Pro2SecondCoinPayActivity extends BaseActivity {
    /**
     * Request code for the address picker, matched in onActivityResult.
     */
    public static final int ADDRESSREQUESTCODE = 10;
    public static final int COMMRESULT = 12;
    public static final String ORDER_ITEMS = "ORDER_ITEMS";
    private TextView submitBtn;
    private TextView coinTxt;
    private RelativeLayout addrView;
    private TextView addrSelectTxt;
    private TextView addrInfo;
    private TextView addrressTxt;

    private EcommerceOrderBean mData;
    private LoadingDialog mLoadingDialog;
    private EditText messageEt;
    private LinearLayout minusCon;
    private LinearLayout nominusCon;
    private TextView minusNumTxt;
    private TextView minusTxt;
    private TextView priceTxt;
    private TextView totalFeeTxt;
    private TextView totalPriceTxt;
    private TextView sellerTxt;
    private TextView balanceTxt;
    private LinearLayout balanceLeftView;

    private ImageView wxPayImg;
    private ImageView aliPayImg;
    private ImageView bankPayImg;
    private LinearLayout wxpayView;
    private LinearLayout alipayView;
    private LinearLayout bankpayView;

    private String key;
    private String proItems;
    private LinearLayout proView;

    /**
     * Sent as the order's online type; nothing in this class assigns it, so it is always 0.
     */
    private int onLineType=0;
    /**
     * Point balance from loadMoneyData; it stays 0 until that request succeeds, so before then any
     * positive price fails the balance check.
     */
    private float totalCoin;
    private float payCoin;
    /**
     * Selected address id; 0 means no address has been chosen yet and blocks submit.
     */
    private int aid;
    private int pid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p2second_coin_submit_order);
        // JSON object expected to carry pid, title and price; initDatas parses it and submit
        // passes it through.
        proItems=getIntent().getStringExtra(ORDER_ITEMS);
        initNav("订单结算");
        initNavHeader();
        initViews();
        initDatas();
    }

    @Override
    protected void initViews() {
        mLoadingDialog=new LoadingDialog(mContext);
        addrView=(RelativeLayout)findViewById(R.id.addr_con);
        addrSelectTxt=(TextView)findViewById(R.id.eco_order_addr_tip_select);
        addrInfo=(TextView)findViewById(R.id.eco_order_addr_info);
        addrressTxt=(TextView)findViewById(R.id.eco_order_addr);
        // Address details stay hidden until either the default-address request or the picker
        // supplies an address.
        addrView.setVisibility(View.GONE);
        addrSelectTxt.setVisibility(View.GONE);

        LinearLayout addressView=(LinearLayout)findViewById(R.id.ecommerce_order_address);
        addressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // KEY_ACTION 1 is passed to the address screen, which is expected to return the
                // chosen AddrBean under KEY_DATA.
                Intent intent= AppIntent.getAddressActivity(mContext);
                intent.putExtra("KEY_ACTION",1);
                startActivityForResult(intent,ADDRESSREQUESTCODE);
            }
        });

        coinTxt=(TextView)findViewById(R.id.total_coin);
        proView=(LinearLayout)findViewById(R.id.Eco_pro_itemcon);
        messageEt=(EditText)findViewById(R.id.Eco_message);
        minusNumTxt=(TextView)findViewById(R.id.Eco_show_num);
        priceTxt=(TextView)findViewById(R.id.Eco_order_fee);
        totalFeeTxt=(TextView)findViewById(R.id.Eco_order_total);
        totalPriceTxt=(TextView)findViewById(R.id.order_total_fee);

        submitBtn=(TextView)findViewById(R.id.Btn_submit);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: missing address first, then price against balance, e.g.
                // price 50 with 30 points is refused.
                if(aid==0){
                    Toast.makeText(mContext,"请选择地址 ",Toast.LENGTH_SHORT).show();
                }else if(payCoin>totalCoin){
                    Toast.makeText(mContext,"您的积分不足 ",Toast.LENGTH_SHORT).show();
                }else{
                    String mesage=messageEt.getText().toString();
                    loadOrderSubmit(proItems,mesage);
                }
            }
        });

    }

    @Override
    protected void initDatas() {
        try {
            JSONObject items=new JSONObject(proItems);
            // pid is taken from the item JSON here and used later by the order submit.
            pid=items.getInt("pid");
            View v= LayoutInflater.from(mContext).inflate(R.layout.view_eco_order_item_detail,null);
            TextView titleTxt=(TextView)v.findViewById(R.id.pro_title);
            TextView numTxt=(TextView)v.findViewById(R.id.pro_num);
            TextView pTxt=(TextView)v.findViewById(R.id.pro_price);

            titleTxt.setText(items.getString("title"));
            // Exactly one unit is ever shown and charged, so item price, subtotal and total all
            // use the same price string.
            numTxt.setText("X 1");
            pTxt.setText(items.getString("price")+"积分");
            proView.removeAllViews();
            proView.addView(v);
            priceTxt.setText(items.getString("price")+"积分");
            totalFeeTxt.setText(items.getString("price")+"积分");
            totalPriceTxt.setText("应付积分："+items.getString("price"));
            // The price string must parse as a number; it becomes the amount compared against
            // totalCoin on submit.
            payCoin=Float.parseFloat(items.getString("price"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Both requests start in parallel after the item is drawn; their callbacks fill aid and
        // totalCoin independently.
        loadDefaultAddress();
        loadMoneyData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks keep the previous address and aid unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ADDRESSREQUESTCODE:
                    AddrBean addrBean= (AddrBean) data.getSerializableExtra("KEY_DATA");
                    aid=addrBean.getAid();
                    addrView.setVisibility(View.VISIBLE);
                    addrSelectTxt.setVisibility(View.GONE);
                    String tele = addrBean.getCellPhone();
                    // Masks the middle of the phone number, e.g. "12345678901" becomes
                    // "123****8901"; the number needs at least 11 characters for these substrings.
                    tele = tele.substring(0, 3) + "****" + tele.substring(7, 11);
                    addrInfo.setText(addrBean.getUserName()+"    "+tele);
                    addrressTxt.setText(addrBean.getAddress());
                    break;

            }
        }
    }

    //获取默认地址
    private void loadDefaultAddress() {
         // Takes the first address in data.items as the default; an empty list leaves aid at 0 so
         // the user must pick one.
         AsyncHttpClientUtil.getInstance(mContext).loadDefaultAddr(new DefaultAsyncCallback(mContext,mLoadingDialog){
             @Override
             public void onSuccess(String s) {
                 super.onSuccess(s);
                 try {
                     JSONObject res = new JSONObject(s);
                     if(res.getInt("code")==200) {
                         String items = res.getJSONObject("data").getString("items");
                         Type type = new TypeToken<List<AddrBean>>() {
                         }.getType();
                         List<AddrBean> defaults = new Gson().fromJson(items, type);
                         if (!defaults.isEmpty()) {
                             AddrBean addrBean= defaults.get(0);
                             aid=addrBean.getAid();
                             addrView.setVisibility(View.VISIBLE);
                             addrSelectTxt.setVisibility(View.GONE);
                             String tele = addrBean.getCellPhone();
                             tele = tele.substring(0, 3) + "****" + tele.substring(7, 11);
                             addrInfo.setText(addrBean.getUserName()+"    "+tele);
                             addrressTxt.setText(addrBean.getAddress());
                         }
                     }
                 } catch (JSONException e) {

                 }
             }
         });
    }

    /**
     * Reads the point balance from data; the point value must be numeric text, since it is parsed
     * into totalCoin.
     */
    private void loadMoneyData() {
         AsyncHttpClientUtil.getInstance(mContext).loadUserScore(new DefaultAsyncCallback(mContext){
             @Override
             public void onSuccess(String s) {
                 super.onSuccess(s);
                 try {
                     JSONObject json=new JSONObject(s);
                     if(json.getInt("code")==200){
                         String items=json.getString("data");
                         PointBean pointBean=new Gson().fromJson(items,PointBean.class);
                         coinTxt.setText("我的积分："+pointBean.getPoint());
                         totalCoin=Float.parseFloat(pointBean.getPoint());
                     }
                 } catch (JSONException e) {
                     e.printStackTrace();
                 }
             }
         });
    }

    /**
     * The pitems argument is not sent; the order is built from aid, pid, the remark and
     * onLineType.
     */
    private void loadOrderSubmit(String pitems,String remarks){
         AsyncHttpClientUtil.getInstance(mContext).submitSecondOrder(aid,pid,remarks,onLineType,new DefaultAsyncCallback(mContext,mLoadingDialog){
             @Override
             public void onSuccess(String s) {
                 super.onSuccess(s);
                 try {
                     JSONObject object=new JSONObject(s);
                     if(object.getInt("code")==200) {

                         Intent intent= AppIntent.getMainActivity(mContext);
                         intent.putExtra("KEY_ACTION",2);
                         intent.putExtra("KEY_CHILD_ACTION",3);
                         // CLEAR_TOP removes screens above an existing main activity and
                         // SINGLE_TOP hands it this intent instead of creating a new instance, so
                         // checkout and the screens before it are closed.
                         intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                         intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                         startActivity(intent);

                     }else{
                         Toast.makeText(mContext,object.getString("msg"),Toast.LENGTH_SHORT).show();
                     }
                 } catch (JSONException e) {
                     e.printStackTrace();
                 }
             }
         });
    }

}
