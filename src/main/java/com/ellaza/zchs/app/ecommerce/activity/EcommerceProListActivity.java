/*
 * Shows one seller's products in a category list beside a pinned-header product list, and keeps
 * the quantities the user picks in the local cart database. onCreate gets the cart handler,
 * initViews builds both adapters over the shared mData list, and initDatas reads the seller id and
 * minimum order amount from the intent before loadData fetches products and seller info. Every
 * cart change ends in updateCartNum, which counts only this seller's cart rows and refreshes the
 * badge, total and submit button. onResume brings item quantities back in line with the cart after
 * other screens have changed it. Submitting sends this seller's pid/num pairs as JSON to the order
 * screen, or opens login when no uid is set.
 */
package com.ellaza.zchs.app.ecommerce.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zchs.app.MyApp;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.bean.CartItemBean;
import com.ellaza.zchs.app.bean.ProductBean;
import com.ellaza.zchs.app.bean.SellerItemBean;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.database.CartHandler;
import com.ellaza.zchs.app.database.DBManager;
import com.ellaza.zchs.app.dialog.LoadingDialog;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.order.adapter.ProductCateAdapter;
import com.ellaza.zchs.app.order.adapter.ProductListAdapter;
import com.ellaza.zchs.app.util.AnimationUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;

@SuppressLint("NewApi") 
public class EcommerceProListActivity extends BaseActivity {
	
	private LoadingDialog  mLoadingDialog;
	/**
	 * Cart storage can hold rows from several sellers, so every read here filters rows by sid.
	 */
	private CartHandler CartDB;
	
	private TextView sumTxt;
	private TextView submitBtn;
	private TextView cartNumTxt;
	private ImageView cartImg;
	private RelativeLayout cartBtn;
	private ProductCateAdapter mCateAdapter;
	private ProductListAdapter mListAdapter;
	private PinnedHeaderListView dataListView;
	/**
	 * Both adapters are built from this one list; loadData refills it in place with clear and
	 * addAll.
	 */
	private List<ProductBean> mData;
	/**
	 * Null until loadData succeeds, which is why onResume checks it before updating the cart
	 * display.
	 */
	private SellerItemBean mSeller;
	private int sid;
	/**
	 * Minimum total needed to order; starts from the KEY_SENDUP extra and is replaced by the
	 * seller's own value after loading.
	 */
	private float pricesSendUp; 
	
