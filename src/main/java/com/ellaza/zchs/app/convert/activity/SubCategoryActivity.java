/*
 * Lists score-exchange products for one category, with a category panel and a sort panel that
 * slide over the list. onCreate reads the intent extras, builds the views, and starts the first
 * load; `firstLoad`, pull-to-refresh and load-more all go through `loadPro`, and its response
 * comes back to `doRes`. The `state` field records which of the three started the request, so
 * `doRes` knows whether to replace the list or append to it. `pgnm` moves forward only when a
 * load-more response arrives. `isShowCate` and `isShowSort` keep the two panels apart: a tap or
 * Back closes an open panel before anything else happens.
 */
package com.ellaza.zchs.app.convert.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zchs.app.MyApp;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.bean.CateBean;
import com.ellaza.zchs.app.constants.AppConfig;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.convert.adapter.ListCateAdapter;
import com.ellaza.zchs.app.convert.adapter.Pro2ScoreBuyAdapter;
import com.ellaza.zchs.app.convert.adapter.ProductBean;
import com.ellaza.zchs.app.dialog.LoadingDialog;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.rise.adapter.SortAdapter;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.ellaza.zchs.app.util.TextUtil;
import com.ellaza.zchs.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SubCategoryActivity extends BaseActivity {

	/**
	 * Intent extra with the tid string sent as "tid" in both product and category requests.
	 */
	public static final String TID_KEY = "TID_KEY";
	public static final String KEY_CATE_ID = "KEY_CATE_ID";
	public static final String KEY_CATE_INIT = "KEY_CATE_INIT";
	public static final String KEY_NAV_TITLE = "KEY_NAV_TITLE";
	// 两个分类View
	private View contanierCate;
	private View contanierSort;

	// 二级分类数据
	private List<CateBean> subcateData;
	private ListCateAdapter subcateAdapter;

	// 父分类ID
	protected int cateId;
	protected int subcateId;
	protected String navTitle = "全部";
	private boolean isShowCate = false;
	private boolean isShowSort = false;
	private boolean isShowSearch = false;
	protected boolean refreshInResume = false;// onResume中是否加载数据

	private TextView cateTxt;// 全部
	protected SortAdapter sortAdapter;
	private TextView sortTxt;// 排序方式
	protected int sortType;
	protected XListView xlistview;

	/**
	 * Index of the last page appended to proData; reset to 0 for first loads and refreshes.
	 */
	private int pgnm;
	protected Pro2ScoreBuyAdapter mAdapter;
	protected List<ProductBean> proData;

	private AsyncHttpClient mHttpClient;
	private String tid;
	private String tsid;
	/**
	 * Origin of the pending product request: 0 for firstLoad, 1 for pull-to-refresh, 2 for
	 * load-more; doRes and onComplete branch on it.
	 */
	private int state;
	private LoadingDialog mloadingdialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pro_list);
		// The extra may be absent, so navTitle can be null here despite its initial value.
		navTitle = getIntent().getStringExtra(KEY_NAV_TITLE);
		subcateId = getIntent().getIntExtra(KEY_CATE_INIT, 0);
		tid = getIntent().getStringExtra(TID_KEY);
		// Must run before initDatas, which reads refreshInResume to decide whether to load now or
		// in onResume. initViews must also come before initDatas, because firstLoad uses xlistview
		// and mAdapter.
		setRefreshInResume();
		initNav();
		initViews();
		initSubcateListView();
		initSortListView();
		initDatas();
	}

	/**
	 * Subclasses can override this to set true, which moves every load to onResume; onResume also
	 * runs after the first onCreate, so the list still loads once at start.
	 */
	protected void setRefreshInResume() {
		refreshInResume = false;
	}

	protected void initNav() {
		initNav("积分兑换");
	}

	@Override
	protected void initViews() {
		contanierCate = findViewById(R.id.contanierCate);
		contanierCate.setVisibility(View.GONE);
		// The category panel is half the screen wide and 60% of it tall; on a 1080x1920 screen
		// that is 540x1152.
		int w = ScreenUtil.getScreenWidth(this) / 2;
		int h = (int) (ScreenUtil.getScreenHeight(this) * 0.6);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h);
		contanierCate.setLayoutParams(lp);
		// Tapping the open panel's container closes it without changing the selection.
		contanierCate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (isShowCate) {
					isShowCate = false;
					toggleCate();
				}
			}
		});

		contanierSort = findViewById(R.id.contanierSort);
		contanierSort.setVisibility(View.GONE);
		contanierSort.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (isShowSort) {
					isShowSort = false;
					toggleSort();
				}
			}
		});

		sortTxt = (TextView) findViewById(R.id.TextView_sort);
		cateTxt = (TextView) findViewById(R.id.TextView_cate);
		cateTxt.setText("全部");

		xlistview = (XListView) findViewById(R.id.xlistview);
		xlistview.setPullLoadEnable(false);
		proData = new ArrayList<ProductBean>();
		mAdapter = new Pro2ScoreBuyAdapter(this, proData);
		xlistview.setAdapter(mAdapter);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// A refresh restarts at page 0, and state 1 makes doRes replace the list instead
				// of appending.
				pgnm = 0;
				state = 1;
				loadPro(pgnm, sortType);
			}

			@Override
			public void onLoadMore() {
				state = 2;
				// The next page is requested, but pgnm is only advanced in doRes after a
				// successful response, so a failed load-more retries the same page.
				loadPro(pgnm + 1, sortType);
			}
		});
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// The row id, not the position, is used as the proData index, so this assumes the
				// adapter's ids equal item positions; rows with negative ids are ignored.
				int which = (int) l;
				if (which >= 0) {
					// Opening details needs a logged-in user (MyApp.u); without one the login
					// screen opens instead.
					if (MyApp.u == null) {
						startActivity(AppIntent.getLoginActivity(mContext));
					} else {
						Intent intent = AppIntent.getPro2ScoreBuyDetailActivity(mContext);
						intent.putExtra("PID_KEY", proData.get(which).getPid());
						intent.putExtra("TYPE_KEY", 1);
						intent.putExtra("TYPESTUTS_KEY", 0);
						startActivity(intent);
					}
				}
			}
		});

		mAdapter.setOnPro2ScoreBuyItemClickListener(new Pro2ScoreBuyAdapter.OnPro2ScoreBuyItemClickListener() {
			@Override
			public void onBuy(ProductBean p) {
				Intent intent;
				// Buying checks MyApp.uid rather than MyApp.u, and passes the whole ProductBean to
				// SubmitScoreBuyActivity under its DATA_KEY.
				if (!TextUtil.isEmpty(MyApp.uid))//判断登陆
				{
					intent = AppIntent.getSubmitScoreBuyActivity(mContext);
					intent.putExtra(SubmitScoreBuyActivity.DATA_KEY, p);
				} else {
					intent = AppIntent.getLoginActivity(mContext);
				}
				startActivity(intent);
			}
		});

		findViewById(R.id.Btn_cate).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// While the sort panel is open, the first tap only closes it; a second tap opens
				// the category panel. Each time the panel opens, the categories are fetched again
				// and the current subcateId is highlighted.
				if (!isShowSearch) {
					if (isShowSort) {
						isShowSort = false;
						toggleSort();
					} else {
						isShowCate = !isShowCate;
						if (isShowCate) {
							subcateAdapter.setCateId(subcateId);
							loadCate();
						}
						toggleCate();
					}
				}
			}
		});
		findViewById(R.id.Btn_sort).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Mirrors the category button: an open category panel is closed first; opening the
				// sort panel highlights the current sortType.
				if (!isShowSearch) {
					if (isShowCate) {
						isShowCate = false;
						toggleCate();
					} else {
						isShowSort = !isShowSort;
						if (isShowSort) {
							sortAdapter.setCurrentIndex(sortType);
						}
						toggleSort();
					}
				}
			}
		});

	}

	protected void onItemClick(ProductBean p) {
	}

	protected void setSortType() {
		// Subclasses can override this to supply a different adapter; it must assign sortAdapter
		// because initSortListView sets it on the list right after.
		sortAdapter = new SortAdapter(this, AppConfig.SORTS);
	}

	private void initSortListView() {
		ListView sortListView = (ListView) findViewById(R.id.ListView_sort);
		int w = ScreenUtil.getScreenWidth(this) / 2;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.WRAP_CONTENT);
		sortListView.setLayoutParams(lp);
		setSortType();
		sortListView.setAdapter(sortAdapter);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// The clicked position becomes sortType, which is both the index into
				// AppConfig.SORTS for the label and the "ord" value sent to the server; the list
				// is then reloaded from page 0.
				sortAdapter.setCurrentIndex(i);
				setSort(i);
				sortType = i;
				isShowSort = false;
				toggleSort();

				firstLoad();
			}
		});
	}

	private void initSubcateListView() {
		ListView subcateListView = (ListView) findViewById(R.id.ListView_cate);
		subcateData = new ArrayList<CateBean>();
		subcateAdapter = new ListCateAdapter(this, subcateData);
		subcateListView.setAdapter(subcateAdapter);
		subcateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// The chosen category's tid becomes both subcateId (for highlighting next time)
				// and tsid (the filter sent with product requests). The toggle closes the panel
				// because it was open to receive this click.
				CateBean c = subcateData.get(i);
				setCate(c.getTitle());
				subcateId = c.getTid();
				tsid = String.valueOf(c.getTid());
				isShowCate = !isShowCate;
				toggleCate();

				firstLoad();
			}
		});
	}

	/**
	 * Showing makes the panel visible before a 300 ms fade-in. Hiding waits until the fade-out
	 * ends before setting GONE, so the fade can be seen and the panel does not take touches
	 * afterwards.
	 */
	private void toggleCate() {
		if (isShowCate) {
			AlphaAnimation anim = new AlphaAnimation(0f, 1f);
			contanierCate.setVisibility(View.VISIBLE);
			anim.setDuration(300);
			contanierCate.startAnimation(anim);
		} else {
			AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
			anim.setDuration(300);
			anim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					contanierCate.setVisibility(View.GONE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
			contanierCate.startAnimation(anim);
		}
	}

	private void toggleSort() {
		if (isShowSort) {
			AlphaAnimation anim = new AlphaAnimation(0f, 1f);
			contanierSort.setVisibility(View.VISIBLE);
			anim.setDuration(300);
			contanierSort.startAnimation(anim);
		} else {
			AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
			anim.setDuration(300);
			anim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					contanierSort.setVisibility(View.GONE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
			contanierSort.startAnimation(anim);
		}
	}

	@Override
	protected void initDatas() {
		// mHttpClient must exist before firstLoad below, and before any loadCate, since both use
		// it.
		cateId = getIntent().getIntExtra(KEY_CATE_ID, 0);
		mHttpClient = new AsyncHttpClient();
		if (!refreshInResume) {
			firstLoad();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (refreshInResume) {
			firstLoad();
		}
	}

	private void setCate(String title) {
		cateTxt.setText(title);
	}

	private void setSort(int i) {
		sortTxt.setText(AppConfig.SORTS[i]);
	}

	/**
	 * Clears and redraws the list before the request, so old items never mix with the new filter
	 * or sort. state 0 makes doRes replace the data.
	 */
	private void firstLoad() {
		pgnm = 0;
		state = 0;
		this.proData.clear();
		mAdapter.notifyDataSetChanged();
		xlistview.fisrtRefresh();
		loadPro(pgnm, sortType);
	}

	private void loadPro(int page, int ordType) {
		RequestParams params = new RequestParams();
		// tsid stays null until a subcategory is picked.
		params.put("tid", tid);
		params.put("uid", MyApp.uid);
		params.put("tsid", tsid);
		params.put("ccid", String.valueOf(MyApp.getAppRunVar()));
		params.put("ord", String.valueOf(ordType));
		params.put("pageIndex", String.valueOf(page));
		mHttpClient.get(AppConfig.SERVER + "/app_zzsq/api/infoExchange_list", params, new DefaultAsyncCallback(this) {
			@Override
			public void onSuccess(String t) {
				doRes(t);
			}

			@Override
			public void sendStartMessage() {
				super.sendStartMessage();
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFail(int code, String s) {
				// Failures only end the list's loading state; the data shown and pgnm stay as they
				// were.
				SubCategoryActivity.this.onComplete(xlistview, state);
			}
		});
	}

	private void doRes(String t) {
		try {
			JSONObject response = new JSONObject(t);
			if (response.getInt("code") == 200) {
				JSONObject res = new JSONObject(response.getString("data"));
				// pageSize is compared with the total number of items held, not with this page's
				// count. For example, with pageSize 30, after 20 items 30 > 20 keeps load-more on,
				// and at 30 it turns off.
				int tnum = res.getInt("pageSize");
				if (res.has("items")) {
					String items = res.getString("items");
					Type typeOfT = new TypeToken<List<ProductBean>>() {
					}.getType();
					List<ProductBean> pros = new Gson().fromJson(items, typeOfT);
					// Only a load-more response appends and advances pgnm; a first load or refresh
					// replaces the list. A response without "items" empties the list unless it
					// came from load-more.
					if (state != 2) {
						proData.clear();
					} else {
						pgnm++;
					}
					proData.addAll(pros);
				} else if (state != 2) {
					proData.clear();
				} else {
					pgnm++;
				}
				mAdapter.notifyDataSetChanged();
				if (tnum > proData.size()) {
					xlistview.setPullLoadEnable(true);
				} else {
					xlistview.setPullLoadEnable(false);
				}
			} else {
				// A non-200 code leaves the list unchanged and shows the server's "msg".
				Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
		} finally {
			// Runs whether parsing succeeds or throws, so the list's loading state always ends.
			onComplete(xlistview, state);
		}
	}

	private void loadCate() {
		RequestParams params = new RequestParams();
		params.put("tid", tid);
		params.put("ccid", String.valueOf(MyApp.xid));
		mHttpClient.get(AppConfig.SERVER + "/app_zzsq/api/infoBase_listLeveLType", params, new DefaultAsyncCallback(this) {
			@Override
			public void onSuccess(String t) {
				try {
					JSONObject response = new JSONObject(t);
					if (response.getInt("code") == 200) {
						JSONObject res = new JSONObject(response.getString("data"));
						String items = res.getString("items");
						Type typeOfT = new TypeToken<List<CateBean>>() {
						}.getType();
						List<CateBean> temp = new Gson().fromJson(items, typeOfT);
						int totalCount = 0;
						for (CateBean c : temp) {
							totalCount += c.getNum();
						}
						// The panel's data is replaced only on code 200; on any other code or bad
						// JSON the earlier categories stay.
						subcateData.clear();
						subcateData.addAll(temp);
						subcateAdapter.notifyDataSetChanged();

					}
				} catch (JSONException e) {
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes whichever panel is open and consumes the event; the activity only handles
		// Back when no panel is open.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (isShowCate) {
				isShowCate = false;
				toggleCate();
			} else if (isShowSort) {
				isShowSort = false;
				toggleSort();
			} else {
				return super.onKeyDown(keyCode, event);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
