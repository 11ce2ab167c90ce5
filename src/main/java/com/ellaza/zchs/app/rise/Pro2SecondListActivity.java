/*
 * A product list screen filtered by a category id from the launching intent. It has a fading
 * sub-category panel and a sort panel over a pull-to-refresh list. Each filter change resets
 * paging and calls firstLoad, which calls loadPro. loadPro's response goes to doRes, which either
 * replaces or appends the list depending on the shared state code. The code expects this call
 * order: initViews creates the data lists, the setup methods then attach adapters to them, and
 * initDatas creates the HTTP client before any request is sent.
 */
package com.ellaza.zchs.app.rise;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zchs.app.MyApp;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.bean.ProductNew;
import com.ellaza.zchs.app.bean.SubCateBean;
import com.ellaza.zchs.app.constants.AppConfig;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.dialog.AlertDialog;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.rise.adapter.ListCateAdapter;
import com.ellaza.zchs.app.rise.adapter.Pro2SecondAdapter;
import com.ellaza.zchs.app.rise.adapter.SortAdapter;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.ellaza.zchs.app.widget.xlistview.XListView;
import com.ellaza.zchs.app.widget.xlistview.XListView.IXListViewListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Pro2SecondListActivity extends BaseActivity {

	/**
	 * Read from KEY_CATE_ID in initDatas, defaulting to 0, and sent as "tid" with both the product
	 * and sub-category requests.
	 */
	protected int cateId;

	protected XListView xlistview;
	protected Pro2SecondAdapter mAdapter;
	protected List<ProductNew> proData;

	protected SortAdapter sortAdapter;

	protected AsyncHttpClient mHttpClient;
	public static final String KEY_NAV_TITLE = "KEY_NAV_TITLE";
	public static final String KEY_CATE_ID = "KEY_CATE_ID";
	protected String navTitle;
	/**
	 * Zero-based index of the last page merged into proData; a load-more request asks for pageNum
	 * + 1 and doRes advances it only after that page arrives.
	 */
	private int pageNum;
	/**
	 * Request mode read by doRes and onComplete: 0 for the first load, 1 for pull-to-refresh, 2
	 * for load-more, which appends instead of replacing.
	 */
	private int state;
	/**
	 * Index of the chosen row in the sort list, sent unchanged as the "ord" parameter.
	 */
	protected int sortType;
	public static final String KEY_CATE_INIT = "KEY_CATE_INIT";

	protected boolean refreshInResume = false;
	private AlertDialog dialog;

	private View contanierCate;
	private View contanierSort;
	private TextView cateTxt;
	private TextView sortTxt;
	private ListCateAdapter subcateAdapter;
	private List<SubCateBean> subcateData;
	/**
	 * Sent as "tsid" with every product request; stays 0 until a sub-category row is picked.
	 */
	protected int subcateId;
	private boolean isShowCate = false;
	private boolean isShowSort = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pro_list);
		navTitle = getIntent().getStringExtra(KEY_NAV_TITLE);
		// Runs before initDatas so refreshInResume is already true, making onResume rather than
		// initDatas perform the first load, and repeat it on every resume.
		setRefreshInResume();

		initNav();
		initViews();
		setProListView();

		initSubcateListView();
		initSortListView();

		initDatas();
		// The sub-category label starts as "全部" until a row in the sub-category panel is chosen.
		setCate("全部");
	}

	@Override
	protected void initViews() {
		subcateData = new ArrayList<SubCateBean>();
		contanierCate = findViewById(R.id.contanierCate);
		contanierCate.setVisibility(View.GONE);
		contanierCate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on the panel's backdrop closes it; the flag is cleared before toggleCate
				// because toggleCate picks fade-in or fade-out from it.
				if (isShowCate) {
					isShowCate = false;
					toggleCate();
				}
			}
		});
		contanierSort = findViewById(R.id.contanierSort);
		contanierSort.setVisibility(View.GONE);
		contanierSort.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isShowSort) {
					isShowSort = false;
					toggleSort();
				}
			}
		});
		sortTxt = (TextView) findViewById(R.id.TextView_sort);
		cateTxt = (TextView) findViewById(R.id.TextView_cate);
		xlistview = (XListView) findViewById(R.id.xlistview);
		// Load-more stays off until doRes finds that the server's total exceeds the items held.
		xlistview.setPullLoadEnable(false);
		proData = new ArrayList<ProductNew>();
		xlistview.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				pageNum = 0;
				state = 1;
				loadPro(pageNum, sortType);
			}

			@Override
			public void onLoadMore() {
				state = 2;
				// pageNum is not advanced here, so a failed load-more can be retried with the same
				// page.
				loadPro(pageNum + 1, sortType);
			}
		});

		xlistview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int cp, long position) {
				// The row's id argument, not its position, is the index into proData; negative ids
				// are ignored.
				int p = (int) position;
				if (p >= 0) {
					Pro2SecondListActivity.this.onItemClick(proData.get(p));
				}
			}
		});

		findViewById(R.id.Btn_cate).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only one panel is open at a time: if sort is showing, this tap just closes it
				// and does not open categories.
				if (isShowSort) {
					isShowSort = false;
					toggleSort();
				} else {
					isShowCate = !isShowCate;
					if (isShowCate) {
						// Marks the current sub-category and refetches the list each time the
						// panel opens.
						subcateAdapter.setCateId(subcateId);
						loadCate();
					}
					toggleCate();
				}
			}
		});

		findViewById(R.id.Btn_sort).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isShowCate) {
					isShowCate = false;
					toggleCate();
				} else {
					isShowSort = !isShowSort;
					if (isShowSort) {
						// Highlights the active sort before the panel fades in.
						sortAdapter.setCurrentIndex(sortType);
					} 
					toggleSort();

				}
			}
		});
	}

	private void toggleCate() {
		if (isShowCate) {
			AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
			// Made visible before the fade-in starts so the animation is seen.
			contanierCate.setVisibility(View.VISIBLE);
			anim.setDuration(300);
			contanierCate.startAnimation(anim);
		} else {
			AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
			anim.setDuration(300);
			// On fade-out the view stays visible for the 300 ms animation and is set to GONE only
			// when it ends, so it does not vanish abruptly.
			anim.setAnimationListener(new AnimationListener() {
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
			AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
			contanierSort.setVisibility(View.VISIBLE);
			anim.setDuration(300);
			contanierSort.startAnimation(anim);
		} else {
			AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
			anim.setDuration(300);
			anim.setAnimationListener(new AnimationListener() {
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
		cateId = getIntent().getIntExtra(KEY_CATE_ID, 0);
		mHttpClient = new AsyncHttpClient();
		// When refreshInResume is false, the single load happens here; otherwise onResume handles
		// it.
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

	/**
	 * Resets to page 0 with state 0 and empties the list at once, so old results are not shown
	 * while the new filter loads.
	 */
	private void firstLoad() {
		pageNum = 0;
		state = 0;
		proData.clear();
		mAdapter.notifyDataSetChanged();
		xlistview.fisrtRefresh();
		loadPro(pageNum, sortType);
	}

	/**
	 * Sends the category, sub-category, zero-based page and sort index; the reply goes to doRes,
	 * and a failure only ends the list's loading indicator.
	 */
	protected void loadPro(int page, int ordType) {
		RequestParams params = new RequestParams();
		params.put("tid", String.valueOf(cateId));
		params.put("ccid", String.valueOf(MyApp.getAppRunVar()));
		params.put("pageIndex", String.valueOf(page));
		params.put("tsid", String.valueOf(subcateId));
		params.put("ord", String.valueOf(ordType));

		mHttpClient.get(AppConfig.SERVER + "/app_zzsq/api/infoPublish_list", params, new DefaultAsyncCallback(Pro2SecondListActivity.this) {

			@Override
			public void onSuccess(String t) {
				doRes(t);
			}

			// Delays the start of the request by one second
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
				onComplete(xlistview, state);
			}
		});
	}

	private void initSortListView() {
		final ListView sortListView = (ListView) findViewById(R.id.ListView_sort);
		// The sort list takes half the screen width and its natural height.
		int w = ScreenUtil.getScreenWidth(this) / 2;
		LayoutParams lp = new LayoutParams(w, LayoutParams.WRAP_CONTENT);
		sortListView.setLayoutParams(lp);
		initSortAdapter();
		sortListView.setAdapter(sortAdapter);
		sortListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				sortAdapter.setCurrentIndex(position);
				setSort(position);
				// The tapped position becomes the new "ord" value, then the panel closes and the
				// list reloads from page 0.
				sortType = position;
				isShowSort = false;
				toggleSort();
				firstLoad();
			}
		});
	}

	private void setCate(String title) {
		cateTxt.setText(title);
	}

	private void setSort(int i) {
		sortTxt.setText(sortAdapter.getItem(i).toString());
	}

	/**
	 * On code 200, replaces subcateData with the parsed "items" array; any other code or a JSON
	 * error leaves the previous list as it was.
	 */
	private void loadCate() {
		RequestParams params = new RequestParams();
		params.put("tid", String.valueOf(cateId));
		params.put("ccid", String.valueOf(MyApp.getAppRunVar()));
		mHttpClient.get(AppConfig.SERVER + "/app_zzsq/api/infoBase_listLeveLType", params, new DefaultAsyncCallback(Pro2SecondListActivity.this) {
			@Override
			public void onSuccess(String t) {
				try {

					JSONObject response = new JSONObject(t);
					if (response.getInt("code") == 200) {
						JSONObject res = new JSONObject(response.getString("data"));
						String categorys = res.getString("items");
						Type typeOfT = new TypeToken<List<SubCateBean>>() {
						}.getType();
						List<SubCateBean> temp = new Gson().fromJson(categorys, typeOfT);
						subcateData.clear();
						subcateData.addAll(temp);
						subcateAdapter.notifyDataSetChanged();
					}

				} catch (JSONException e) {
				}
			}
		});
	}

	/**
	 * Parses {code, data:{total, items}}. For state 0 or 1 it replaces proData; for state 2 it
	 * appends and bumps pageNum. Load-more is enabled while total exceeds the list size: with
	 * total 25 and 10 items held it stays on, and after 25 it turns off. A missing "items" still
	 * clears or advances as above.
	 */
	protected void doRes(String t) {

		try {
			JSONObject response = new JSONObject(t);
			if (response.getInt("code") == 200) {
				JSONObject res = new JSONObject(response.getString("data"));
				int tnum = res.getInt("total");
				if (res.has("items")) {
					String proJsonArr = res.getString("items");
					Type typeOfT = new TypeToken<List<ProductNew>>() {
					}.getType();
					List<ProductNew> pros = new Gson().fromJson(proJsonArr, typeOfT);
					if (state != 2) {
						proData.clear();
					} else {
						pageNum++;
					}
					proData.addAll(pros);
				} else {
					if (state != 2) {
						proData.clear();
					} else {
						pageNum++;
					}
				}
				mAdapter.notifyDataSetChanged();
				if (tnum > proData.size()) {
					xlistview.setPullLoadEnable(true);
				} else {
					xlistview.setPullLoadEnable(false);
				}

			} else {
				// A non-200 code shows the server's "msg" and leaves the list unchanged.
				Toast.makeText(this, response.getString("msg"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
		} finally {
			// Runs on success, on an error code and on a parse failure, so the refresh or
			// load-more indicator is always ended with the current state.
			onComplete(xlistview, state);
		}
	}

	private void initSubcateListView() {
		final ListView subcateListView = (ListView) findViewById(R.id.ListView_cate);
		// The sub-category list is half the screen wide and half the screen tall.
		int w = ScreenUtil.getScreenWidth(this) / 2;
		int h = (int) (ScreenUtil.getScreenHeight(this) * 0.5);
		LayoutParams lp = new LayoutParams(w, h);
		subcateListView.setLayoutParams(lp);
		subcateAdapter = new ListCateAdapter(this, subcateData);
		subcateListView.setAdapter(subcateAdapter);
		subcateListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				
				SubCateBean c = subcateData.get(position);
				if (c != null) {
					subcateId = c.getTid();
					
					// Row 0 restores the title passed in the intent; other rows put the row's
					// getTi() value in the navigation bar.
					if (position == 0) {
						setNavTitle(navTitle);
						setCate(c.getTitle());
					}else {
						setNavTitle(c.getTi());
						setCate(c.getTitle());
					}
				}
				// The panel is open whenever a row can be tapped, so flipping the flag closes it;
				// the list then reloads with the new subcateId.
				isShowCate = !isShowCate;
				toggleCate();
				firstLoad();
			}
		});
	}

	/**
	 * Returns the state code described on the state field.
	 */
	public int getListState() {
		return state;
	}

	protected void initNav() {

		findViewById(R.id.Nav_Btn_left).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setNavTitle(navTitle);

		ImageView editBtn = (ImageView) findViewById(R.id.Nav_Btn_right_1);
		editBtn.setImageResource(R.drawable.icon_edit);
		editBtn.setVisibility(View.VISIBLE);

		editBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no MyApp.uid, the edit button opens login; otherwise it opens the publish
				// editor for this category.
				if (MyApp.uid == null) {
					Intent intent = AppIntent.getLoginActivity(mContext);
					startActivity(intent);
				} else {
					Intent intent = AppIntent.getEditAgentActivity(mContext);
					intent.putExtra("KEY_NAV_TITLE", "发布");
					intent.putExtra("KEY_CATE_ID", cateId);
					startActivity(intent);

				}

			}
		});
	}

	private void Pub() {
		AsyncHttpClientUtil.getInstance(this).CheckScore(String.valueOf(cateId), new DefaultAsyncCallback(this) {
			@Override
			public void onSuccess(String t) {
				try {
					JSONObject json = new JSONObject(t);
					int code = json.getInt("code");
					if (code == 200) {
						dialog = new AlertDialog(mContext);
						dialog.setTitle("提示");
						dialog.setMsg(json.getString("msg"));
						dialog.setBtns("确定");
						dialog.show();
						dialog.setOnSubmitClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = AppIntent.getEditAgentActivity(mContext);
								intent.putExtra("KEY_NAV_TITLE", "发布");
								intent.putExtra("KEY_CATE_ID", cateId);
								startActivity(intent);
								dialog.dismiss();
							}
						});

					}
				} catch (JSONException e) {

					e.printStackTrace();
				}
			}
		});
	}

	protected void setProListView() {
		mAdapter = new Pro2SecondAdapter(this, proData);
		xlistview.setAdapter(mAdapter);
	}

	protected void initSortAdapter() {
		// Sort labels come from AppConfig.SORTS, and a row's index there is the "ord" value sent
		// to the server.
		sortAdapter = new SortAdapter(this, AppConfig.SORTS);
	}

	/**
	 * Opens the detail screen for the tapped product, passing its pid.
	 */
	protected void onItemClick(ProductNew p) {
		Intent intent = AppIntent.getPro2SecondDetailActivity(this);
		intent.putExtra(KEY_NAV_TITLE, "详情");
		intent.putExtra("KEY_PRO_ID", p.getPid());
		startActivity(intent);

	}

	/**
	 * Sets the flag read by initDatas and onResume so that loading happens on every resume.
	 */
	protected void setRefreshInResume() {
		refreshInResume = true;
	}

}