	/**
	 * Intent extra keys for the seller id and minimum order amount; KEY_SID is also reused when
	 * opening the seller detail screen.
	 */
	public static final String KEY_SID = "KEY_SID";
	public static final String KEY_SENDUP = "KEY_SENDUP";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_marcket_product_list);
	    CartDB = DBManager.getInstance(mContext).getCartHandler();
		initNav("商品列表");
		
		initNavHeader(); 
		initViews();
		// Must run after initViews, because loadData shows mLoadingDialog and updates views that
		// initViews creates.
		initDatas();
	}

	@Override
	protected void initViews() {
		
		mLoadingDialog = new LoadingDialog(mContext);
		TextView rightBtn = (TextView) findViewById(R.id.rightBtn);
		rightBtn.setText("商家详情");
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent Intent = AppIntent.getMarcketItemActivity(mContext);
				Intent.putExtra(KEY_SID , sid );
				startActivity(Intent);
			}
		});
				
		sumTxt = (TextView) findViewById(R.id.TextView_sum);
		submitBtn = (TextView) findViewById(R.id.Btn_submit);
		cartNumTxt = (TextView) findViewById(R.id.TextView_cart_count);
		cartImg = (ImageView) findViewById(R.id.cartImg);
		cartBtn = (RelativeLayout) findViewById(R.id.Btn_cart);
		cartBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = AppIntent.getEcommerceProCartActivity(mContext);
				startActivity(intent);
			}
		});
		
		ListView cateListView = (ListView)  findViewById(R.id.ListView_proCate);
		mData = new ArrayList<ProductBean>();
		mCateAdapter = new ProductCateAdapter(mContext, mData);
		cateListView.setAdapter(mCateAdapter);
		
		dataListView = (PinnedHeaderListView) findViewById(R.id.ListView_proList);
		mListAdapter = new ProductListAdapter(mContext, mData);
		dataListView.setAdapter(mListAdapter);
		
		/*********  监听 *********/
		cateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mCateAdapter.setCurrentSelIndex(position);
				mCateAdapter.notifyDataSetChanged();
				// The product list has one header row per category followed by its items, so a
				// category starts after the size plus one rows of each earlier category; with
				// categories of 3 and 5 items, tapping the third gives (3+1)+(5+1) = 10.
				int selection = 0;
				for(int i=0; i<position; i++){
					List<ProductBean.ProductItemBean> data = mData.get(i).getList();
					selection += (data == null ? 0 : data.size()) + 1;
				}
				dataListView.setSelection(selection);
			}
		});
		
		// Scrolling the product list into a new section moves the category highlight to match.
		dataListView.setOnSectionItemSelectListener(new PinnedHeaderListView.OnSectionItemSelectListener() {
			@Override
			public void onSectionSelect(int section) {
				mCateAdapter.setCurrentSelIndex(section);
				mCateAdapter.notifyDataSetChanged();
			}
		});
		
		mListAdapter.setOnProductItemClickListener(new ProductListAdapter.OnProductItemClickListener() {
			@Override
			public void onItem(int gp, int cp, final ProductBean.ProductItemBean d) {
				//跳转到详情页
				Intent intent = AppIntent.getMarcketProDetailActivity(mContext);
				// The detail screen gets the pid, seller id and name, minimum amount and the item
				// itself.
				intent.putExtra("PID_KEY" , d.getPid() );
				
				intent.putExtra("SID_KEY" , sid );
				intent.putExtra("SNAME_KEY" , mSeller.getSname() );
				
				intent.putExtra("SENDUP_PRICES" , pricesSendUp );
				
				intent.putExtra("PRO_ITEM" , d );
				startActivity(intent);
			}
			

			@Override
			public void onAdd(int gp, int cp, final ProductBean.ProductItemBean d , int position , View Img) {
				// Copies d's quantity onto every entry in mData with the same pid.
				updateItemData(d);//更新item数量
				
				CartItemBean cib = new CartItemBean();
				cib.setId(d.getPid());
				cib.setImg(d.getImgMini());
				cib.setNum(d.getNum());
				cib.setPrice(String.valueOf(d.getPrice()));
				cib.setSellerId(mSeller.getSid());
				cib.setSellerName(mSeller.getSname());
				cib.setTitle(d.getTitle());
				cib.setSendUpPrices(String.valueOf(pricesSendUp));
				
				// An existing cart row for this pid is overwritten with the new quantity;
				// otherwise a new row is inserted.
				if(CartDB.isExist(d.getPid())){
					CartDB.updateCartItem(cib);
				}else{
					CartDB.addCartItem(cib);
				}
				updateCartNum();
				
				// A red dot view is animated from the tapped item's image to the cart icon over
				// 400.
				ImageView TrakView = new ImageView(mContext);
				TrakView.setImageResource(R.drawable.red_round);//小红点
				AnimationUtil.setDisplacementAnim((Activity) mContext, Img , cartImg, TrakView , 400 , AnimationUtil.DisplacementDirection.lEFT);
				
				mListAdapter.notifyDataSetChanged();
			}

			@Override
			public void onMinus(int gp, int cp, final ProductBean.ProductItemBean d , int position , View Img) {
				updateItemData(d);//更新item数量
				// Above zero the cart row is only rewritten if it already exists, so minus never
				// inserts a row; at zero the row is deleted.
				if(d.getNum() > 0){
					
					if(CartDB.isExist(d.getPid())){
						CartItemBean cib = new CartItemBean();
						cib.setId(d.getPid());
						cib.setImg(d.getImgMini());
						cib.setNum(d.getNum());
						cib.setPrice(String.valueOf(d.getPrice()));
						
						cib.setSellerId(mSeller.getSid());
						cib.setSellerName(mSeller.getSname());
						cib.setTitle(d.getTitle());
						cib.setSendUpPrices(String.valueOf(pricesSendUp));
						
						CartDB.updateCartItem(cib);
					}
					
				}else{
					
					if(CartDB.isExist(d.getPid())){
						CartDB.delCartItem(d.getPid());
					}
					
				}
				updateCartNum();
				mListAdapter.notifyDataSetChanged();
			}
		});
		

		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Counts only this seller's units; with none the tap does nothing.
				int count = 0;
				List<CartItemBean> cartList = CartDB.getCart();
				for(CartItemBean cib : cartList){
					if(sid == cib.getSellerId()){
						count += cib.getNum();
					}
				}
				
				if(count > 0){//数量大于0
					// A null uid opens login instead, leaving the cart as it is.
					if(MyApp.uid == null){
						Intent intent = AppIntent.getLoginActivity(mContext);
						startActivity(intent);
					}else{
						
						String info_cart = createJsonString();
						Intent intent = AppIntent.getMarcketPreSubmitOrderActivity(mContext);
						intent.putExtra("ORDER_ITEMS" , info_cart );
						intent.putExtra("SID_KEY" , sid );
						intent.putExtra("SENDUP_PRICES" , pricesSendUp);
						startActivity(intent);
						
					}
				}
				
			}
		});
		
	}
	
	
	/**
	 * Builds the order JSON array by hand from this seller's cart rows, for example
	 * [{"pid":5,"num":2},{"pid":7,"num":1}]; returns an empty string when the seller has no rows.
	 */
	private String createJsonString(){
		String info_cart = "";
		List<ItemInfo> mList = new ArrayList<EcommerceProListActivity.ItemInfo>();
		List<CartItemBean> cartList = CartDB.getCart();
		for(CartItemBean cib : cartList){
			if(sid == cib.getSellerId()){
				ItemInfo info = new ItemInfo();
				info.setPid(cib.getId());
				info.setNum(cib.getNum());
				mList.add(info);
			}
		}
		if(mList.size() > 0){
			info_cart = "[";
			for(ItemInfo cinfo : mList){
				info_cart += new Gson().toJson(cinfo) +",";
			}
			// Drops the trailing comma left after the last element.
			info_cart = info_cart.substring(0, info_cart.lastIndexOf(","));
			info_cart += "]";
		}
		return info_cart;
	}
	
	@Override
	protected void initDatas() {
		// Falls back to -1 when no seller id was passed, and to a minimum of 0.
		sid = getIntent().getIntExtra(KEY_SID, -1);
		pricesSendUp = getIntent().getFloatExtra(KEY_SENDUP, 0);
		loadData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if(mSeller != null){
			updateCartNum();
		}
		
		// Once products are loaded, quantities are re-read from the cart: items found there take
		// the cart's count and the rest are set to 0, or all are set to 0 when the cart is empty.
		if(mData.size()>0){
			List<CartItemBean> cartList = CartDB.getCart();
			if(cartList.size() >0){
				dealWithCart(mData);
			}else{
				clearToNormal(mData);
			}
			mListAdapter.notifyDataSetChanged();
		}
		
	}

	private void loadData() {
		mLoadingDialog.show();
		// The callback is given mLoadingDialog, and onSuccess calls super first before parsing the
		// body.
		AsyncHttpClientUtil.getInstance(mContext).loadMarcketProducts(sid, new DefaultAsyncCallback(mContext, mLoadingDialog) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				
				try {
					JSONObject response = new JSONObject(s);
					// Only code 200 is treated as success; any other code shows the server's msg.
					if(response.getInt("code")==200){
						JSONObject data = response.getJSONObject("data");
						
						String items = data.getString("items");
						Type typeOfT = new TypeToken<List<ProductBean>>() { }.getType();
						List<ProductBean> temp = new Gson().fromJson(items, typeOfT);
						mData.clear();
						
						//处理已存在购物车的数据
						for(ProductBean pb : temp){
							List<ProductBean.ProductItemBean> pbitemlist = pb.getList();
							if(pbitemlist == null) continue;
							for(int i=0; i< pbitemlist.size(); i++){
								ProductBean.ProductItemBean pbitem = pbitemlist.get(i);
								
								if(CartDB.isExist(pbitem.getPid())){
									CartItemBean cib = CartDB.getCartItem(pbitem.getPid());
									pbitem.setNum(cib.getNum());
								}
							}
						}
						// Items are added only after their quantities are set, then both adapters
						// are refreshed.
						mData.addAll(temp);
						
						mCateAdapter.notifyDataSetChanged();
						mListAdapter.notifyDataSetChanged();
						
						/*********  商家数据  **********/
						
						String obj = data.getString("obj");
						mSeller = new Gson().fromJson(obj, SellerItemBean.class); //获取商家信息
						
						System.out.println("pricesSendUp:"+pricesSendUp);
						// From here on the seller's own minimum replaces the value passed in the
						// intent.
						pricesSendUp = Float.parseFloat(mSeller.getSendUpPrices());
						
						// Runs after mSeller is set, so the total is checked against the seller's
						// minimum.
						updateCartNum();
					}else{
						Toast.makeText(mContext, response.getString("msg") , Toast.LENGTH_SHORT ).show();
					}
				} catch (JSONException e) {
				}
				
				
			}
		});
	}
	
	/**
	 * 更新购物车数量
	 */
	private void updateCartNum(){
		// Sums units across this seller's cart rows; above zero it shows the badge and the total,
		// otherwise it hides the badge, shows the empty-cart text and greys the button.
		int count = 0;
		List<CartItemBean> cartList = CartDB.getCart();
		for(CartItemBean cib : cartList){
			if(sid == cib.getSellerId()){
				count += cib.getNum();
			}
		}
		
		if(count > 0){
			cartNumTxt.setText(String.valueOf(count));
			cartNumTxt.setVisibility(View.VISIBLE);
			updateTotalPrice(cartList);
		}else{
			cartNumTxt.setVisibility(View.GONE);
			sumTxt.setText("购物车是空的");
			submitBtn.setBackgroundColor(Color.parseColor("#3E4347"));
			submitBtn.setText("请选商品");
		}
	}
	
	/**
	 * 更新价格
	 */
	private void updateTotalPrice(List<CartItemBean> list){
		// Total is each row's price string parsed to float times its quantity, for this seller
		// only; two units at 12.5 with a minimum of 30 give 25 and a button reading 还差5元起送.
		float total = 0;
		
		for(CartItemBean cib : list){
			if(sid == cib.getSellerId() ){
				total += Float.parseFloat(cib.getPrice()) * cib.getNum();
			}
		}
		
		sumTxt.setText("合计￥"+BigFormatJud(total));
		sumTxt.setVisibility(View.VISIBLE);
		
		System.out.println("pricesSendUp2:"+pricesSendUp);
		
		// The button turns red once the total reaches the minimum, else stays grey and shows the
		// shortfall.
		if(total >= pricesSendUp ){
			submitBtn.setText("选好了");
			submitBtn.setBackgroundColor(Color.parseColor("#d31030"));
		}else{
			submitBtn.setText("还差"+ BigFormatJud(pricesSendUp - total) +"元起送");
			submitBtn.setBackgroundColor(Color.parseColor("#3E4347"));
		} 
		
	}

	/**
	 *  处理已存在购物车的数据
	 * @param data
	 */
	private void dealWithCart(List<ProductBean> data) {
		// Items in the cart take the cart's count; any others with a count above zero are reset to
		// 0.
		for(ProductBean pb : data){
			List<ProductBean.ProductItemBean> pbitemlist = pb.getList();
			if(pbitemlist == null) continue;
			for(int i=0; i< pbitemlist.size(); i++){
				ProductBean.ProductItemBean pbitem = pbitemlist.get(i);
				
				if(CartDB.isExist(pbitem.getPid())){
					CartItemBean cib = CartDB.getCartItem(pbitem.getPid());
					pbitem.setNum(cib.getNum());
				}else{
					if(pbitem.getNum()>0){
						pbitem.setNum(0);
					}
				}
			}
		}
	}
	
	/**
	 * Used when the cart is empty, so every item's quantity goes back to 0.
	 */
	private void clearToNormal(List<ProductBean> data) {
		for(ProductBean pb : data){
			List<ProductBean.ProductItemBean> pbitemlist = pb.getList();
			if(pbitemlist == null) continue;
			for(int i=0; i< pbitemlist.size(); i++){
				ProductBean.ProductItemBean pbitem = pbitemlist.get(i);
				
				if(pbitem.getNum()>0){
					pbitem.setNum(0);
				}
				
			}
		}
	}
	
	/**
	 * 更新item 数量
	 * @param d
	 */
	private void updateItemData(ProductBean.ProductItemBean d) {
		// Walks every category, so a pid listed in more than one category gets the new quantity in
		// each.
		for(ProductBean pb : mData){
			List<ProductBean.ProductItemBean> pbitemlist = pb.getList();
			if(pbitemlist == null) continue;
			for(int i=0; i< pbitemlist.size(); i++){
				ProductBean.ProductItemBean pbitem = pbitemlist.get(i);
				if(pbitem.getPid() == d.getPid()){
					pbitem.setNum(d.getNum());
				}
			}
		}
	}

	/***********************  Json JavaBean  ***********************/

	/**
	 *  订单 json
	 */
	class ItemInfo{
		/**
		 * Gson writes these field names as the JSON keys pid and num in createJsonString, so
		 * renaming them changes the order payload.
		 */
		private int pid;
		private int num;

		public void setPid(int pid) {
			this.pid=pid;
		}
		
		public int getPid() {
			return pid;
		}
		
		public void setNum(int num) {
			this.num=num;
		}
		
		public int getNum() {
			return num;
		}
	}	
	
	/**
	 *  取数点后两位
	 */
	private String BigFormatJud(Object obj) {
		// The pattern keeps at most two decimals and drops trailing zeros: 12.5 gives "12.5", 30.0
		// gives "30" and 3.456 gives "3.46".
		DecimalFormat df = new DecimalFormat("#.##");
		return df.format(obj);
	}
	
}
