/*
 * Shows one seller's storefront: a banner, a header with the seller's details, grouped hot items
 * with plus/minus cart buttons, and a footer with the cart count, total and submit button.
 * onCreate calls initDatas, which wires the list and starts loadData; only a successful response
 * fills mData and mIData and then calls initViews, so every view that reads mData is bound after
 * the network reply. The cart lives in the local CartHandler database and is keyed by seller sid;
 * onReshDB rebuilds Count and TotalPrice from it and copies the stored quantities into the item
 * beans. Plus/minus taps write to the database through onCartOption and adjust the totals through
 * RefreshStatus. Submit sends the cart to the pre-order endpoint and opens the pay screen with the
 * reply.
 */
package com.ellaza.zchs.app.ecommerce.trophy.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zchs.app.MyApp;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.bean.CartItemBean;
import com.ellaza.zchs.app.bean.EcomCartBean;
import com.ellaza.zchs.app.bean.TSellerHotBean;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.database.CartHandler;
import com.ellaza.zchs.app.database.DBManager;
import com.ellaza.zchs.app.dialog.LoadingDialog;
import com.ellaza.zchs.app.ecommerce.trophy.adapter.HotItemAdapter;
import com.ellaza.zchs.app.ecommerce.trophy.adapter.TSellerHotAdapter;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.util.AnimationUtil;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.ellaza.zchs.app.util.TextUtil;
import com.ellaza.zchs.app.widget.imgrollview.ImgRollView;
import com.ellaza.zchs.app.widget.noscrollgridview.NoScrollGridView;
import com.ellaza.zchs.app.widget.noscrollgridview.NoScrollListView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TSellerHotActivity extends BaseActivity {

	/**
	 * Intent extra keys; TSellerListActivity uses them to pass the seller id as a String and the
	 * open flag as an int.
	 */
	public final static String SID_KEY = "SID_KEY";
	public final static String IS_OPEN = "IS_OPEN";

	
	private TSellerHotAdapter mAdapter;
	/**
	 * Item groups shown by mAdapter; loadData refills this same list instance, so it must never be
	 * reassigned after the adapter is built.
	 */
	private List<TSellerHotBean.ItemsBean> mIData;
	/**
	 * Parsed response for the seller; stays null until loadData succeeds, and initViews and the
	 * click handlers assume it is set.
	 */
	private TSellerHotBean mData;
	
	private LoadingDialog mLoadingDialog;
	/**
	 * Cart quantity and total for this seller; onReshDB recomputes them from the database, and
	 * RefreshStatus steps them by one item's price.
	 */
	private int Count;
	private float TotalPrice;
	/**
	 * Minimum order amount taken from the seller object; it is 0 until initViews reads it.
	 */
	private float SendPrice;
	private CartHandler mCartHandler;
	private String sid;
	
	//=====================界面控件===========================
	private ImageView cartImg;
	private TextView CartCount;
	private TextView TextView_sum;
	private TextView Btn_submit;
	
	/**
	 * 1 when the extra is absent; passed to the adapter and on to the product detail screen.
	 */
	private int isOpen;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ecom_hot_tseller);
		initNavHeader();
		
		initDatas();
	}

	@Override
	protected void initDatas() {
		mLoadingDialog = new LoadingDialog(mContext);
		
		mCartHandler=DBManager.getInstance(mContext).getCartHandler();
		
		sid=getIntent().getStringExtra(SID_KEY);
		// Defaults to 1 when the caller did not pass IS_OPEN.
		isOpen=getIntent().getIntExtra(IS_OPEN, 1);
		mIData=new ArrayList<TSellerHotBean.ItemsBean>();
		
		cartImg=(ImageView) findViewById(R.id.cartImg);
		CartCount=(TextView) findViewById(R.id.TextView_cart_count);
		TextView_sum=(TextView) findViewById(R.id.TextView_sum);
		Btn_submit=(TextView) findViewById(R.id.Btn_submit);
		NoScrollListView listView=(NoScrollListView) findViewById(R.id.NoScrollListView);
		mAdapter=new TSellerHotAdapter(mIData, mContext);
		mAdapter.setShopOpen(isOpen);
		listView.setAdapter(mAdapter);
		// The dialog is handed to the load callback, which gets it before any data is shown.
		mLoadingDialog.show();
		loadData();
	}

	
	@Override
	protected void initViews() {
		findViewById(R.id.Nav_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView)findViewById(R.id.Nav_title)).setText(mData.getObj().getSname());
		//=======================更新购物车数据=====================
		onReshDB();
		
		final int w = ScreenUtil.getScreenWidth(mContext);
		//=======================广告位===============================
		if (mData.getAdvertList()!=null){
			List<String> temp = new ArrayList<String>();
			for (TSellerHotBean.AdvertListBean bean : mData.getAdvertList()) {
				temp.add(bean.getImg());
			}
			ImgRollView imgRollView = (ImgRollView) findViewById(R.id.ImgRollView);
			// Banner height keeps a 360:100 ratio to the screen width, e.g. 1080 px wide gives 300
			// px high.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, w * 100 / 360);
			imgRollView.setLayoutParams(params);
			imgRollView.updateData(temp);
			// An empty advert list hides the banner even though it was laid out.
			imgRollView.setVisibility(temp.size()>0?View.VISIBLE: View.GONE);
			imgRollView.setOnItemClickLisener(new ImgRollView.OnItemClickLisener() {
				@Override
				public void onItemClick(int position) {
					// The position indexes the same advert list the image URLs were collected
					// from, so the link lines up with the image tapped.
					String url = mData.getAdvertList().get(position).getLink();
					if (!TextUtil.isEmpty(url)) {
						Intent intent = AppIntent.getInnerWebActivity(mContext);
						intent.putExtra("KEY_URL", url);
						startActivity(intent);
					}
				}
			});
		}
		//======================头部 商家===========================
		if (mData.getObj()!=null) {
			final int marginpx = ScreenUtil.getPixel(mContext, 10);
			TSellerHotBean.ObjBean mObj=mData.getObj();
			ImageView ImgIcon=(ImageView) findViewById(R.id.ImgIcon);
			// Square logo at 100/550 of the screen width, e.g. 1080 px gives 196 px after integer
			// division.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w * 100/ 550, w * 100/ 550);
			params.setMargins(marginpx,marginpx,marginpx,marginpx);
			ImgIcon.setLayoutParams(params);
			ImageLoader.getInstance().displayImage(mObj.getLogo(),ImgIcon);
			ImgIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
			
			TextView TitleTxt=(TextView) findViewById(R.id.TitleTxt);
			TitleTxt.setText(mObj.getSname());
			
			TextView ServiceTime=(TextView) findViewById(R.id.ServiceTime);
			ServiceTime.setText("服务时间 ："+mObj.getTime());
			
			SendPrice = mData.getObj().getSendUpPrices();
			// Runs the sync again now that SendPrice holds the real minimum, so the button text
			// and enabled state use it; the earlier call ran with the previous value.
			onReshDB();
			///==============================更多
			findViewById(R.id.MoreBtn).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent =AppIntent.getTSellerCateActivity(mContext);
					intent.putExtra("SID_KEY", sid);
					intent.putExtra("OBJ_KEY", mData.getObj());
					startActivity(intent);
				}
			});
			///==============================top 优惠专区
			findViewById(R.id.ProV).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = AppIntent.getMarcketItemActivity(mContext);
					// The String sid is parsed as an integer here, so a non-numeric sid throws.
					intent.putExtra("KEY_SID", Integer.valueOf(sid));
					startActivity(intent);
				}
			});
		}
		//=====================监听 按钮回调===================================
		mAdapter.setOnTSellerHotListener(new TSellerHotAdapter.TSellerHotListener() {
			@Override
			public void onMoreClick(TSellerHotBean.ItemsBean bean) {
				Intent intent=AppIntent.getTSellerCateActivity(mContext);
				intent.putExtra("SID_KEY",sid);
				intent.putExtra("OBJ_KEY",mData.getObj());
				intent.putExtra("LID_KEY",Integer.valueOf(bean.getLid()));
				intent.putExtra("LID_NAME_KEY",bean.getLable());
				startActivity(intent);
			}

			@Override
			public HotItemAdapter.HotItemListener getOntHotItemListener() {
				return new HotItemAdapter.HotItemListener() {

					@Override
					public void onMinus(TSellerHotBean.ListBean bean) {
						// The database write comes first and uses the bean's current num; the
						// totals are then lowered by one unit price.
						onCartOption(bean);
						RefreshStatus(bean, 1);
					}

					@Override
					public void onAdd(TSellerHotBean.ListBean bean,View view) {
						// Same order as minus: store the bean's num, then add one unit price to
						// the totals.
						onCartOption(bean);
						RefreshStatus(bean, 0);
						
						ImageView TrakView = new ImageView(mContext);
						TrakView.setImageResource(R.drawable.red_round);
						// Animates a red dot from the tapped view to the cart icon over 400 ms.
						AnimationUtil.setDisplacementAnim((Activity) mContext,view , cartImg,
								TrakView, 400, AnimationUtil.DisplacementDirection.lEFT);
					}

					@Override
					public void onItem(TSellerHotBean.ListBean bean) {////===点击 商品
						Intent intent=AppIntent.getMarcketProDetailActivity(mContext);
						intent.putExtra("PID_KEY", bean.getPid());
						intent.putExtra("SENDUP_PRICES",SendPrice);
						intent.putExtra("SID_KEY",Integer.valueOf(mData.getObj().getSid()));
						intent.putExtra("SNAME_KEY",mData.getObj().getSname());
						intent.putExtra("IS_OPEN",isOpen);
						startActivity(intent);
					}
				};
			}
		});
		//===========================================================
		cartImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {// 跳至购物车列表
				Intent intent = AppIntent.getEcommerceProCartActivity(mContext);
				startActivity(intent);
			}
		});

		///==============================更多 按钮==================================
		this.findViewById(R.id.moreBtn).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = AppIntent.getTSellerCateActivity(mContext);
						intent.putExtra("SID_KEY", sid);
						intent.putExtra("OBJ_KEY", mData.getObj());
						startActivity(intent);
					}
				});
		Btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {//---网络预下单
				if (TextUtils.isEmpty(MyApp.uid)) {
					Intent intent = AppIntent.getLoginActivity(mContext);
					startActivity(intent);
				} else {
					JSONArray array = new JSONArray();
					// Builds a JSON array of {pid, num} from the local cart rows for this seller;
					// an entry whose put throws is left out.
					List<CartItemBean> list = mCartHandler.getCartItemSeller(sid);
					for (CartItemBean bean : list) {
						JSONObject eachjson = new JSONObject();
						try {
							eachjson.put("pid", bean.getId());
							eachjson.put("num", bean.getNum());
							array.put(eachjson);
						} catch (JSONException e) {

						}
					}
					// Not-logged-in users are sent to login instead, so this request only runs
					// when MyApp.uid is set.
					loadOrderCart(array);
				}
			}
		});
	}
	
	/***
	 * 购物车  操作
	 * @param mLbean
	 */
	private void onCartOption(TSellerHotBean.ListBean mLbean) {
		CartItemBean bean = new CartItemBean();
		bean.setId(mLbean.getPid());
		bean.setImg(mLbean.getImg());
		bean.setNum(mLbean.getNum());

		bean.setTitle(mLbean.getTitle());
		bean.setPrice(mLbean.getPrice());
		bean.setSellerId(Integer.valueOf(sid));
		bean.setSendUpPrices(String.valueOf(mData.getObj().getSendUpPrices()));
		bean.setSellerName(mData.getObj().getSname());
		///==== 保本地 购物车数据库
		if (mCartHandler.isExist(mLbean.getPid())) {
			int i = mCartHandler.updateCartItem(bean);
			Log.d("tag", "updateCart == " + i);
		} else {
			long lag = mCartHandler.addCartItem(bean);
			Log.d("tag", "addCart == " + lag);
		}
		if (mLbean.getNum() == 0) {
			boolean flag = mCartHandler.delCartItem(mLbean.getPid());
			Log.d("tag", "delCart == " + flag);
		}
	}
	
	/**
	 * type 0 adds one unit price, type 1 removes one, and any other type (onReshDB passes 2 with a
	 * null bean) only redraws from the current totals.
	 */
	private void RefreshStatus(TSellerHotBean.ListBean mLbean,int type){
		if (type==0) {
			Count++;
			TotalPrice += Float.valueOf(mLbean.getPrice());
		} else if (type==1) {
			Count--;
			TotalPrice -= Float.valueOf(mLbean.getPrice());
		}
		//-格式化总价
		TotalPrice = Float.valueOf(TextUtil.fomat(TotalPrice));

		if (TotalPrice == 0) {
			// With nothing selected the text is a prompt when there is no minimum, otherwise the
			// minimum followed by 元起送.
			Btn_submit.setText(SendPrice==0?"请选商品": TextUtil.fomat(SendPrice) + "元起送");
		} else {
			// Below the minimum it shows the shortfall, e.g. SendPrice 20 and TotalPrice 15 shows
			// the formatted 5 after 还差 ￥.
			Btn_submit.setText(TotalPrice>=SendPrice?"选好了":"还差 ￥"+TextUtil.fomat(SendPrice-TotalPrice)+"起");
		}

		if (TotalPrice == 0 && SendPrice==0) {// --不可点击
			Btn_submit.setBackgroundColor(Color.parseColor("#8D8B8C"));
			Btn_submit.setEnabled(false);
		} else {
			// Enabled and green only when the total reaches the minimum; an empty cart with a
			// positive minimum stays grey and disabled.
			Btn_submit.setBackgroundColor(TotalPrice >= SendPrice?Color.parseColor("#82AE32"): Color.parseColor("#8D8B8C"));
			Btn_submit.setEnabled(TotalPrice>= SendPrice);
		}
		///=========================商家是否营业
		if (mData!=null&&mData.getObj().getIsOpen()==0) {
			Btn_submit.setText("暂不营业");
			Btn_submit.setEnabled(false);
			Btn_submit.setBackgroundColor(Color.parseColor("#8D8B8C"));
		}
		
		CartCount.setText(String.valueOf(Count));
		TextView_sum.setText(TotalPrice > 0 ? "合计￥" + TotalPrice+"元" : "购物车是空的");
		// The count badge is hidden at zero or below.
		CartCount.setVisibility(Count <=0?View.GONE:View.VISIBLE);
	}
	
	//-----对比购物车数据
	private void onReshDB(){
		List<CartItemBean> mCartData = mCartHandler.getCartItemSeller(sid);
		Count = 0;
		TotalPrice = 0;
		for (CartItemBean bean : mCartData) {
			int num = bean.getNum();
			// Total is unit price times quantity for each row, e.g. prices 3.5 ×2 and 1 ×1 give
			// TotalPrice 8 and Count 3.
			TotalPrice += Float.valueOf(bean.getPrice())*num;
			Count+=num;
		}
		///---根据数据库数量  修改显示的数量
		for (int i=0 ; i<mIData.size() ;i++){
			List<TSellerHotBean.ListBean> mLData = mIData.get(i).getList();
			for (TSellerHotBean.ListBean mListBean :mLData){
				for (CartItemBean bean : mCartData) {
					// Each matching pid copies the stored quantity into the displayed bean; items
					// with no cart row keep the num they already had.
					if (mListBean.getPid()==bean.getId()) {
						mListBean.setNum(bean.getNum());
					}
				}
			}
		}
		mAdapter.notifyDataSetChanged();
		RefreshStatus(null, 2);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resync on return so changes made on the detail or cart screens show in the counts and
		// the list.
		onReshDB();
	}

	/***
	 * 网络预下单
	 *
	 * @param pitems
	 */
	private void loadOrderCart(JSONArray pitems) {
		mLoadingDialog.show();
		AsyncHttpClientUtil.getInstance(mContext).preSubmitEcoOrder(String.valueOf(pitems),
				new DefaultAsyncCallback(mContext, mLoadingDialog) {

					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject jo = new JSONObject(s);
							if (jo.getInt("code") == 200) {
								String data = jo.getString("data");
								// On code 200 the data field is parsed into EcomCartBean and
								// handed to the pay screen; otherwise the server msg is shown.
								EcomCartBean bean = new Gson().fromJson(data, EcomCartBean.class);

								Intent intent = AppIntent.getEcomPayActivity(mContext);
								intent.putExtra("CART_DATA_KEY", bean);
								startActivity(intent);

							} else {
								Toast.makeText(mContext, jo.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});

	}
	
	
	//======================请求网络数据==
	private void loadData(){
		AsyncHttpClientUtil.getInstance(mContext).loadStoreHot(
				sid, new DefaultAsyncCallback(mContext, mLoadingDialog) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject jo = new JSONObject(s);
							if (jo.getInt("code") == 200) {
								String data = jo.getString("data");
								// Replaces mData; the item groups are copied into the existing
								// mIData so the adapter sees them, and initViews then binds every
								// view.
								mData = new Gson().fromJson(data, TSellerHotBean.class);
								
								mIData.clear();
								mIData.addAll(mData.getItems());
								initViews();
							} else {
								Toast.makeText(mContext, jo.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	
	/**
	 * Sets the grid height to the sum of every adapter item's measured height, each measured at
	 * most as large as the grid's current width and height; without an adapter nothing changes.
	 */
	public static void  setListViewHeightBasedOnChildren(NoScrollGridView mGridView){
		// 获取GridView对应的Adapter
	    ListAdapter listAdapter = mGridView.getAdapter(); 
	 
	 
	    if (listAdapter == null) { 
	        return; 
	    }
	    int totalHeight = 0; 
	    for (int i = 0; i < listAdapter.getCount(); i++) { 
	        View listItem = listAdapter.getView(i, null, mGridView); 
	        listItem.measure(
	        		View.MeasureSpec.makeMeasureSpec(mGridView.getWidth(), View.MeasureSpec.AT_MOST), 
	        		View.MeasureSpec.makeMeasureSpec(mGridView.getHeight(),View.MeasureSpec.AT_MOST)
	        		); 
	 
	 
	        totalHeight += listItem.getMeasuredHeight(); 
	    } 
	 
	 
	     ViewGroup.LayoutParams params = mGridView.getLayoutParams(); 
	     params.height = totalHeight;
	     mGridView.setLayoutParams(params); 
	 }
}
