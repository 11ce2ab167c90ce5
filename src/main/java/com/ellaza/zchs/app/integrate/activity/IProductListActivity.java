/*
 * Shows a paged product list filtered by a category id and a sort key, with two drop-down panels
 * for choosing them. The starting category list and the selected index arrive in the Intent;
 * initDatas fills the first-level list, requests the second-level list for that category and runs
 * the first product load. tid and sort are sent with the requests: picking a first-level row only
 * changes tid and reloads the second-level list, while picking a second-level row or a sort row
 * restarts paging through firstLoad. pageNum and state are shared by the pull listeners, loadData
 * and deRes, which together decide whether a response replaces or extends mData.
 */
package com.ellaza.zchs.app.integrate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.bean.IProductListBean;
import com.ellaza.zchs.app.bean.IntegrateBean;
import com.ellaza.zchs.app.constants.AppConfig;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.integrate.adapter.IProductListAdapter;
import com.ellaza.zchs.app.integrate.adapter.SortAdapter;
import com.ellaza.zchs.app.integrate.adapter.SubAdapter;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.util.AnimationUtil;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.ellaza.zchs.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IProductListActivity extends BaseActivity {
	public static final String DATA_KEY = "DATA_KEY";
	public static final String POSITION_KEY = "POSITION_KEY";
	/** 分类 */
	private SubAdapter mCateAdapter;
	/** 子分类 */
	private SubAdapter mSubAdapter;
	/** 排序 */
	private SortAdapter mSortAdapter;
	
	/**
	 * Id sent with both the second-level request and the product request, holding the last tapped
	 * row's id: tapping a first-level row sets it to that row's tid, and a later second-level tap
	 * overwrites it with the child's tid.
	 */
	private int tid;
	/**
	 * Sort key sent with each product request; it starts as "1" and is replaced by column 0 of the
	 * picked AppConfig.SORTDATA row.
	 */
	private String sort = "1";
	/** 服务列表 */
	private IProductListAdapter mAdapter;
	private List<IntegrateBean> mCateData;
	private List<IntegrateBean> mSuData;

	private XListView xlistview;

	private List<IProductListBean> mData;
	private int position;
	/**
	 * 页码
	 */
	private int pageNum;
	/**
	 * 状态 0为首次加载，1为刷新，2为上拉加载更多
	 */
	private int state;
	
	/**
	 * Whether the category panel (isShowCate) or the sort panel (isShowSort) is open; the button
	 * handlers and closeAllView read these to decide which way each panel is toggled.
	 */
	private boolean isShowCate;
	private boolean isShowSort;
	private int screenWidth;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integrate_iproductlist);
		initNavHeader();
		initViews();
		initDatas();
	}

	@SuppressWarnings("unused")
	@Override
	protected void initViews() {
		screenWidth = ScreenUtil.getScreenWidth(mContext);
		
		/** 分类大小 */
		final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, screenWidth);
		final View cateView = findViewById(R.id.contanierCate);
		findViewById(R.id.CateView).setLayoutParams(params);
		
		// The sort panel is as wide as the category panel but half as tall: on a 1080 px wide
		// screen the category panel is 1080×1080 and this one 1080×540.
		final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenWidth, screenWidth / 2);
		final View sortView = findViewById(R.id.contanierSort);
		findViewById(R.id.SortView).setLayoutParams(lp);
		
		final View cateBtn = findViewById(R.id.Btn_cate);
		final View sortBtn = findViewById(R.id.Btn_sort);
	
		// Tapping the container behind an open panel closes it; the button's selected state is not
		// changed here.
		cateView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/** 使用蒙版模式 关闭分类的收缩 */
				isShowCate = false;
				AnimationUtil.toggleView(cateView, isShowCate);
			}
		});
		
		sortView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isShowSort = false;
				AnimationUtil.toggleView(sortView, isShowSort);
			}
		});
		
		/** 分类点击事件 */
		cateBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A second tap on the open category button closes it; otherwise the sort panel is
				// closed first through closeAllView, so only one panel is open at a time.
				if (isShowCate) {
					cateBtn.setSelected(false);
					isShowCate = false;
				} else {
					sortBtn.setSelected(false);
					cateBtn.setSelected(true);
					closeAllView(cateView, sortView);
					isShowCate = true;
				}
				AnimationUtil.toggleView(cateView, isShowCate);
			}
		});
		
		/** 排序 */
		sortBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mirrors the category button, so after the toggle at most one of the two panels
				// is open.
				if (isShowSort) {
					sortBtn.setSelected(false);
					isShowSort = false;
				} else {
					cateBtn.setSelected(false);
					sortBtn.setSelected(true);
					closeAllView(cateView, sortView);
					isShowSort = true;
				}
				AnimationUtil.toggleView(sortView, isShowSort);
			}
		});

		// 设置分类Listview
		mCateData = new ArrayList<IntegrateBean>();
		ListView CateListView = (ListView) findViewById(R.id.ListView_cate);
		mCateAdapter = new SubAdapter(mContext, mCateData);
		CateListView.setAdapter(mCateAdapter);
		CateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Choosing a first-level category only changes tid, the label and the second-level
				// list; the product list is not reloaded until a second-level row is chosen.
				tid = mCateData.get(position).getTid();
				mCateAdapter.setSelectPosition(position);
				setCartTxt(mCateData.get(position).getTitle());
				// 选中一级之后开始 加载二级菜单
				initNav(mCateData.get(position).getTitle());
				loadSuData();
			}
		});
		
		// 二级菜单
		mSuData = new ArrayList<IntegrateBean>();
		ListView subListView = (ListView) findViewById(R.id.ListView_subcate);
		mSubAdapter = new SubAdapter(mContext, mSuData);
		subListView.setAdapter(mSubAdapter);
		subListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mSubAdapter.setSelectPosition(position);
				isShowCate = false;
				// The second-level row's tid replaces the first-level one, and paging restarts
				// from page 0 with the list cleared.
				tid = mSuData.get(position).getTid();
				firstLoad();
				AnimationUtil.toggleView(cateView, isShowCate);
				
			}
		});

		// 设置排序listview
		mSortAdapter = new SortAdapter(mContext, AppConfig.SORTDATA);
		ListView sortListView = (ListView) findViewById(R.id.ListView_sort);
		sortListView.setAdapter(mSortAdapter);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 重新请求数据
				sort = AppConfig.SORTDATA[position][0];
				// Each SORTDATA row holds the request value in column 0 and its label in column 1.
				setSortTxt(AppConfig.SORTDATA[position][1]);
				mSortAdapter.setSelectPosition(position);
				isShowSort = false;
				firstLoad();
				AnimationUtil.toggleView(sortView, isShowSort);
			}
		});

		// 设置商品列表
		xlistview = (XListView) findViewById(R.id.xlistview);
		mData = new ArrayList<IProductListBean>();
		mAdapter = new IProductListAdapter(mData, mContext);

		xlistview.setAdapter(mAdapter);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh restarts at page 0; with state 1, deRes clears mData before
				// adding the new page.
				pageNum = 0;
				state = 1;
				loadData();
			}

			@Override
			public void onLoadMore() {
				state = 2;
				// The page number is advanced before the request and is stepped back in onFail
				// when the request fails.
				pageNum++;
				loadData();
			}
		});

		// 跳转到商家页面
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row id, not the position, indexes mData, so rows with a negative id are
				// ignored and the id has to equal the item's index in mData.
				int which = (int) id;
				if (which >= 0) {
					Intent intent = AppIntent
							.getISellerDetailActivity(mContext);
					intent.putExtra(ISellerDetailActivity.SID_KEY, mData.get(
							which).getSid());
					startActivity(intent);
				}
			}
		});
		// 详情页
		mAdapter.setOnIproductListener(new IProductListAdapter.IproductListener() {
			@Override
			public void onItem(int pid) {
				// Only the product id is passed to the detail page from this list.
				Intent intent = AppIntent.getIProductDetailActivity(mContext);
				intent.putExtra("PID_KEY", pid);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initDatas() {
		// Requires a serialized category list under DATA_KEY and an index into it under
		// POSITION_KEY, as both are read without checks.
		List<IntegrateBean> temp = (List<IntegrateBean>)getIntent().getSerializableExtra(DATA_KEY);
		position = (int) getIntent().getIntExtra(POSITION_KEY, -1);
		
		mCateData.clear();
		mCateData.addAll(temp);
		mCateAdapter.notifyDataSetChanged();
		mCateAdapter.setSelectPosition(position);
		
		IntegrateBean bean = temp.get(position);
		
		tid = bean.getTid();
		
		// 加载二级分类
		loadSuData();
	
		setCartTxt(bean.getTitle());

		setSortTxt("排序");

		initNav(bean.getTitle());
		
		// 加载数据
		firstLoad();
	}

	private void firstLoad() {
		// Resets paging for a new tid or sort: page 0, state 0 and the refresh indicator started,
		// with the old rows cleared at once so they never show under the new filter.
		pageNum = 0;
		state = 0;
		xlistview.fisrtRefresh();
		mData.clear();
		mAdapter.notifyDataSetChanged();
		loadData();
	}

	/**
	 * 加载子分类
	 */
	private void loadSuData() {
		AsyncHttpClientUtil.getInstance(mContext).LoadTypeTwo(tid,
				new DefaultAsyncCallback(mContext) {

					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						try {
							JSONObject object = new JSONObject(response);
							// Only a code of 200 replaces the second-level rows; any other code,
							// or a JSON error, leaves the previous rows in place, and a parse
							// error is only printed.
							if (object.getInt("code") == 200) {
								String items = object
										.getJSONObject("data")
										.getString("items");
								java.lang.reflect.Type typeOfT = new TypeToken<List<IntegrateBean>>() {}
										.getType();
								List<IntegrateBean> temp = new Gson().fromJson(
										items, typeOfT);
								mSuData.clear();
								mSuData.addAll(temp);
								mSubAdapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 加载商品列表
	 */
	private void loadData() {
		// Sends the current tid, sort and pageNum; each response goes to deRes, where state
		// decides whether it replaces or extends mData.
		AsyncHttpClientUtil.getInstance(mContext).loadBuySeller(tid, sort,
				pageNum, new DefaultAsyncCallback(mContext) {

					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						deRes(response);
					}

					@Override
					public void sendStartMessage() {
						super.sendStartMessage();
						try {
							// Holds the start callback for 1000 ms after the base class's start
							// handling.
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(int code, String message) {
						// Ends the refresh or load-more indicator and steps back the page of a failed
						// load more; mData is left as it was.
						if (state == 2) {
							pageNum--;
						}
						onComplete(xlistview, state);
					}
				});
	}

	@SuppressWarnings("unused")
	private void deRes(String response) {
		try {
			JSONObject object = new JSONObject(response);
			// A non-200 code leaves mData unchanged and shows the server's msg as a toast.
			if (object.getInt("code") == 200) {
				// The data field is read as a string and parsed again as its own JSONObject.
				JSONObject data = new JSONObject(object
						.getString("data"));
				// "total" is the number of all items: load more stays enabled while fewer are shown.
				int pagesize = data.getInt("total");
				String items = data.getString("items");
				java.lang.reflect.Type typeOfT = new TypeToken<List<IProductListBean>>() {}
						.getType();
				List<IProductListBean> temp = new Gson().fromJson(items,
						typeOfT);
				// 加载更多时页码已在 onLoadMore 中递增
				if (state != 2) {
					// First loads and refreshes replace the rows; with state 2 the new page is
					// appended.
					mData.clear();
				}
				mData.addAll(temp);
				mAdapter.notifyDataSetChanged();

				// For example, with a total of 25, 20 shown rows keep load more on, while 25 turn
				// it off.
				if (mData.size() < pagesize) {
					xlistview.setPullLoadEnable(true);
				} else {
					xlistview.setPullLoadEnable(false);
				}
			}
			else {
				Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// Runs after success, after a non-200 code or after a parse error, so the indicator
			// for the current state ends in every case.
			onComplete(xlistview, state);
		}
	}
	/**
	 * 关闭其他打开的视图
	 * @param cateView
	 * @param sortView
	 */
	private void closeAllView(View cateView, View sortView) {
		// Called before the tapped panel opens, so in practice it closes only the other panel when
		// that one is open; each close is animated through toggleView with false.
		if (isShowCate) {
			isShowCate = false;
			AnimationUtil.toggleView(cateView, isShowCate);
		}
		if (isShowSort) {
			isShowSort = false;
			AnimationUtil.toggleView(sortView, isShowSort);
		}
	}
	
	private void setCartTxt(String msg) {
		TextView cartTxt = (TextView) findViewById(R.id.TextView_cate);
		cartTxt.setText(msg);
	}

	private void setSortTxt(String msg) {
		TextView sortTxt = (TextView) findViewById(R.id.TextView_sort);
		sortTxt.setText(msg);
	}

}
