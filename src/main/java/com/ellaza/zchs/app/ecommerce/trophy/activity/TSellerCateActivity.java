/*
 * Shows one seller's products filtered by category and sort order, lets the user change quantities
 * in a locally stored cart, and sends that seller's cart for order pre-submission. Intent extras
 * supply the seller id, the seller object, the starting category and whether the search panel
 * opens. Each server page lands in mData, onDataBaseOption copies cart quantities from the
 * database onto those rows, and RefreshStatus recomputes the item count, the total and the submit
 * button. The fields page and state are shared by the list callbacks and the response handlers:
 * state 0 is a first load, 1 a pull refresh and 2 a load more.
 */
package com.ellaza.zchs.app.ecommerce.trophy.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zchs.app.MyApp;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.adapter.SearchHistoryAdapter;
import com.ellaza.zchs.app.bean.CartItemBean;
import com.ellaza.zchs.app.bean.EcomCartBean;
import com.ellaza.zchs.app.bean.HotCateBean;
import com.ellaza.zchs.app.bean.TSellerHotBean;
import com.ellaza.zchs.app.constants.AppConfig;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.database.CartHandler;
import com.ellaza.zchs.app.database.DBManager;
import com.ellaza.zchs.app.database.SSearchHandler;
import com.ellaza.zchs.app.dialog.LoadingDialog;
import com.ellaza.zchs.app.ecommerce.trophy.adapter.HotItemAdapter;
import com.ellaza.zchs.app.ecommerce.trophy.adapter.TCSAdapter;
import com.ellaza.zchs.app.ecommerce.trophy.adapter.TSellerCateHotAdapter;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.util.AnimationUtil;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.ellaza.zchs.app.util.TextUtil;
import com.ellaza.zchs.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TSellerCateActivity extends BaseActivity {

	/**
	 * Category rows for the category dropdown, replaced as a whole by loadCateData.
	 */
	private List<HotCateBean> mCateData;
	private TCSAdapter mCateAdapter, mSortAdapter;

	/**
	 * Product rows shown by the list; loadData replaces or appends them, and onDataBaseOption
	 * writes cart quantities into them.
	 */
	private List<TSellerHotBean.ListBean> mData;
	private XListView xlistview;
	private HotItemAdapter mAdapter;
	/**
	 * page is the zero-based page requested from the server; state records which kind of load is
	 * running, so responses know whether to append and whether to roll page back.
	 */
	private int page, state;

	/**
	 * Count is the total quantity in this seller's cart; sort is the picked sort row index and is
	 * sent as is; lid is the category id sent to the server, 0 when no extra is given.
	 */
	private int Count, sort, lid;
	/**
	 * TotalPrice is the sum of price times quantity for this seller's cart; SendPrice is the
	 * seller's minimum order amount, taken from ObjBean.
	 */
	private float TotalPrice, SendPrice;
	private TextView TextView_sum, CartCount, Btn_submit;
	private LoadingDialog mLoadingDialog;
	private CartHandler mCartHandler;
	private ImageView cartImg;

	private boolean ShowCate, ShowSort, ShowSearch;

	/**
	 * Seller details from the intent; they must be present, since initDatas and initViews
	 * dereference them directly.
	 */
	private TSellerHotBean.ObjBean ObjBean;

	public final static String SID_KEY = "SID_KEY", LID_KEY = "LID_KEY", OBJ_KEY = "OBJ_KEY";
	public final static String LID_NAME_KEY="LID_NAME_KEY", SHOWSEARCH_KEY="SHOWSEARCH_KEY";
	
	/**
	 * The seller id as a string; onCartOption parses it with Integer.valueOf, so a non-numeric
	 * value throws there.
	 */
	private String sid;
	private SSearchHandler mSearchHandler;
	private SearchHistoryAdapter mSearchHiAdapter;
	private View mSearchView;
	/**
	 * The last search history entry picked; firstLoad skips the server request when the search
	 * panel is up and this is non-empty.
	 */
	private String keywords;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ecom_hot_cate_tseller);
		
		// initDatas must run before initViews because initViews reads ObjBean, which initDatas
		// fills from the intent.
		initNavHeader();
		initDatas();
		initViews();
	}

	@Override
	protected void initViews() {
		int w = ScreenUtil.getScreenWidth(mContext);

		final View BtnCate = findViewById(R.id.Btn_cate);
		final View BtnSort = findViewById(R.id.Btn_sort);
		final View ContanierCate = findViewById(R.id.contanierCate);
		final View ContanierSort = findViewById(R.id.contanierSort);

		ListView CateListView = (ListView) findViewById(R.id.ListView_cate);
		ListView SortListView = (ListView) findViewById(R.id.ListView_sort);

		// Both dropdown lists take the full screen width and half of it as height, e.g. 540 px
		// tall on a 1080 px wide screen.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, w / 2);
		CateListView.setLayoutParams(lp);
		SortListView.setLayoutParams(lp);

		mCateData = new ArrayList<>();
		// The cast gives the null a type so the constructor receives no sort table and the adapter
		// works from the category list.
		mCateAdapter = new TCSAdapter(mCateData, (String[][]) null, mContext);
		CateListView.setAdapter(mCateAdapter);

		mSortAdapter = new TCSAdapter(null, AppConfig.SORTDATAHOT, mContext);
		SortListView.setAdapter(mSortAdapter);

		cartImg = (ImageView) findViewById(R.id.cartImg);

		CartCount = (TextView) findViewById(R.id.TextView_cart_count);
		TextView_sum = (TextView) findViewById(R.id.TextView_sum);
		Btn_submit = (TextView) findViewById(R.id.Btn_submit);

		xlistview = (XListView) findViewById(R.id.xlistview);
		// Load more stays off until loadData sees fewer rows held than the server's total.
		xlistview.setPullLoadEnable(false);

		mData = new ArrayList<>();

		TSellerCateHotAdapter mCateHotAdapter = new TSellerCateHotAdapter(mContext, mData);
		xlistview.setAdapter(mCateHotAdapter);
		// Row clicks, quantity callbacks and refreshes all go through this inner adapter, not the
		// one set on the list.
		mAdapter = mCateHotAdapter.getHotItemAdapter();

		mAdapter.setIsOpen(ObjBean.getIsOpen());

		mLoadingDialog = new LoadingDialog(mContext);

		mSearchHandler = DBManager.getInstance(mContext).getSSearchHandler();

		mSearchHiAdapter = new SearchHistoryAdapter(mSearchHandler, mContext);
		ListView HistoryList = (ListView) findViewById(R.id.HistoryList);
		HistoryList.setAdapter(mSearchHiAdapter);

		mSearchHiAdapter.notifyDataSetChanged();

		// Runs while mData is still empty, so it only fills the cart count, total and button
		// state; it also assigns mCartHandler, which the submit click and onCartOption need.
		onDataBaseOption();

		// If the category panel is open, a tap closes it; otherwise any open panel is closed
		// first, then this one opens, so at most one dropdown shows at a time.
		BtnCate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ShowCate) {
					BtnCate.setSelected(false);
					ShowCate = false;
				} else {
					BtnSort.setSelected(false);
					BtnCate.setSelected(true);
					closeAllView(ContanierCate, ContanierSort);
					ShowCate = true;
				}
				AnimationUtil.toggleView(ContanierCate, ShowCate);
			}
		});

		BtnSort.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ShowSort) {
					BtnSort.setSelected(false);
					ShowSort = false;
				} else {
					BtnCate.setSelected(false);
					BtnSort.setSelected(true);
					closeAllView(ContanierCate, ContanierSort);
					ShowSort = true;
				}
				AnimationUtil.toggleView(ContanierSort, ShowSort);
			}
		});

		// A tap on the panel container outside the list closes the panel.
		ContanierCate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShowCate = false;
				BtnCate.setSelected(false);
				AnimationUtil.toggleView(ContanierCate, ShowCate);
			}
		});

		ContanierSort.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShowSort = false;
				BtnSort.setSelected(false);
				AnimationUtil.toggleView(ContanierSort, ShowSort);
			}
		});

		// Picking a category sets lid, clears the search flag and reloads from page 0 with the new
		// filter.
		CateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position >= 0) {

					HotCateBean bean = mCateData.get(position);

					lid = bean.getLid();

					ShowCate = false;
					ShowSearch=false;
					BtnCate.setSelected(false);
					AnimationUtil.toggleView(ContanierCate, ShowCate);

					setCateTxt(bean.getTitle());

					mCateAdapter.setSelectPosition(position);

					firstLoad();
				}
			}
		});
		SortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position >= 0) {
					// The row position doubles as the sort value sent to the server and as the
					// index into SORTDATAHOT, whose column 1 holds the label.
					sort = position;

					ShowSort = false;
					BtnSort.setSelected(false);
					AnimationUtil.toggleView(ContanierSort, ShowSort);

					setSortTxt(AppConfig.SORTDATAHOT[position][1]);

					mSortAdapter.setSelectPosition(position);

					firstLoad();

				}
			}
		});
		
		// A history pick stores the keyword, reruns the first load, then records the keyword again
		// and redraws the history list.
		mSearchHiAdapter.setOnSearchHistoryListener(new SearchHistoryAdapter.SearchHistoryListener() {
			@Override
			public void onClick(String info) {
				keywords=info;
				mLoadingDialog.show();
				firstLoad();
				mLoadingDialog.dismiss();
				mSearchHandler.AddSearchHistory(keywords);
				mSearchHiAdapter.notifyDataSetChanged();
			}
		});
		
	    // The left nav button first closes the search panel and reloads; only when no search panel
	    // is showing does it close the screen.
	    findViewById(R.id.Nav_left).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(ShowSearch){
				    ShowSearch=false;
					AnimationUtil.toggleView(mSearchView, false);
					firstLoad();
				}else{
					finish();
				}
			}
	    });

		xlistview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Pull refresh restarts at page 0 with state 1, so the response replaces the list.
				page = 0;
				state = 1;
				loadSData();
			}

			@Override
			public void onLoadMore() {
				// Load more raises page before the request; loadSData or onFail lowers it again
				// when no page arrives.
				state = 2;
				++page;
				loadSData();
			}
		});

		mAdapter.setOntHotItemListener(new HotItemAdapter.HotItemListener() {

			@Override
			public void onMinus(TSellerHotBean.ListBean bean) {
				// Quantity changes are ignored while the seller is closed (isOpen 0); otherwise
				// the row's current quantity is saved to the cart and the count and total move by
				// one unit price.
				if (ObjBean.getIsOpen() != 0) {
					onCartOption(bean);
					RefreshStatus(bean, 1);
				}
			}

			@Override
			public void onAdd(TSellerHotBean.ListBean bean, View v) {
				if (ObjBean.getIsOpen() != 0) {
					onCartOption(bean);
					RefreshStatus(bean, 0);

					// A red dot is animated from the tapped view toward the cart icon over 400 ms.
					ImageView TrakView = new ImageView(mContext);
					TrakView.setImageResource(R.drawable.red_round);

					AnimationUtil.setDisplacementAnim((Activity) mContext, v, cartImg, TrakView, 400,
							AnimationUtil.DisplacementDirection.lEFT);
				}
			}

			@Override
			public void onItem(TSellerHotBean.ListBean bean) {
				Intent intent = AppIntent.getMarcketProDetailActivity(mContext);
				intent.putExtra("PID_KEY", bean.getPid());
				intent.putExtra("SENDUP_PRICES", SendPrice);
				// The seller id is parsed from ObjBean here, so a non-numeric id throws
				// NumberFormatException on a row tap.
				intent.putExtra("SID_KEY", Integer.parseInt(ObjBean.getSid()));
				intent.putExtra("SNAME_KEY", ObjBean.getSname());
				intent.putExtra("IS_OPEN", ObjBean.getIsOpen());
				startActivity(intent);
			}
		});

		cartImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = AppIntent.getEcommerceProCartActivity(mContext);
				startActivity(intent);
			}
		});

		Btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a logged-in uid the login screen opens; otherwise this seller's cart
				// rows become an array such as [{"pid":12,"num":2}] for pre-submission, and a row
				// whose put fails is left out.
				if (TextUtils.isEmpty(MyApp.uid)) {
					Intent intent = AppIntent.getLoginActivity(mContext);
					startActivity(intent);
				} else {
					JSONArray array = new JSONArray();
					List<CartItemBean> mCartData = mCartHandler.getCartItemSeller(sid);
					JSONObject object;
					for (CartItemBean bean : mCartData) {
						object = new JSONObject();
						try {
							object.put("pid", bean.getId());
							object.put("num", bean.getNum());
							array.put(object);
						} catch (JSONException e) {
						}
					}
					loadOrderCart(array);
				}
			}
		});

	}

	@Override
	protected void initDatas() {
		// A missing OBJ_KEY extra leaves ObjBean null and fails at the next line.
		sid = getIntent().getStringExtra(SID_KEY);
		ObjBean = (TSellerHotBean.ObjBean) getIntent().getSerializableExtra(OBJ_KEY);

		SendPrice = ObjBean.getSendUpPrices();
		
		((TextView) findViewById(R.id.Nav_title)).setText(ObjBean.getSname());
		
		lid = getIntent().getIntExtra(LID_KEY, 0);
		
		String LidName=getIntent().getStringExtra(LID_NAME_KEY);
		// With no category name passed, the default label is shown.
		if(TextUtil.isEmpty(LidName)){
			LidName="全部";
		}
	
		setCateTxt(LidName);
		setSortTxt("默认");
		
		mSearchView=findViewById(R.id.Searchv);
		// The search panel is shown at start only when the caller asks for it.
		ShowSearch=getIntent().getBooleanExtra(SHOWSEARCH_KEY, false);
		
		AnimationUtil.toggleView(mSearchView, ShowSearch);
		
		// Categories are requested once per screen creation, unlike products, which reload on
		// every resume.
		loadCateData();
	}

	/**
	 * Resets to page 0 with state 0; with the search panel up and a keyword set, no request is
	 * sent and the list just finishes its refresh. With no keyword yet, e.g. opened straight into
	 * search, loadData still runs.
	 */
	private void firstLoad() {
		page = 0;
		state = 0;
		xlistview.fisrtRefresh();
		
		if(!ShowSearch || TextUtil.isEmpty(keywords)){
		  loadData();
		}else{
		  onComplete(xlistview, state);
		}
	}

	/**
	 * While the search panel is up no request is sent, and a load more's page increment is undone
	 * so the next request asks for the same page.
	 */
	private void loadSData() {
		if(!ShowSearch){
		  loadData();
		}else{
		  if (state == 2) {
		    --page;
		  }
		  onComplete(xlistview, state);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume brings back cart quantities changed on the detail or cart
		// screens; this also performs the first product load after onCreate.
		firstLoad();
	}

	private void loadCateData() {
		AsyncHttpClientUtil.getInstance(mContext).LoadCateHotData(sid, new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				try {
					JSONObject object = new JSONObject(response);
					int code = object.getInt("code");
					// Only code 200 replaces the category list; any other code shows the server
					// message, and malformed JSON is only logged.
					if (code == 200) {
						JSONObject data = object.getJSONObject("data");
						final String items = data.getString("items");
						Type typeOfT = new TypeToken<List<HotCateBean>>() {
						}.getType();
						List<HotCateBean> temp = new Gson().fromJson(items, typeOfT);

						mCateData.clear();
						mCateData.addAll(temp);

						mCateAdapter.notifyDataSetChanged();

					} else {
						Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

	private void loadData() {
		AsyncHttpClientUtil.getInstance(mContext).loadStoreHot2(sid, lid, sort, page, new DefaultAsyncCallback(mContext) {

					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						try {
							JSONObject object = new JSONObject(response);
							final int code = object.getInt("code");
							if (code == 200) {
								JSONObject data = object.getJSONObject("data");
								final int total = data.getInt("total");
								final String items = data.getString("items");
								Type typeOfT = new TypeToken<List<TSellerHotBean.ListBean>>() {
								}.getType();
								List<TSellerHotBean.ListBean> temp = new Gson().fromJson(items, typeOfT);

								// Refresh and first load replace the rows; load more appends the
								// new page.
								if (state != 2) {
									mData.clear();
								}
								mData.addAll(temp);

								// E.g. total 25 with 20 rows held turns load more on; 25 of 25
								// turns it off.
								if (mData.size() < total) {
									xlistview.setPullLoadEnable(true);
								} else {
									xlistview.setPullLoadEnable(false);
								}

								// Each new page gets its quantities from the cart and the totals
								// are recomputed.
								onDataBaseOption();

							} else if (code == 201) {
								Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
							} else if (code == 404) {
								// A 404 on page 0 means no products, so the list is emptied; on a
								// later page only the message shows.
								if (page == 0) {
									mData.clear();
									mAdapter.notifyDataSetChanged();
								} else {
									Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						} finally {

							// Runs on every outcome, including a JSON error: the empty view
							// follows whether mData is empty, and the list's loading state ends.
							AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), (mData.size() != 0 ? false : true));

							onComplete(xlistview, state);
						}

					}

					@Override
					public void sendStartMessage() {
						super.sendStartMessage();
						try {
							// Pauses the calling thread for one second after the start message.
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(int code, String message) {
						AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), (mData.size() == 0 ? true : false));
						// A failed load more restores page so the next attempt asks for the same
						// page.
						if (state == 2) {
							--page;
						}
						onComplete(xlistview, state);
					}
				});
	}

	/**
	 * Recomputes from the database, e.g. rows priced "3.5" with quantity 2 and "10" with quantity
	 * 1 give Count 3 and TotalPrice 17.0. Rows absent from the cart keep the quantity they already
	 * had.
	 */
	private void onDataBaseOption() {
		mCartHandler = DBManager.getInstance(mContext).getCartHandler();
		List<CartItemBean> mCartData = mCartHandler.getCartItemSeller(sid);

		Count = 0;
		TotalPrice = 0;
		for (CartItemBean bean : mCartData) {
			int num = bean.getNum();
			TotalPrice += Float.valueOf(bean.getPrice()) * num;
			Count += num;
		}

		for (TSellerHotBean.ListBean mListBean : mData) {
			for (CartItemBean bean : mCartData) {
				if (mListBean.getPid() == bean.getId()) {
					mListBean.setNum(bean.getNum());
				}
			}
		}

		mAdapter.notifyDataSetChanged();
		// Type 2 only redraws, so the null row is never read.
		RefreshStatus(null, 2);

	}

	/**
	 * Hides whichever dropdown is open and clears its flag, so a button handler can then open its
	 * own panel.
	 */
	private void closeAllView(View cateView, View sortView) {
		if (ShowCate) {
			ShowCate = false;
			AnimationUtil.toggleView(cateView, false);
		}
		if (ShowSort) {
			ShowSort = false;
			AnimationUtil.toggleView(sortView, false);
		}
	}

	private void setCateTxt(String txt) {
		TextView tv = (TextView) findViewById(R.id.TextView_cate);
		tv.setText(txt);
	}

	private void setSortTxt(String txt) {
		TextView tv = (TextView) findViewById(R.id.TextView_sort);
		tv.setText(txt);
	}

	private void onCartOption(TSellerHotBean.ListBean mLbean) {
		CartItemBean bean = new CartItemBean();

		bean.setId(mLbean.getPid());
		bean.setImg(mLbean.getImg());
		bean.setNum(mLbean.getNum());
		bean.setTitle(mLbean.getTitle());
		bean.setPrice(mLbean.getPrice());
		bean.setSellerId(Integer.valueOf(sid));
		bean.setSendUpPrices(String.valueOf(ObjBean.getSendUpPrices()));
		bean.setSellerName(ObjBean.getSname());

		// Rows are keyed by pid: an existing row is updated, a new one inserted.
		if (mCartHandler.isExist(mLbean.getPid())) {
			int updateResult = mCartHandler.updateCartItem(bean);
			Log.d("tag", "updateCart == " + updateResult);
		} else {
			long rowId = mCartHandler.addCartItem(bean);
			Log.d("tag", "addCart == " + rowId);
		}

		// A quantity of zero ends with the row deleted, after the update or insert above.
		if (mLbean.getNum() == 0) {
			boolean deleted = mCartHandler.delCartItem(mLbean.getPid());
			Log.d("tag", "delCart == " + deleted);
		}
	}

	// type: 0 = one added, 1 = one removed, otherwise only refresh the display
	private void RefreshStatus(TSellerHotBean.ListBean mLbean, int type) {
		if (type == 0) {
			++Count;
			TotalPrice += Float.valueOf(mLbean.getPrice());
		} else if (type == 1) {
			--Count;
			TotalPrice -= Float.valueOf(mLbean.getPrice());
		}
		// The total goes through TextUtil.fomat's string and back to a float, so the kept total
		// matches what is displayed.
		TotalPrice = Float.valueOf(TextUtil.fomat(TotalPrice));

		// 控制按钮的状态
		if (TotalPrice == 0) {
			// With SendPrice 20 the label shows the minimum; with a total of 12.5 the next branch
			// shows the 7.5 still missing.
			Btn_submit.setText(TextUtil.fomat(SendPrice) + "元起送");
		} else {
			Btn_submit.setText(TotalPrice >= SendPrice ? "选好了" :  "还差 ￥"+TextUtil.fomat(SendPrice - TotalPrice) + "起");
		}
		Btn_submit.setBackgroundColor(TotalPrice >= SendPrice ? Color.parseColor("#82AE32") : Color.parseColor("#8D8B8C"));
		// The button is enabled only once the total reaches the minimum; a closed seller overrides
		// this below.
		Btn_submit.setEnabled(TotalPrice >= SendPrice);

		if (ObjBean.getIsOpen() == 0) {
			Btn_submit.setText("暂不营业");
			Btn_submit.setEnabled(false);
			Btn_submit.setBackgroundColor(Color.parseColor("#8D8B8C"));
		}

		CartCount.setText(String.valueOf(Count));
		TextView_sum.setText(TotalPrice>0 ? ("合计￥" + TotalPrice + "元") : "购物车是空的");
		// The badge is hidden when the cart holds nothing.
		CartCount.setVisibility((Count <= 0) ? View.GONE : View.VISIBLE);
	}

	private void loadOrderCart(JSONArray pitems) {
		mLoadingDialog.show();
		// The loading dialog is handed to the callback as well as shown here.
		AsyncHttpClientUtil.getInstance(mContext).preSubmitEcoOrder(String.valueOf(pitems),
				new DefaultAsyncCallback(mContext, mLoadingDialog) {
					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						try {
							JSONObject object = new JSONObject(response);
							int code = object.getInt("code");
							// On code 200 the returned data becomes an EcomCartBean passed to the
							// payment screen; other codes show the server message.
							if (code == 200) {
								String data = object.getString("data");

								EcomCartBean bean = new Gson().fromJson(data, EcomCartBean.class);

								Intent intent = AppIntent.getEcomPayActivity(mContext);
								intent.putExtra("CART_DATA_KEY", bean);
								startActivity(intent);

							} else {
								Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean doFlag=false;
		// Back while the search panel shows only closes it and consumes the key, without the
		// reload the nav button does; any other key, or back without search, goes to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if(ShowSearch){
				ShowSearch=false;
				AnimationUtil.toggleView(mSearchView, false);
				doFlag = true;
			}else{
				doFlag=super.onKeyDown(keyCode, event);
			}
		}else{
			doFlag=super.onKeyDown(keyCode, event);
		}
		return doFlag;
	}
	
}
