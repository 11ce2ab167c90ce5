/*
 * Shows one seller's products as a category list beside a sectioned product list, keeps a shopping
 * cart for them, and sends the cart to the server to build an order. Products and seller come from
 * one request in loadData. The product list object is shared by the category and product adapters,
 * and the cart entries in itemData are shown by the cart adapter. Plus and minus taps from the
 * product list or the cart panel go through the same steps: adjust totalPrice and totalNum, call
 * refreshCart to sync cart entries with product counts, then call refreshSum to redraw the total,
 * the submit button and the badge. refreshSum does nothing until the seller has loaded, so totals
 * only appear after loadData succeeds.
 */
package com.ellaza.zchs.app.order.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zchs.app.MyApp;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.bean.OrderCartBean;
import com.ellaza.zchs.app.bean.ProductBean;
import com.ellaza.zchs.app.bean.ProductBean.ProductItemBean;
import com.ellaza.zchs.app.bean.SellerItemBean;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.dialog.LoadingDialog;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.order.adapter.ProCartAdapter;
import com.ellaza.zchs.app.order.adapter.ProCartAdapter.OnProCartItemClickListener;
import com.ellaza.zchs.app.order.adapter.ProductCateAdapter;
import com.ellaza.zchs.app.order.adapter.ProductListAdapter;
import com.ellaza.zchs.app.order.adapter.ProductListAdapter.OnProductItemClickListener;
import com.ellaza.zchs.app.util.AnimationUtil;
import com.ellaza.zchs.app.util.AnimationUtil.DisplacementDirection;
import com.ellaza.zchs.app.util.TextUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;
import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView.OnSectionItemSelectListener;

@SuppressLint("NewApi")
public class ProductListActivity extends BaseActivity {

	/**
	 * Intent extra key under which callers pass the seller id; initDatas reads it and uses -1 when
	 * it is absent.
	 */
	public static final String KEY_SID = "KEY_SID";
	private TextView  cartCountTxt;
	private int sid;

	private TextView  sumTxt;
	private TextView submitBtn;
	private  ImageView cartImg;
	private  View proConView ;
	/**
	 * Whether the cart panel is shown; each tap on the cart icon flips it.
	 */
	private boolean isShowPro;
	

	private PinnedHeaderListView dataListView;

	public ProCartAdapter  mProCartAdapter ;
	
	private   ProductCateAdapter mCateAdapter;   //分类
	public ProductListAdapter mListAdapter ;  //分类下的商品
	
	public SellerItemBean mSeller;
	public List<ProductBean> mData ;
	/**
	 * Cart entries, at most one per product id as looked up by IsInclude, listed by the cart
	 * adapter.
	 */
	public List<ProductBean.ProductItemBean> itemData ;
	
