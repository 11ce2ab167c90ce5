/*
 * Home screen built on an XListView backed by HomeAdapter. After the activity is created it makes
 * empty lists, wires listeners and runs firstLoad, which requests two ad sets and the first page
 * of sellers. Every seller response, whether it succeeds or fails, then requests the category
 * lists. Responses are parsed as JSON, where code 200 means success, and Gson turns each items
 * array into beans that are handed to the adapter. The pgnm and state fields are shared between
 * the list listener and doSellerListRes to track the page and whether a load was a refresh or a
 * load-more. Adapter callbacks map type codes to activity intents or add products to the local
 * cart database, and a scanned code can open a transfer screen.
 */
package com.ellaza.zchs.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ellaza.zchs.app.MyApp;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.MainActivity;
import com.ellaza.zchs.app.activity.TransferActivity;
import com.ellaza.zchs.app.adapter.HomeAdapter;
import com.ellaza.zchs.app.bean.ActBean;
import com.ellaza.zchs.app.bean.AdBean;
import com.ellaza.zchs.app.bean.CartItemBean;
import com.ellaza.zchs.app.bean.CateBean;
import com.ellaza.zchs.app.bean.ClassifyBean;
import com.ellaza.zchs.app.bean.HotSellerBean;
import com.ellaza.zchs.app.bean.NewsBean;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.database.CartHandler;
import com.ellaza.zchs.app.database.DBManager;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.quickmark.QuickMarkActivity;
import com.ellaza.zchs.app.util.SharedPreferencesUtil;
import com.ellaza.zchs.app.util.TextUtil;
import com.ellaza.zchs.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment {

	private HomeAdapter mAdapter;
	private XListView xlistview;
	public List<HotSellerBean> mData;
	/**
	 * Index of the last seller page shown; reset to 0 on refresh and advanced only when a
	 * load-more response is parsed successfully.
	 */
	private int pgnm;// 默认为0
	/**
	 * 1 for first load or refresh, 2 for load-more; doSellerListRes reads it to choose between
	 * replacing and appending, and onComplete reads it to choose how to end the list animation.
	 */
	private int state;
	private List<AdBean> mFocusAdData, mFocusSubAdData;
	private List<ActBean> mActBean;
	private List<CateBean> mCateData;
	private List<ClassifyBean> mClassifyBean;
	private List<NewsBean> mNewsBean;
	private CartHandler CartDB;
	/**
	 * Request code for the scanner; onActivityResult matches it to tell the scan result apart.
	 */
	private static final int SCANNIN_GREQUEST_CODE = 11;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_home, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// mContext is set by the super call, so this lookup, initViews and initDatas have to come
		// after it.
		CartDB = DBManager.getInstance(mContext).getCartHandler();
		initViews();
		initDatas();
	}

	@Override
	protected void initDatas() {
		firstLoad();
	}

	@Override
	protected void initViews() {
		mFocusAdData = new ArrayList<AdBean>();
		mFocusSubAdData = new ArrayList<AdBean>();
		mCateData = new ArrayList<CateBean>();
		mClassifyBean = new ArrayList<ClassifyBean>();
		mActBean = new ArrayList<ActBean>();
		mNewsBean = new ArrayList<NewsBean>();
		mData = new ArrayList<HotSellerBean>();
		mAdapter = new HomeAdapter(mContext, mData);
		xlistview = (XListView) findViewById(R.id.xlistview);
		xlistview.setAdapter(mAdapter);
		// Load-more stays off until a seller page comes back with at least pageSize items.
		xlistview.setPullLoadEnable(false);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// A refresh reloads the first ad set and page 0 of sellers; unlike firstLoad it
				// does not reload the second ad set.
				pgnm = 0;
				state = 1;
				loadFocusAd();
				loadSeller(pgnm);
			}

			@Override
			public void onLoadMore() {
				state = 2;
				// Asks for the next page without changing pgnm; it only advances after a
				// successful parse, so a failed load-more asks for the same page again next time.
				loadSeller(pgnm + 1);
			}
		});

		findViewById(R.id.Nav_search).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(AppIntent.getSearchActivity(mContext));
			}
		});
		
		findViewById(R.id.ll_scan).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//判断是否登陆，未登录，跳转登陆
				if (SharedPreferencesUtil.read(getActivity(), "userId")==null) {
					startActivity(AppIntent.getLoginActivity(getActivity()));
				}else {
					Intent intent = new Intent();
					intent.setClass(getActivity(), QuickMarkActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
				}

			}
		});

		mAdapter.setOnHomeListener(new HomeAdapter.OnHomeListener() {

			@Override
			public void onSearch() {
				startActivity(AppIntent.getSearchActivity(mContext));
			}

			@Override
			public void onFocusAd(AdBean d) {
				// Type 1 ads open an in-app screen chosen by column type, and column types other
				// than 1 to 3 leave intent null so nothing opens. Any other ad type opens its link
				// in the inner web screen. Column type 1 passes the sid as a String, while 2 and 3
				// pass the raw value.
				if (d.getType() == 1) {
					Intent intent = null;
					switch (d.getColumnType()) {
					case 1:
						intent = AppIntent.getTSellerHotActivity(mContext);
						intent.putExtra("SID_KEY",
								String.valueOf(d.getSid()));
						break;
					case 2:
						intent = AppIntent.getProductListActivity(mContext);
						intent.putExtra("KEY_SID", d.getSid());
						break;
					case 3:
						intent = AppIntent.getISellerDetailActivity(mContext);
						intent.putExtra("SID_KEY", d.getSid());
						break;
					}
					if (intent != null) {
						startActivity(intent);
					}
				} else {
					Intent intent = AppIntent.getInnerWebActivity(mContext);
					intent.putExtra("KEY_URL", d.getLink());
					startActivity(intent);
				}
			}

			@Override
			public void onCate(CateBean d) {
				Intent intent = null;
				// The first chain handles types 1 to 3 and a second, separate chain handles 4 and
				// 11 to 15, so each type matches at most one branch. Type 1 with template 2 opens
				// the T-seller list and other templates open the market list. Unlisted types leave
				// intent null and do nothing.
				if (d.getType() == 2) {
					intent = AppIntent.getSellerListActivity(mContext);
					intent.putExtra("TYPE_KEY", d.getTid());
				} else if (d.getType() == 1) {
					if (d.getTemplate() == 2) {
						intent = AppIntent.getTSellerListActivity(mContext);
						intent.putExtra("TID_KEY", d.getTid());
					} else {
						intent = AppIntent.getMarcketListActivity(mContext);
						intent.putExtra("TYPE_KEY", d.getTid());
					}
				} else if (d.getType() == 3) {
					intent = AppIntent.getIntegrateActivity(mContext);
					intent.putExtra("KEY_DATA", d);
				}
				if (d.getType() == 4) {
					intent = AppIntent.getSellerListActivity(mContext);
					intent.putExtra("TYPE_KEY", d.getTid());
					intent.putExtra("TYPE_ORDER_KEY", 2);
				}else if (d.getType() == 13) {
					intent = AppIntent.getPro2ServiceListActivity(mContext);
					intent.putExtra("KEY_DATA", d);
				} else if (d.getType() == 14) {
					intent = AppIntent.getEnjoyListActivity(mContext);
				}else if (d.getType() == 15) {
					intent = AppIntent.getAdListActivity(mContext);
				}else if (d.getType() == 11) {
					intent = AppIntent.getSecondActivity(mContext);
					intent.putExtra("KEY_CATE_ID", d.getTid());
					intent.putExtra("KEY_NAV_TITLE", d.getTitle());
				}else if (d.getType() == 12) {
					intent = AppIntent.getPropertyManageActivity(mContext);
				}
				
				if (intent!=null) {
					startActivity(intent);
				}
			}

			@Override
			public void onShake() {
				Intent intent = AppIntent.getShakeActivity(mContext);
				startActivity(intent);
			}

			@Override
			public void onClif(ClassifyBean bean) {

				Intent intent = null;
				int type = bean.getType();
				// Types 21 and 22 open the same inner page and differ only in KEY_TYPE (0 or 1).
				// Types 17 and 18 send the user to login when MyApp.uid is empty. Any other type
				// does nothing.
				switch (type) {
				case 22:
					intent = AppIntent.getInnerNetActivity(mContext);
					intent.putExtra("KEY_TITLE", bean.getTitle());
					intent.putExtra("KEY_URL", bean.getLink());
					intent.putExtra("KEY_TYPE", 1);
					break;
				
				case 21:
					intent = AppIntent.getInnerNetActivity(mContext);
					intent.putExtra("KEY_TITLE", bean.getTitle());
					intent.putExtra("KEY_URL", bean.getLink());
					intent.putExtra("KEY_TYPE", 0);
					break;
				case 18:
					if (TextUtil.isEmpty(MyApp.uid)) {
						intent = AppIntent.getLoginActivity(mContext);
						break;
					}
					intent = AppIntent.getMyScoreActivity(mContext);
					break;
				case 17:
					if (TextUtil.isEmpty(MyApp.uid)) {
						intent = AppIntent.getLoginActivity(mContext);
						break;
					}
					intent = AppIntent.getGameListActivity(mContext);
					break;
				case 16:
					intent = AppIntent.getSubCategoryActivity(mContext);
					intent.putExtra("TID_KEY",
							String.valueOf(bean.getTid()));
					break;
				}
				
				if (intent != null) {
					startActivity(intent);
				}
			}

			@Override
			public void onNews(String link) {
				Intent intent = AppIntent.getInnerWebActivity(mContext);
				intent.putExtra("KEY_TITLE", "宝真新闻");
				intent.putExtra("KEY_URL", link);
				startActivity(intent);
			}

			@Override
			public void onInCar(ActBean actBean) {
				Intent intent = null;
				int type = actBean.getType();
				// Only types 6 and 7 navigate; any other activity type is ignored.
				switch (type) {
				case 6:
					intent = AppIntent.getBoutiqueActivity(mContext);
					break;
				case 7:
					intent = AppIntent.getSaleActivity(mContext);
					break;
				}
				if (intent != null) {
					startActivity(intent);
				}
			}

			@Override
			public void onItem(HotSellerBean bean,
					HotSellerBean.SellerItemBean sellerItemBean) {
				Intent intent = AppIntent
						.getMarcketProDetailActivity(mContext);
				intent.putExtra("PID_KEY", sellerItemBean.getPid());
				intent.putExtra("SID_KEY", bean.getSid());
				intent.putExtra("SNAME_KEY", bean.getSname());
				intent.putExtra("SENDUP_PRICES", bean.getSendUpPrices());
				startActivity(intent);
			}

			@Override
			public void onAdd(HotSellerBean.SellerItemBean bean, HotSellerBean seller) {
				// A product already in the cart has its quantity raised by one. Otherwise a new
				// line is stored with quantity 1 and with price and send-up amount converted to
				// strings. Either way the cart badge is refreshed through a cast, so the host
				// activity must be a MainActivity.
				if (CartDB.isExist(bean.getPid())) {
					CartItemBean cib = CartDB.getCartItem(bean.getPid());
					cib.setNum(cib.getNum() + 1);
					CartDB.updateCartItem(cib);
				} else {
					CartItemBean cib = new CartItemBean();
					cib.setId(bean.getPid());
					cib.setImg(bean.getImg());
					cib.setNum(1);
					cib.setPrice(String.valueOf(bean.getPrice()));
					cib.setSellerId(seller.getSid());
					cib.setSellerName(seller.getSname());
					cib.setTitle(bean.getTitle());
					cib.setSendUpPrices(String.valueOf(seller.getSendUpPrices()));
					CartDB.addCartItem(cib);
				}
				((MainActivity) getActivity()).updateCartNum();
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the scanner request is handled; other request codes fall through and do nothing
		// here.
		switch (requestCode) {
		case SCANNIN_GREQUEST_CODE:
	            if (resultCode == Activity.RESULT_OK) {
	                Bundle bundle = data.getExtras();
	                //扫描结果
	                String result = bundle.getString("result");
	                Log.e("TAG", "------------onActivityResult: "+result);
	                
	                // items stays null if the scan text is not JSON or has no userId, which leads
	                // to the "no result" toast. For example, {"userId":"42"} opens
	                // TransferActivity with transferto set to "42".
	                String items=null;
	                try {
						JSONObject obj = new JSONObject(result);
						items = obj.getString("userId");
					} catch (JSONException e) {
						e.printStackTrace();
					}
	               
	                if (!TextUtil.isEmpty(items)) {
	                	Intent intent01=new Intent(getActivity(),TransferActivity.class);
	                	intent01.putExtra("transferto",items);
	                	startActivity(intent01);
					}else {
						Toast.makeText(getActivity(), "没有结果", Toast.LENGTH_SHORT).show();
					}
	                
	            }
	            break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void firstLoad() {
		// Resets paging to page 0 in refresh mode before the first ad set, the second ad set and
		// the first seller page are requested together.
		pgnm = 0;
		state = 1;
		loadFocusAd();
		loadFocusSubAd();
		loadSeller(pgnm);
	}

	private void loadFocusAd() {
		// The two ad loaders differ only in the first argument (1 here, 2 in loadFocusSubAd) and
		// in the list and adapter slot they fill.
		AsyncHttpClientUtil.getInstance(mContext).loadAds(1, 0, 180,
				new DefaultAsyncCallback(getActivity()) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						doFocusAdRes(s);
					}
				});
	}

	private void doFocusAdRes(String s) {
		try {
			JSONObject response = new JSONObject(s);
			// A non-200 code empties the carousel by passing an empty list, while a JSON error is
			// only logged and leaves the earlier ads shown.
			if (response.getInt("code") == 200) {
				mFocusAdData.clear();
				// data holds a nested object, which is read back as a string and parsed again to
				// reach its items array.
				String items = new JSONObject(response.getString("data"))
						.getString("items");
				Type typeOfT = new TypeToken<List<AdBean>>() {
				}.getType();
				List<AdBean> temp = new Gson().fromJson(items, typeOfT);
				mFocusAdData.addAll(temp);
				mAdapter.updateFocusAds(mFocusAdData);
			}else {
				mAdapter.updateFocusAds(new ArrayList<AdBean>());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void loadFocusSubAd() {
		AsyncHttpClientUtil.getInstance(mContext).loadAds(2, 0, 180,
				new DefaultAsyncCallback(getActivity()) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						doFocusSubAdRes(s);
					}
				});
	}

	private void doFocusSubAdRes(String s) {
		try {
			JSONObject response = new JSONObject(s);
			// Same handling as doFocusAdRes, but it fills mFocusSubAdData and the adapter's second
			// ad slot.
			if (response.getInt("code") == 200) {
				mFocusSubAdData.clear();
				String items = new JSONObject(response.getString("data"))
						.getString("items");
				Type typeOfT = new TypeToken<List<AdBean>>() {
				}.getType();
				List<AdBean> temp = new Gson().fromJson(items, typeOfT);
				mFocusSubAdData.addAll(temp);
				mAdapter.updateFocusSubAds(mFocusSubAdData);
			}else {
				mAdapter.updateFocusSubAds(new ArrayList<AdBean>());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called after every seller response, including each load-more page. Unlike the other
	 * callbacks it skips super.onSuccess. A non-200 code or a JSON error leaves the earlier
	 * categories in place without any log.
	 */
	public void loadCate() {
		AsyncHttpClientUtil.getInstance(mContext).loadCates(
				new DefaultAsyncCallback(mContext) {

					@Override
					public void onSuccess(String t) {
						try {
							JSONObject response = new JSONObject(t);
							if (response.getInt("code") == 200) {
								JSONObject res = new JSONObject(response
										.getString("data"));
								mCateData.clear();
								mClassifyBean.clear();
								mActBean.clear();
								// One response carries three arrays: columnList becomes
								// categories, staList the classify entries and actList the
								// activity entries.
								Type typeOfTCate = new TypeToken<List<CateBean>>() {
								}.getType();
								Type typeOfTClass = new TypeToken<List<ClassifyBean>>() {
								}.getType();
								Type typeOfTAct = new TypeToken<List<ActBean>>() {
								}.getType();

								List<CateBean> tempCate = new Gson().fromJson(
										res.getString("columnList"),
										typeOfTCate);
								List<ClassifyBean> tempClass = new Gson()
										.fromJson(res.getString("staList"),
												typeOfTClass);
								List<ActBean> tempAct = new Gson().fromJson(
										res.getString("actList"), typeOfTAct);

								// The entry at index 1 of the staList is dropped; a list
								// with fewer than two items is kept as it is.
								if (tempClass.size() > 1) {
									tempClass.remove(1);
								}

								// The lists are cleared first and then refilled, so a repeated
								// call replaces the entries rather than duplicating them.
								mCateData.addAll(tempCate);
								mClassifyBean.addAll(tempClass);
								mActBean.addAll(tempAct);
								mAdapter.updateAct(mActBean);
								mAdapter.updateCate(mCateData);
								mAdapter.updateClassify(mClassifyBean);
							}
						} catch (JSONException e) {

						}
					}
				});
	}

	@SuppressWarnings("unused")
	private void loadNews() {
		AsyncHttpClientUtil.getInstance(mContext).loadNews(
				new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject response = new JSONObject(s);
							if (response.getInt("code") == 200) {
								String items = new JSONObject(response
										.getString("data")).getString("items");
								mNewsBean.clear();
								Type typeOf = new TypeToken<List<NewsBean>>() {
								}.getType();
								List<NewsBean> temp = new Gson().fromJson(
										items, typeOf);
								mNewsBean.addAll(temp);
								mAdapter.updateNew(mNewsBean);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void loadSeller(final int page) {
		// The page argument is captured as final for the callback; every other filter argument is
		// fixed.
		AsyncHttpClientUtil.getInstance(mContext).loadSellers(1, 0, 0, 0, page,
				new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						doSellerListRes(t);
						// Categories are requested only after the seller response, on the success
						// path here and on the failure path below.
						loadCate();
					}

					@Override
					public void sendStartMessage() {
						super.sendStartMessage();
						try {
							// Blocks the thread that calls sendStartMessage for one second after
							// the start notice.
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(int code, String s) {
						super.onFail(code, s);
						// On failure the list animation is still ended, using the current state,
						// so the refresh or load-more indicator does not stay visible.
						onComplete(xlistview, state);
						loadCate();
					}
				});
	}

	private void doSellerListRes(String json) {
		try {
			JSONObject response = new JSONObject(json);
			if (response.getInt("code") == 200) {
				JSONObject data = new JSONObject(response.getString("data"));
				int pagesize = data.getInt("pageSize");
				String items = data.getString("items");
				Type typeOfT = new TypeToken<List<HotSellerBean>>() {
				}.getType();
				List<HotSellerBean> temp = new Gson().fromJson(items, typeOfT);
				// A refresh or first load replaces the list, and a load-more appends and advances
				// pgnm. For example, with pgnm 0 a load-more requests page 1, and on success pgnm
				// becomes 1.
				if (state != 2) {
					mData.clear();
				} else {
					pgnm++;
				}
				mData.addAll(temp);
				mAdapter.notifyDataSetChanged();
				// A full page (10 items with pageSize 10) keeps load-more on, and a short page (7
				// items) turns it off as the last page.
				if (temp.size() >= pagesize) {
					xlistview.setPullLoadEnable(true);
				} else {
					xlistview.setPullLoadEnable(false);
				}
			}

		} catch (JSONException e1) {

		} finally {
			// In finally so the list animation ends even on a non-200 code or a JSON parse error.
			onComplete(xlistview, state);
		}
	}
}
