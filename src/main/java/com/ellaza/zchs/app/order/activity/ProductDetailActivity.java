/*
 * Shows one product's details, fetched by its pid, and lets the user add it or recommended items
 * to a cart that belongs to the ProductListActivity instance found through the activity manager.
 * Every add, minus or clear edits that activity's itemData, totalPrice and totalNum directly;
 * refreshSum then redraws the total, the count badge and the submit button against the seller's
 * minimum order price. Each resume resets state, starts the list refresh and reads the pid and
 * open flag from the intent before requesting the details. Submitting sends the cart's pid and num
 * pairs and opens the payment screen with the returned cart.
 */
package com.ellaza.zchs.app.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zchs.app.MyApp;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.bean.HotSellerBean;
import com.ellaza.zchs.app.bean.OrderCartBean;
import com.ellaza.zchs.app.bean.ProductBean;
import com.ellaza.zchs.app.bean.ProductOrderDetailBean;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.dialog.LoadingDialog;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.order.adapter.ProCartAdapter;
import com.ellaza.zchs.app.order.adapter.ProductDetailAdapter;
import com.ellaza.zchs.app.util.AnimationUtil;
import com.ellaza.zchs.app.util.TextUtil;
import com.ellaza.zchs.app.widget.xlistview.XListView;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详细页
 */