	/**
	 * Running cart total and item count. Each add or minus tap moves them by one unit price and
	 * one item, and the clear controls reset them to zero.
	 */
	public float totalPrice ;
	public int totalNum;
	private LoadingDialog mLoadingDialog;
	/**
	 * Lets onResume tell its first pass from later ones; later passes only refresh the cart state.
	 */
	private Boolean isInit=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_product_list);
		initNav("商品列表");
		initNavHeader();
		initViews();
		// initViews must run first, since loadData shows the loading dialog created there.
		initDatas();
	}

	@Override
	protected void initViews() {
		mLoadingDialog = new LoadingDialog(mContext);
		itemData = new ArrayList<ProductBean.ProductItemBean>();
		sumTxt = (TextView) findViewById(R.id.TextView_sum);
		submitBtn = (TextView) findViewById(R.id.Btn_submit);
		cartCountTxt = (TextView ) findViewById(R.id.TextView_cart_count);
		cartImg  = (ImageView) findViewById(R.id.cartImg);
		
		// itemData is created before the cart adapter, so the adapter is built over the list that
		// refreshCart later fills.
		mProCartAdapter = new ProCartAdapter(itemData, mContext);
		proConView = findViewById(R.id.pro_conView);
		ListView proListView  = (ListView) findViewById(R.id.ListView_pro);
		proListView.setAdapter(mProCartAdapter);
		
		ListView cateListView  = (ListView) findViewById(R.id.ListView_proCate);
		// The same mData list is handed to both the category and product adapters, so loadData
		// refills it in place rather than assigning a new list.
		mData = new ArrayList<ProductBean>();
		mCateAdapter = new ProductCateAdapter(mContext, mData);
		cateListView.setAdapter(mCateAdapter);

		dataListView = (PinnedHeaderListView) findViewById(R.id.ListView_proList);
		mListAdapter = new ProductListAdapter(mContext, mData);
		dataListView.setAdapter(mListAdapter);

		cateListView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mCateAdapter.setCurrentSelIndex(position);
				mCateAdapter.notifyDataSetChanged();
				// Maps a category index to a row in the pinned-header list by adding, for each
				// earlier category, its item count plus one row for its section header. For
				// example, categories of 3 and 2 items make position 2 scroll to row
				// (3+1)+(2+1)=7.
				int selection = 0;
				for (int i = 0; i < position; i++) {
					List<ProductItemBean> data = mData.get(i).getList();
					selection += (data == null ? 0 : data.size()) + 1;
				}
				dataListView.setSelection(selection);
			}
		});
		// Keeps the category highlight in step as the pinned list scrolls into a new section.
		dataListView.setOnSectionItemSelectListener(new OnSectionItemSelectListener() {
			public void onSectionSelect(int section) {
				mCateAdapter.setCurrentSelIndex(section);
				mCateAdapter.notifyDataSetChanged();
			}
		});
    
		mListAdapter.setOnProductItemClickListener(new OnProductItemClickListener() {
			
			// Product list taps change the cart only while the seller's open flag is non-zero; the
			// cart panel's own taps below do not check it.
			public void onMinus(int gp, int cp, ProductItemBean d , int position, View Img) {
				if(mSeller.getIsOpen()!=0){
					float temp = d.getPrice();
					totalPrice -= temp;
					totalNum--;
					refreshCart(d, -1);
					refreshSum();
				}
			}
			public void onItem(int gp, int cp, ProductItemBean d) {
				Intent intent = AppIntent.getProductDetailActivity(mContext);
				intent.putExtra("PID_KEY", d.getPid());
				intent.putExtra("ISOPEN", mSeller.getIsOpen());
				startActivity(intent);
			}
			public void onAdd(int gp, int cp, ProductItemBean d , int position, View Img) {
				if(mSeller.getIsOpen()!=0){
					float temp = d.getPrice();
					totalPrice += temp;
					totalNum++;
					refreshCart(d, 1);
					refreshSum();
					
					// A new dot image is animated from the tapped view toward the cart icon.
					ImageView TrakView = new ImageView(mContext);
					TrakView.setImageResource(R.drawable.red_round);
					AnimationUtil.setDisplacementAnim((Activity)mContext , Img  , cartImg,TrakView , 400 , DisplacementDirection.lEFT);
					
				}
			}
		});
		mProCartAdapter.setOnProductItemClickListener(new OnProCartItemClickListener() {
			
			public void onMinus(ProductItemBean d) {
				float temp = d.getPrice();
				totalPrice -= temp;
				totalNum--;
				refreshCart(d, -1);
				refreshSum();
			}
			
			public void onAdd(ProductItemBean d, ImageView Img) {
				float temp = d.getPrice();
				totalPrice += temp;
				totalNum++;
				refreshCart(d, 1);
				refreshSum();
				ImageView TrakView = new ImageView(mContext);
				TrakView.setImageResource(R.drawable.red_round);
				AnimationUtil.setDisplacementAnim((Activity)mContext , Img  , cartImg,TrakView , 400 , DisplacementDirection.lEFT);
			}
		});

		cartImg.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				isShowPro = !isShowPro;
				// Panel visibility follows isShowPro; a tap on the panel itself hides it.
				AnimationUtil.toggleEmptyView(proConView, isShowPro);
			}
		});
		proConView.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				AnimationUtil.toggleEmptyView(proConView, false);
			}
		});
		findViewById(R.id.clearCartTxt).setOnClickListener(new OnClickListener() {
			
			
			public void onClick(View v) {
				// Zeroes every product count, empties the cart and resets both totals, then
				// refreshSum redraws; categories without a list are skipped.
				for (ProductBean bean : mData) {
					if (bean.getList() == null) continue;
					for (ProductItemBean itemBean : bean.getList()) {
						itemBean.setNum(0);
					}
				}
				itemData.clear();
				totalPrice=0.0f;
				totalNum=0;
				refreshSum();
			}
		});
		findViewById(R.id.clearCartCon).setOnClickListener(new OnClickListener() {
			
			
			public void onClick(View v) {
				for (ProductBean bean : mData) {
					if (bean.getList() == null) continue;
					for (ProductItemBean itemBean : bean.getList()) {
						itemBean.setNum(0);
					}
				}
				itemData.clear();
				totalPrice=0.0f;
				totalNum=0;
				refreshSum();
			}
		});
 		submitBtn.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// An empty uid means no user is logged in, so the login screen opens instead of
				// submitting.
				if(TextUtils.isEmpty(MyApp.uid)){
					Intent intent = AppIntent.getLoginActivity(mContext);
					startActivity(intent);
				}else{
			           // Each cart entry becomes an object with its product id and quantity, and
			           // the whole array is sent as the order cart.
			           JSONArray array =new JSONArray();
					for (ProductItemBean bean : itemData) {
						JSONObject object =new JSONObject();
						try {
							object.put("pid", bean.getPid());
							object.put("num", bean.getNum());
						} catch (JSONException e) {
						}
						array.put(object);
					}
					loadOrderCart(array);
				}
			}
		});
		TextView view = (TextView) findViewById(R.id.rightBtn);
		view.setVisibility(View.VISIBLE);
		view.setTextColor(Color.parseColor("#82AE32"));
		view.setText("商家详情");
		view.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
				Intent intent = AppIntent.getSellerDetailActivity(mContext);
				intent.putExtra("SID_KEY", sid);
				startActivity(intent);
			}
		});
		
		findViewById(R.id.Nav_left).setOnClickListener(new OnClickListener() { 
			
			public void onClick(View v) {
				getMessageDialog();
			}
		});

	}

	@Override
	protected void initDatas() {
		// -1 when the intent carries no seller id; loadData passes the value on unchanged.
		sid = getIntent().getIntExtra(KEY_SID, -1);
		loadData();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// When the cart is empty on return, every product count is zeroed so the list shows no
		// leftover quantities.
		if(itemData.size()==0){
			 for (ProductBean bean : mData) {
				if (bean.getList() == null) continue;
				for (ProductItemBean bean2 : bean.getList()) {
					bean2.setNum(0);
				}
			}
		}
		refreshSum();
	}
	@Override
	protected void onResume() {
		super.onResume();
		if(!isInit){
			initViews();  	
			initDatas();
			isInit =true;
		}else{
			// On later resumes the cart panel's callbacks are set again with the same steps as in
			// initViews.
			mProCartAdapter.setOnProductItemClickListener(new OnProCartItemClickListener() {
				
				
				public void onMinus(ProductItemBean d) {
					float temp = d.getPrice();
					totalPrice -= temp;
					totalNum--;
					refreshCart(d, -1);
					refreshSum();
				}
				public void onAdd(ProductItemBean d, ImageView Img) {
					float temp = d.getPrice();
					totalPrice += temp;
					totalNum++;
					refreshCart(d, 1);
					refreshSum();
					ImageView TrakView = new ImageView(mContext);
					TrakView.setImageResource(R.drawable.red_round);
					AnimationUtil.setDisplacementAnim((Activity)mContext , Img  , cartImg,TrakView , 400 , DisplacementDirection.lEFT);
				}
			});
			/*购物车的数量变为0*/
			if(itemData.size()==0){
				for (ProductBean bean : mData) {
					if (bean.getList() == null) continue;
					for (ProductItemBean bean2 : bean.getList()) {
						bean2.setNum(0);
					}
				}
			}
			refreshSum();
		}
	}
	/* 请求数据*/
    private void loadData(){
    	mLoadingDialog.show();
    	// The callback is given the loading dialog, and super.onSuccess runs before the response
    	// is parsed.
    	AsyncHttpClientUtil.getInstance(mContext).loadEatProducts(sid, new DefaultAsyncCallback(mContext, mLoadingDialog){
    		@Override
    		public void onSuccess(String s) {
    			super.onSuccess(s);
    			try {
					JSONObject response = new JSONObject(s);
					int code= response.getInt("code");		
	    			// Only code 200 counts as success; any other code shows the server's msg text
	    			// in a toast.
	    			if(code==200){
	    				JSONObject data =response.getJSONObject("data");
	    				String items =data.getString("items");
	    				Type typeOfT = new TypeToken<List<ProductBean>>() {
	    				}.getType();
	    				// The TypeToken carries the generic List<ProductBean> type to Gson, which
	    				// a plain class literal cannot express.
	    				List<ProductBean> temp = new Gson().fromJson(items,typeOfT );
	    				mData.clear();
	    				mData.addAll(temp);
	    				mCateAdapter.notifyDataSetChanged();
	    				mListAdapter.notifyDataSetChanged();
	    				// The seller is parsed before refreshSum, which returns early while
	    				// mSeller is null.
	    				String obj =data.getString("obj");
	    				mSeller =  new Gson().fromJson(obj, SellerItemBean.class);
	    				refreshSum();
	    			}else{
	    				Toast.makeText(mContext, response.getString("msg"), 0).show();
	    			}
				} catch (JSONException e) {
				}
    		}
    	});
    }
	/**
	 * Sends the cart array; on code 200 the data object is parsed into an OrderCartBean and passed
	 * to the payment screen under CART_DATA_KEY.
	 */
	private void loadOrderCart(JSONArray  pitems ){
		mLoadingDialog.show();
		AsyncHttpClientUtil.getInstance(mContext).loadOrderCart(pitems, new DefaultAsyncCallback(mContext, mLoadingDialog){
			
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject object =new JSONObject(s);
					int code =object.getInt("code");
					if(code==200){
						String data =object.getString("data");
						OrderCartBean bean =  new Gson().fromJson(data, OrderCartBean.class);
						Intent intent = AppIntent.getOrderPayActivity(mContext);
						intent.putExtra("CART_DATA_KEY", bean);
						startActivity(intent);
					}else{
	    				Toast.makeText(mContext, object.getString("msg"), 0).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		
	}
	public void refreshCart2(ProductItemBean d, int num ){    
		int position=IsInclude(d);
		if(position!=-1){
			ProductItemBean bean = itemData.get(position); 
			bean.setNum(bean.getNum()+d.getNum());
		}else{
			itemData.add(d);
		}
		
		
		for(ProductItemBean item :itemData){
			for (int i = 0; i < mData.size(); i++) {
				for (ProductItemBean bean2 : mData.get(i).getList()) {
					if(bean2.getPid()==item.getPid()){
						bean2.setNum(item.getNum());
					}
				}
			}
		}
		if(itemData.size()>0){
			cartCountTxt.setText(String.valueOf(itemData.size()));
			cartCountTxt.setVisibility(View.VISIBLE);
		}else{
			cartCountTxt.setVisibility(View.GONE);
		}
		mListAdapter.notifyDataSetChanged();
		mProCartAdapter.notifyDataSetChanged();
		
	}
	
	/**
	 * Syncs the cart and the product list after the item d already carries its new quantity. num
	 * only chooses the branch, positive for add and otherwise remove, and any stored count is
	 * taken from d.getNum(). On add a new product is appended, and an existing entry takes d's
	 * count. On remove, an entry whose count is 0 is dropped; otherwise it takes d's count. Then
	 * every product with the same pid in any category gets d's count. For example, when a minus
	 * tap brings d from 1 to 0, its entry, often d itself since add stores d, is removed.
	 */
	public void refreshCart(ProductItemBean d, int num ){    

		int position=IsInclude(d);
		if(num>0){
			if(position!=-1){
				ProductItemBean bean = itemData.get(position); 
				bean.setNum( d.getNum());
			}else{
				itemData.add(d);
				Log.i("tag", "数据源添加到容器中  ！@_@");
			}
		}else{
			if(position!=-1){
				ProductItemBean bean = itemData.get(position); 
				if(bean.getNum()==0){
					itemData.remove(position);
				}else{
					bean.setNum( d.getNum());
				}
			}
		}	
		/*同步商品列表中的数量*/
			for (int i = 0; i < mData.size(); i++) {
				if (mData.get(i).getList() == null) continue;
				for (ProductItemBean bean2 : mData.get(i).getList()) {
					if(bean2.getPid()==d.getPid()){
						bean2.setNum(d.getNum());
					}
				}
			}
		// The badge set here from the entry count is overwritten by refreshSum with totalNum,
		// since every caller runs refreshSum right after.
		if(itemData.size()>0){
			cartCountTxt.setText(String.valueOf(itemData.size()));
			cartCountTxt.setVisibility(View.VISIBLE);
		}else{
			cartCountTxt.setVisibility(View.GONE);
		}
		mListAdapter.notifyDataSetChanged();
		mProCartAdapter.notifyDataSetChanged();
		
	}
	/**
	 * Linear search by pid; returns the last matching index, or -1 when the product is not in the
	 * cart.
	 */
	public int IsInclude(ProductItemBean d){
		int position =-1;
		for (int i = 0; i < itemData.size(); i++) {
			System.out.println("不执行鉴别abc"+d.getPid()+"|"+itemData.get(i).getPid()+"|"+itemData.get(i).getNum());
			if(itemData.get(i).getPid()==d.getPid()){
				position =i;
			}
		}
		return position;
	}
    public void  refreshSum(){
    	if(mSeller==null){
    		return;
    	}
    	// The seller's minimum order amount arrives as a string and is parsed here; a non-numeric
    	// value makes Float.valueOf throw NumberFormatException.
    	float sendPrices =Float.valueOf(mSeller.getSendUpPrices());
		if(totalPrice>0.0f){
			sumTxt.setText("合计￥"+TextUtil.getScaleValue(totalPrice, 2));
			// Shortfall to the minimum order. For example, a minimum of 20 and a total of 15.5
			// leave 4.50 still needed and a disabled button; at 20 or more the button is enabled.
			float temp = sendPrices -totalPrice;
			if(temp>0f){
				submitBtn.setText("还差￥"+TextUtil.getScaleValue(temp, 2)+"起送");
				submitBtn.setEnabled(false);
				submitBtn.setBackgroundColor(Color.parseColor("#3E4347"));
			}else{
				submitBtn.setText("选好了");
				submitBtn.setEnabled(true);
				submitBtn.setBackgroundColor(Color.parseColor("#82AE33"));
			}
		}else{
			submitBtn.setText(mSeller.getSendUpPrices()+"起配送");
			submitBtn.setBackgroundColor(Color.parseColor("#3E4347"));
			sumTxt.setText("购物车是空的");
			submitBtn.setEnabled(false);
		}
		// A closed seller overrides whichever text and state were set above.
		if(mSeller.getIsOpen()==0){
			submitBtn.setText("暂不营业");
			submitBtn.setEnabled(false);
			submitBtn.setBackgroundColor(Color.parseColor("#8D8B8C"));
		}
		// The badge shows the item count totalNum, not the number of distinct products.
		if(totalNum>0){
			cartCountTxt.setText(String.valueOf(totalNum));
			cartCountTxt.setVisibility(View.VISIBLE);
		}else{
			cartCountTxt.setVisibility(View.GONE);
		}
		mListAdapter.notifyDataSetChanged();
		mProCartAdapter.notifyDataSetChanged();
	}
    /*按下back键*/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses go through the same check as the nav back button; a true result consumes
        // the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            return getMessageDialog();
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /*清除购物车*/
    private boolean getMessageDialog(){  
    	// With items in the cart, a dialog asks before leaving, confirming finishes the activity,
    	// and true is returned. With an empty cart it finishes at once and returns false, which
    	// onKeyDown passes on as its result.
    	if(itemData.size()>0){ 
    		new AlertDialog.Builder(mContext)
        	.setTitle("确定要清空购物车吗   ？")
        	.setNegativeButton("确定",
        		     new DialogInterface.OnClickListener() {
        		      public void onClick(DialogInterface dialog, int which) {
        		  		 finish();   // 确定清空购物车
        		      }

        		    }).setNeutralButton("取消", null)
                    .show();
    		return true;
		}else{
			finish();
		}
    	return false;
    }
   
}
