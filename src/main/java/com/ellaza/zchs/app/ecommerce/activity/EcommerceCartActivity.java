/*
 * Shows the shopping cart stored in the local database as one list row per seller, and lets the
 * user change quantities, clear the cart, or check out one seller's items. initDatas reads every
 * cart row, groups the rows by seller id in the order each seller first appears, and refills the
 * list the adapter holds. onResume and each quantity change call initDatas again. Checkout
 * requires a logged-in user and a group total at or above that seller's minimum price. It then
 * starts the pre-submit order screen with a JSON array of product ids and quantities plus the
 * seller id.
 */
package com.ellaza.zchs.app.ecommerce.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zchs.app.MyApp;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.bean.CartItemBean;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.database.CartHandler;
import com.ellaza.zchs.app.database.DBManager;
import com.ellaza.zchs.app.fragment.adapter.CartAdapter;
import com.ellaza.zchs.app.util.AnimationUtil;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EcommerceCartActivity extends BaseActivity{
	private ListView mlistView;
	private CartAdapter mAdapter;
	/**
	 * This is the same instance given to CartAdapter. initDatas and the clear action change it in
	 * place, so it must not be reassigned.
	 */
	private List<List<CartItemBean>> sellerCartGroups;
	private CartHandler CartDB;
	/**
	 * Set from the chosen group on each checkout attempt, then reused in the shortfall message.
	 */
	private float sendupPrices;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_ecom_cart);
		initNav("购物车");
		initNavHeader();
		// The cart handlers set up in initViews read CartDB, so it is assigned before initViews
		// runs.
		CartDB = DBManager.getInstance(mContext).getCartHandler();
		initViews();
	}

	@Override
	protected void initViews() {
		TextView EmptyTxt = (TextView) findViewById(R.id.rightBtn);
		EmptyTxt.setVisibility(View.VISIBLE);
		EmptyTxt.setBackgroundResource(R.drawable.edit_cart_bg);
		EmptyTxt.setTextColor(Color.parseColor("#060606"));
		EmptyTxt.setText("清空");

		EmptyTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				certainChoice();
			}
		});
		findViewById(R.id.NoDataImg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		
		// cart items grouped by seller, one list per seller
		sellerCartGroups = new ArrayList<List<CartItemBean>>();
		mAdapter = new CartAdapter(mContext, sellerCartGroups);
		mlistView = (ListView) findViewById(R.id.listview); 
		mlistView.setAdapter(mAdapter);

		mAdapter.setOnCartClickListener(new CartAdapter.onCartClickListener() {
			@Override
			public void onMinus(int pid) {
				// Decrements the quantity. Reaching zero deletes the row instead of storing 0, for
				// example num 1 becomes 0 and delCartItem is called. initDatas then rebuilds every
				// group from the database.
				CartItemBean cib =  CartDB.getCartItem(pid);
				int itemNum = cib.getNum();
				itemNum -- ;
				if(itemNum>0){
					cib.setNum(itemNum);
					CartDB.updateCartItem(cib);
				}else{ //itemNum = 0
					CartDB.delCartItem(pid);
				}
				initDatas(); //update data
			}

			@Override
			public void onIncre(int pid) {
				// No upper limit is applied to the quantity.
				CartItemBean cib =  CartDB.getCartItem(pid);
				int itemNum = cib.getNum();
				itemNum ++ ;
				cib.setNum(itemNum);
				CartDB.updateCartItem(cib);
				initDatas(); //update data
			}

			@Override
			public void onAddToOrder(int which) {
				// Without a uid the user is sent to login and no checkout happens.
				if(MyApp.uid == null){
					Intent intent = AppIntent.getLoginActivity(mContext);
					startActivity(intent);
				}else {
					// A group index outside the current list is ignored.
					if( which < sellerCartGroups.size() ) {
						List<CartItemBean> ciblist = sellerCartGroups.get(which);
						// Every item in a group has the same seller, so the minimum price is read
						// from the first item.
						sendupPrices = Float.parseFloat(ciblist.get(0).getSendUpPrices());
						if( checkIsSendUp(ciblist,sendupPrices) ){
							String info_cart = createJsonString(ciblist);
							Intent intent = AppIntent.getMarcketPreSubmitOrderActivity(mContext);
							intent.putExtra("ORDER_ITEMS", info_cart);
							intent.putExtra("SID_KEY", ciblist.get(0).getSellerId() );
							startActivity(intent);
						}else{
							Toast.makeText(mContext, "未达到起送价格" +
									BigFormatJud(sendupPrices) + "元", Toast.LENGTH_SHORT).show();
						}
					}
				}
			}

		});
	}

	private void certainChoice() {
		new AlertDialog.Builder(mContext).setTitle("确定清空购物车  ？")
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
										int which) {
						// Clearing happens only when the cart shows at least one group. The
						// negative button is the confirm action and the neutral button only closes
						// the dialog.
						if(sellerCartGroups!=null && sellerCartGroups.size()>0){
							CartDB.clearCart();
							sellerCartGroups.clear();
							mAdapter.notifyDataSetChanged();
					 		AnimationUtil.toggleEmptyView(findViewById(R.id.NoDataImg), sellerCartGroups.isEmpty());
						}
					}
				}).setNeutralButton("取消", null).show();
	} 


	/**
	 * Sums price times quantity. For example, 12.5 × 2 + 3 × 1 = 28 against a minimum of 30
	 * returns false.
	 */
	private Boolean checkIsSendUp(List<CartItemBean> list, float pricesSendUp){

		float total = 0;
		for( CartItemBean cib:list){
			total = total +Float.parseFloat(cib.getPrice())*cib.getNum();
		}
		return total >= pricesSendUp ?  true:false;
	}

	private String BigFormatJud(Object obj){
		// Keeps at most two decimal places and drops trailing zeros, so 30.0 becomes "30" and 12.5
		// stays "12.5".
		DecimalFormat df =  new DecimalFormat("#.##");
		return df.format(obj);
	}
	
	@Override
	protected void initDatas() {
		// Collects distinct seller ids in order of first appearance with a linear search. This
		// order becomes the row order, and the HashMap only holds the buckets.
		List<CartItemBean> list = CartDB.getCart();
		List<Integer> sellerIDVec = new ArrayList<Integer>();
		for( CartItemBean cib:list){
			int id = cib.getSellerId();
			Boolean isExist = false;
			for(int i=0; i<sellerIDVec.size(); i++){
				if(id == sellerIDVec.get(i)) {isExist = true; break; }
			}
			if(isExist == false){
				sellerIDVec.add(id);
			}
		}
		//sellerIDVec is unique id collection

		Map<Integer, List<CartItemBean>>  cartListMap = new HashMap<Integer, List<CartItemBean>>();
		for(int k=0; k<sellerIDVec.size(); k++){
			cartListMap.put(sellerIDVec.get(k), new ArrayList<CartItemBean>());
		}
		for( CartItemBean cib:list){
			// Every seller id already has a bucket, because the keys came from this same list.
			cartListMap.get( cib.getSellerId() ).add(cib);
		}

		sellerCartGroups.clear();
		for(int ik=0; ik<sellerIDVec.size(); ik++){
			sellerCartGroups.add(cartListMap.get(sellerIDVec.get(ik)) );
		}
		mAdapter.notifyDataSetChanged();
		// Shows the empty view whenever no groups remain, including after the last item is
		// removed.
		AnimationUtil.toggleEmptyView(findViewById(R.id.NoDataImg), sellerCartGroups.isEmpty());
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from the database so cart changes made on other screens appear here.
		initDatas();
	}


	/**
	 * Holds only the product id and quantity sent with an order, serialized by Gson.
	 */
	public class CartItemInfo{
		private int pid;
		private int num;

		public void setPid(int pid) {this.pid = pid;}
		public int getPid(){return this.pid;}

		public void setNum(int num){this.num = num;}
		public int getNum(){return this.num;}

	}

	/**
	 * Serializes each item separately with Gson, joins the results with commas, strips the
	 * trailing comma and wraps them in brackets, so two items give "[a,b]". An empty list returns
	 * an empty string rather than "[]".
	 */
	private String createJsonString(List<CartItemBean> cartList){
		String info_cart = "";
		List<CartItemInfo> mList = new ArrayList<CartItemInfo>();

		for( CartItemBean cib:cartList){
			CartItemInfo info = new CartItemInfo();
			info.setPid(  cib.getId());
			info.setNum( cib.getNum());
			mList.add(info);
		}

		if(mList.size()>0) {
			info_cart = "[";
			for (CartItemInfo cinfo : mList) {
				info_cart = info_cart + new Gson().toJson(cinfo) +",";
			}
			info_cart =  info_cart.substring(0,info_cart.lastIndexOf(","));
			info_cart = info_cart+"]";
		}

		return info_cart;
	}

}