public class ProductDetailActivity extends BaseActivity {
	/**商品pid key*/
	public static final String PID_KEY="PID_KEY";
	/**控制去购买按钮是否可用*/
	public static final String ISOPEN="ISOPEN";
	/**购物车view*/
	private View proConView;
	/**
	 * Whether the cart panel proConView is shown; flipped by each tap on the cart icon.
	 */
	private boolean isShowPro;
	private ImageView cartImg;
	private TextView sumTxt,submitBtn,cartCountTxt;
	/**
	 * Owner of the shared cart. It must already be registered with the activity manager, because
	 * initViews dereferences it without a null check.
	 */
	private ProductListActivity activity;
	private XListView xlistview;
	private ProductDetailAdapter mAdapter;
	/**是否打烊状态0为停止营业*/
	private int isOpen;
	/**
	 * Passed to onComplete when a request ends; firstLoad sets it to 0, and at 0 the request start
	 * waits one second.
	 */
	private int state;
	/**
	 * Product id from the intent, or -1 when the extra is absent.
	 */
	private int pid;
	/**
	 * Created once and kept; doRes copies new fields into it, so the adapter, built on this same
	 * object, sees them.
	 */
	private ProductOrderDetailBean mData;
	private LoadingDialog mLoadingDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_product_detail);
		initNav("商品详情");
		initNavHeader();
		initViews();
	}

	@Override
	protected void initViews() {
		mLoadingDialog=new LoadingDialog(mContext);
		mData=new ProductOrderDetailBean();
		mAdapter=new ProductDetailAdapter(mData,mContext);
		xlistview=(XListView) findViewById(R.id.xlistview);
		activity=(ProductListActivity) mActivityManger.getActivity(ProductListActivity.class);
		xlistview.setAdapter(mAdapter);
		xlistview.setPullLoadEnable(false);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				loadData();
			}
			
			@Override
			public void onLoadMore() {
			}
		});
		// One item object shared by every onAdd tap on the main product, so its num keeps growing
		// for the life of this screen: three taps give num 3.
		final ProductBean.ProductItemBean bean=new ProductBean().new ProductItemBean();
		mAdapter.OnProductDetailListener(new ProductDetailAdapter.OnProductDetailListener() {
			@Override
			public void onSellerHome(int id) {
				Intent intent = AppIntent.getProductListActivity(mContext);
				intent.putExtra("KEY_SID", id);
				startActivity(intent);
			}
			@Override
			public void onAdd(View Img) {
				// Adding is ignored while isOpen is 0, which is also the default when the intent
				// has no ISOPEN extra.
				if (mData!=null&&isOpen!=0) {
					// The detail price is a string, parsed per tap; price "12.5" tapped twice adds
					// 25 to totalPrice and 2 to totalNum.
					float temp=Float.parseFloat(mData.getObj().getPrice());
					activity.totalPrice+=temp;
					activity.totalNum++;
					bean.setPid(mData.getObj().getPid());
					bean.setPrice(temp);
					bean.setTitle(mData.getObj().getTitle());
					bean.setNum(bean.getNum()+1);
					activity.refreshCart(bean, 1);
					activity.refreshSum();
					refreshSum();
					//初始化红点图标
					final ImageView TrakView=new ImageView(mContext);
					TrakView.setImageResource(R.drawable.red_round);
					// Animates a red dot from the tapped image to the cart icon, with 400 passed
					// as the duration argument.
					AnimationUtil.setDisplacementAnim((Activity)mContext, Img, cartImg, TrakView, 400, AnimationUtil.DisplacementDirection.lEFT);
				}
			}
			@Override
			public void onSellerItem(HotSellerBean.SellerItemBean bean) {
				// Opens another detail screen for the recommended item and forwards the current
				// open flag.
				Intent intent = AppIntent.getProductDetailActivity(activity);
				intent.putExtra(PID_KEY, bean.getPid());
				intent.putExtra(ISOPEN, isOpen);
				startActivity(intent);
			}
			@Override
			public void onSellerAdd(HotSellerBean.SellerItemBean SellerBean,ImageView Img) {
				if (isOpen!=0) {
					// A probe carrying only the pid, so IsInclude can report the index of a
					// matching cart entry, or -1 when there is none.
					ProductBean.ProductItemBean itemBean=new ProductBean().new ProductItemBean();
					itemBean.setPid(SellerBean.getPid());
					int position=activity.IsInclude(itemBean);
					if(position!=-1){//已经包含了直接取出修改数量
						// When the product is already in the cart, the existing entry is reused so
						// its num goes up instead of a second entry being added.
						itemBean=activity.itemData.get(position);
					}
					float temp=SellerBean.getPrice();
					activity.totalPrice+=temp;
					activity.totalNum++;
					itemBean.setPrice(temp);
					itemBean.setTitle(SellerBean.getTitle());
					itemBean.setNum(itemBean.getNum()+1);
					activity.refreshCart(itemBean, 1);
					refreshSum();
					//初始化红点图标
					final ImageView TrakView=new ImageView(mContext);
					TrakView.setImageResource(R.drawable.red_round);
					AnimationUtil.setDisplacementAnim((Activity)mContext, Img, cartImg, TrakView, 400, AnimationUtil.DisplacementDirection.lEFT);
				}
			}
		});
		proConView=findViewById(R.id.pro_conView);
		ListView proListView=(ListView) findViewById(R.id.ListView_pro);
		proListView.setAdapter(activity.mProCartAdapter);
		// Registers this screen's handlers on the shared cart adapter, so plus and minus on cart
		// rows update the list screen's totals and this screen's views.
		activity.mProCartAdapter.setOnProductItemClickListener(new ProCartAdapter.OnProCartItemClickListener() {
			@Override
			public void onMinus(ProductBean.ProductItemBean d) {
				// Reverses one add: one unit price and one count are removed, and refreshCart gets
				// a delta of -1.
				float temp=d.getPrice();
				activity.totalPrice-=temp;
				activity.totalNum--;
				activity.refreshCart(d, -1);
				activity.refreshSum();
				refreshSum();
			}
			@Override
			public void onAdd(ProductBean.ProductItemBean d,ImageView Img) {
				float temp = d.getPrice();
				activity.totalPrice+=temp;
				activity.totalNum++;
				activity.refreshCart(d, 1);
				activity.refreshSum();
				refreshSum();
				//初始化红点图标
				final ImageView TrakView=new ImageView(mContext);
				TrakView.setImageResource(R.drawable.red_round);
				AnimationUtil.setDisplacementAnim((Activity)mContext, Img, cartImg, TrakView, 400, AnimationUtil.DisplacementDirection.lEFT);
			}
		});
		findViewById(R.id.cartImg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isShowPro=!isShowPro;
				AnimationUtil.toggleEmptyView(proConView, isShowPro);				
			}
		});
		proConView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AnimationUtil.toggleEmptyView(proConView, false);
			}
		});
		cartImg=(ImageView) findViewById(R.id.cartImg);
		cartImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isShowPro=!isShowPro;
				AnimationUtil.toggleEmptyView(proConView, isShowPro);
			}
		});
		findViewById(R.id.clearCartTxt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nums are zeroed before the list is cleared, so item objects still referenced
				// elsewhere, such as reused entries, start from zero if added again.
				for(ProductBean.ProductItemBean bean:activity.itemData){//清完之前先还原
					bean.setNum(0);
				}
				activity.itemData.clear();
				activity.totalPrice=0;
				activity.totalNum=0;
				activity.refreshSum();
				refreshSum();
			}
		});
		findViewById(R.id.clearCartCon).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for(ProductBean.ProductItemBean bean:activity.itemData){//清完之前先还原
					bean.setNum(0);
				}
				activity.itemData.clear();
				activity.totalPrice=0;
				activity.totalNum=0;
				activity.refreshSum();
				refreshSum();
			}
		});
		sumTxt=(TextView) findViewById(R.id.TextView_sum);
		submitBtn=(TextView) findViewById(R.id.Btn_submit);
		cartCountTxt=(TextView) findViewById(R.id.TextView_cart_count);
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty uid means no login, so the login screen opens and the cart is not sent.
				if (TextUtils.isEmpty(MyApp.uid)) {
					Intent intent = AppIntent.getLoginActivity(mContext);
					startActivity(intent);
				}else{
					// Builds one {"pid","num"} object per cart entry. A JSONException is ignored,
					// and the object is still added, possibly missing fields.
					JSONArray array=new JSONArray();
					for(ProductBean.ProductItemBean bean:activity.itemData){
						JSONObject object=new JSONObject();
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
	}

	@Override
	protected void initDatas() {
		pid=getIntent().getIntExtra(PID_KEY, -1);
		// A missing extra gives 0, which refreshSum treats as closed.
		isOpen=getIntent().getIntExtra(ISOPEN, 0);
		loadData();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the details and the cart views are reloaded after returning
		// from another screen.
		firstLoad();
	}
	/**第一次加载数据*/
	private void firstLoad() {
		state=0;
		xlistview.fisrtRefresh();
		initDatas();
	}
	/**刷新选菜计算*/
	public void refreshSum(){
		// The minimum order price arrives as a string; Float.valueOf throws NumberFormatException
		// if it is not numeric.
		float sendPrices = Float.valueOf(activity.mSeller.getSendUpPrices());
		if(activity.totalPrice>0){
			sumTxt.setText("合计￥"+TextUtil.getScaleValue(activity.totalPrice,2));
			// Shortfall to the minimum. With minimum 20 and total 15.5 it is 4.5, so the button
			// shows the gap and stays disabled; a total of 20 gives 0 and enables it.
			float temp=sendPrices-activity.totalPrice;
			if(temp>0){
				submitBtn.setText("还差￥"+TextUtil.getScaleValue(temp,2)+"起送");
				submitBtn.setBackgroundColor(Color.parseColor("#3E4347"));
				submitBtn.setEnabled(false);
			}else{
				submitBtn.setText("选好了");
				submitBtn.setBackgroundColor(Color.parseColor("#82AE33"));
				submitBtn.setEnabled(true);
			}
		}else{
			submitBtn.setText(activity.mSeller.getSendUpPrices()+"起配送");
			submitBtn.setBackgroundColor(Color.parseColor("#3E4347"));
			sumTxt.setText("购物车是空的");
			submitBtn.setEnabled(false);
		}
		// Checked last, so the closed state overrides whatever text and enabled state were set
		// above.
		if(isOpen==0){
			submitBtn.setText("暂不营业");
			submitBtn.setEnabled(false);
			submitBtn.setBackgroundColor(Color.parseColor("#8D8B8C"));
		}
		int cnt = activity.totalNum;
		if(cnt>0){
			cartCountTxt.setText(String.valueOf(cnt));
			cartCountTxt.setVisibility(View.VISIBLE);
		}else{
			cartCountTxt.setVisibility(View.GONE);
		}
		
		// Makes the cart rows show the new nums after any change.
		activity.mProCartAdapter.notifyDataSetChanged();
	}
	private void loadData() {
		AsyncHttpClientUtil.getInstance(mContext)
		.loadEatProductsDetail(pid, new DefaultAsyncCallback(mContext){
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				doRes(s);
			}
			@Override
			public void onFail(int code, String s) {
				super.onFail(code, s);
				// Ends the list's refresh state even when the request fails.
				onComplete(xlistview, state);
			}
			@Override
			public void sendStartMessage() {
				super.sendStartMessage();
				// With state 0, the thread running this start hook waits one second before the
				// request goes on.
				if(state==0){//加个睡眠
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	/**处理返回数据*/
	private void doRes(String s) {
		try {
			JSONObject res=new JSONObject(s);
			if(res.getInt("code")==200){
				JSONObject data = res.getJSONObject("data");
				// Parsed into a temporary bean, then copied field by field into mData, the object
				// the adapter holds.
				ProductOrderDetailBean  temp= new  Gson().fromJson(data.toString(), ProductOrderDetailBean.class);
				mData.setImgList(temp.getImgList());
				mData.setObj(temp.getObj());
				mData.setRecomList(temp.getRecomList());
				mAdapter.notifyDataSetChanged();
			}else{
				String msg = res.getString("msg");
				// For a code other than 200, a toast is shown only when msg is not empty.
				if (msg.length()!=0) {
					Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
				}
			}
		} catch (JSONException e) {
		} finally {
			// Runs in finally, so the refresh state ends and the totals are redrawn on success, on
			// an error code and on a parse failure.
			onComplete(xlistview, state);
			refreshSum();
		}
	}
	/**加载订单商品*/
	private void loadOrderCart(JSONArray pitems){
		// The dialog is also passed to the callback.
		mLoadingDialog.show();
		AsyncHttpClientUtil.getInstance(mContext)
		.loadOrderCart(pitems, new DefaultAsyncCallback(mContext,mLoadingDialog) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject object=new JSONObject(s);
					if (object.getInt("code")==200) {
						String data = object.getString("data");
						OrderCartBean bean = new Gson().fromJson(data, OrderCartBean.class);
						Intent intent = AppIntent.getOrderPayActivity(mContext);
						intent.putExtra("CART_DATA_KEY", bean);
						startActivity(intent);
					}else {
						// If msg is missing, getString throws and the exception is only printed.
						Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
