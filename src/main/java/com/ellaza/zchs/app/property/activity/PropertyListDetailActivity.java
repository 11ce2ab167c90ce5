/*
 * Shows the itemised fees of one property bill and passes its summary to the payment screen.
 * onCreate reads the bill id and user id from the launching intent. initViews then wires the pay
 * button, and initDatas requests the bill detail by id. doDesProperty parses the JSON reply into a
 * PropertyFeeInfo held in info. That object fills the fee rows and the total, and also supplies
 * every extra sent to PropertyPayActivity. The pay button does nothing until that reply has
 * arrived, so the null check on info enforces the order of loading before paying.
 */
package com.ellaza.zchs.app.property.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.dialog.LoadingDialog;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PropertyListDetailActivity extends BaseActivity {
	/**
	 * Intent extra keys that callers use to pass the bill id as an int and a user id string.
	 */
	public static final String KEY_BILL_ID="KEY_BILL_ID";
	public static final String KEY_USER_ID="KEY_USER_ID";
	private LoadingDialog mLoadingDialog;
	private TextView payBtn;
	private LinearLayout itemCon;
	private int billId;
	private String uId;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_property_list_detail);
		// A missing extra gives bill id 0, which is still sent to the server as "0".
		billId=getIntent().getIntExtra(KEY_BILL_ID, 0);
		// Used here only to be forwarded unchanged as the pay screen's KEY_USER_ID extra.
		uId=getIntent().getStringExtra(KEY_USER_ID);
		this.initNav("缴费清单列表",0,0);
		this.initNavHeader();
		this.initViews();
		this.initDatas();
	}
	@Override
	protected void initViews() {
		mLoadingDialog=new LoadingDialog(mContext);
		itemCon=(LinearLayout) this.findViewById(R.id.property_Con);
		payBtn=(TextView) this.findViewById(R.id.Btn_paynow);
		payBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps before a successful detail load, or after a reply without obj, are ignored,
				// because every extra below comes from info.getObj().
				if (info==null||info.getObj()==null) {
					return;
				}
				Intent intent=AppIntent.getPropertyPayActivity(mContext);
				intent.putExtra(PropertyPayActivity.KEY_BILL_ID, info.getObj().getBillId());
				intent.putExtra(PropertyPayActivity.KEY_USER_NAME, info.getObj().getOwnerName());
				intent.putExtra(PropertyPayActivity.KEY_USER_COM, info.getObj().getCompany());
				intent.putExtra(PropertyPayActivity.KEY_USER_TOTALFEE, info.getObj().getTotalPrice());
				intent.putExtra(PropertyPayActivity.KEY_USER_ID, uId);
				startActivity(intent);
			}
		});
	}
	@Override
	protected void initDatas() {
		// The loading dialog is handed to the callback, and the bill id goes as a string; the raw
		// body reaches doDesProperty only through onSuccess.
		AsyncHttpClientUtil.getInstance(mContext).loadPropertyDetail(String.valueOf(billId),
				new DefaultAsyncCallback(this,mLoadingDialog) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						doDesProperty(s);
					}
				});
	}
	/**
	 * Only code 200 is acted on. Any other code leaves the screen and info unchanged, and a
	 * malformed body is only logged by the catch.
	 */
	private void doDesProperty(String s){
		try {
			JSONObject response =new JSONObject(s);
			if (response.getInt("code")==200) {
				String data=response.getString("data");
				// data is read back as text and mapped by Gson. info is replaced here, so later
				// pay taps use the newest bill.
				info=new Gson().fromJson(data, PropertyFeeInfo.class);
				// Clearing first keeps a repeated load from stacking a second set of rows under
				// the first.
				itemCon.removeAllViews();
				int len = 0;
				for(PropertyFeeInfo.PropertyFeeItem item:info.getItems()){
					View v=LayoutInflater.from(mContext).inflate(R.layout.view_property_detail_item, null);
					TextView labelTxt=(TextView) v.findViewById(R.id.property_detail_name);
					TextView priceTxt=(TextView) v.findViewById(R.id.property_detail_price);
					labelTxt.setText(item.getTitle());
					// price is a server string shown as it is, with the yuan suffix and no number
					// formatting.
					priceTxt.setText(item.getPrice()+"元");
					itemCon.addView(v);
					// len counts the rows added so far, and a separator follows every row except
					// the last. For example, three items give row, line, row, line, row: five
					// children in all.
					len++;
					if (len<info.getItems().size()) {
						itemCon.addView(createLine());
					}
				}
				((TextView) this.findViewById(R.id.property_total)).setText(info.getObj().getTotalPrice()+"元");

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Null until the first code 200 reply. doDesProperty writes it and the pay button listener
	 * reads it.
	 */
	private PropertyFeeInfo info;
	/**
	 * Gson target for the data object. Its field names match the JSON keys: obj carries the bill
	 * summary and items the fee lines.
	 */
	@SuppressWarnings("unused")
	class PropertyFeeInfo{
		/**
		 * 费用清单详情
		 */
		private PropertyFeeObj obj;
		public void setObj(PropertyFeeObj obj){
			this.obj=obj;
		}
		public PropertyFeeObj getObj(){
			return obj;
		}

		/**
		 * 费用列表
		 */
		private List<PropertyFeeItem> items ;
		public void setItems(List<PropertyFeeItem> list){
			this.items=list;
		}
		public List<PropertyFeeItem> getItems(){
			return items;
		}

		public class PropertyFeeObj{
			private int billId;
			private String ownerIdcard;
			private String ownerName;
			private String status;
			private String company;
			private String remarks;
			/**
			 * Kept as a string, so it is shown and passed to the pay screen exactly as the server
			 * formatted it.
			 */
			private String totalPrice;
			private String room;
			private String startDate;
			private String endDate;

			public void setBillId(int billId){
				this.billId=billId;
			}
			public int getBillId(){
				return billId;
			}
			public void setOwnerIdcard(String ownerIdcard){
				this.ownerIdcard=ownerIdcard;
			}
			public String getOwnerIdcard(){
				return ownerIdcard;
			}
			public void setOwnerName(String ownerName){
				this.ownerName=ownerName;
			}
			public String getOwnerName(){
				return ownerName;
			}
			public void setStatus(String status){
				this.status=status;
			}
			public String getStatus(){
				return status;
			}
			public void setCompany(String company){
				this.company=company;
			}
			public String getCompany(){
				return company;
			}
			public void setRemarks(String remarks){
				this.remarks=remarks;
			}
			public String getRemarks(){
				return remarks;
			}
			public void setTotalPrice(String totalPrice){
				this.totalPrice=totalPrice;
			}
			public String getTotalPrice(){
				return totalPrice;
			}
			public void setRoom(String room){
				this.room=room;
			}
			public String getRoom(){
				return room;
			}
			public void setStartDate(String date){
				this.startDate=date;
			}
			public String getStartDate(){
				return startDate;
			}
			public void setEndDate(String date){
				this.endDate=date;
			}
			public String getEndDate(){
				return endDate;
			}
		}

		public class PropertyFeeItem{
			private String title;
			private String price;
			private int itemId;

			public void setTitle(String title){
				this.title=title;
			}
			public String getTitle(){
				return title;
			}
			public void setPrice(String price){
				this.price=price;
			}
			public String getPrice(){
				return price;
			}
			public void setItemId(int id){
				this.itemId=id;
			}
			public int getItemId(){
				return itemId;
			}
		}
	}

	/**
	 * Builds a separator that is one pixel high, full screen width, centred and light grey. A new
	 * view is made on each call because a view can have only one parent.
	 */
	private View createLine(){
		int w=ScreenUtil.getScreenWidth(mContext);
		View v=new View(mContext);
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(w, 1);
		lp.gravity=Gravity.CENTER_HORIZONTAL;
		v.setLayoutParams(lp);
		v.setBackgroundColor(Color.parseColor("#d2d2d2"));
		return v;
	}
}
