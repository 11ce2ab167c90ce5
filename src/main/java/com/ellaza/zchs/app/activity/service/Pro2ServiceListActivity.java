/*
 * Shows a paged list of service entries for the category passed in the launching intent, with a
 * category filter panel and a sort panel above the list. Each resume rebuilds the adapters and
 * views and calls firstLoad, which resets to page 0 and requests it. loadData sends the category
 * tid, filter id, sort index and page to the server, and doRes merges the returned JSON items into
 * the list according to the state field. Pull-to-refresh reloads page 0, while load-more advances
 * the page and steps it back if the request fails. Picking a filter or sort option stores its id
 * and restarts from page 0, and tapping a call button asks for confirmation before dialing.
 */
package com.ellaza.zchs.app.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.bean.CateBean;
import com.ellaza.zchs.app.constants.AppConfig;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.dialog.ConfirmDialog;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.rise.adapter.SortAdapter;
import com.ellaza.zchs.app.util.AnimationUtil;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.ellaza.zchs.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//便民服务列表
public class Pro2ServiceListActivity extends BaseActivity {

	/**
	 * Intent extra key for the CateBean read in initDatas; its tid is sent with both the list
	 * request and the option request.
	 */
	public static final String KEY_DATA = "KEY_DATA";

	private CateBean cBean;
	
	/* 列表容器*/
	protected XListView xlistview;

	/*分类界面容器	 */
	private View contanierCate;
	
	/*排序界面容器*/
	private View contanierSort;
	
	/*分类、排序按钮数组*/
	private View[] tabBtns;
	
	/*分类文本*/
	private TextView cateTxt;
	
	/*排序文本*/
	private TextView sortTxt;
	

	
	/*排序列表适配器*/
	protected SortAdapter sortAdapter;
	
	/*列表对象*/
	private List<InfoServiceBean> mData;
	
	/*选项列表对象*/
	private List<OptionBean> mOptionData;
	
	/*选项列表适配器*/
	private OptionListAdapter mOptionListAdapter;

	/*列表适配器*/
	private Pro2ServiceAdapter mAdapter;
	
	/**
	 * Built lazily by setProListView on the first call tap, and reused by showIsCallDlg for every
	 * later tap.
	 */
	private ConfirmDialog mConfirmDialog;

	/**
	 * cateId and sortId are sent as filters with each list request and both start at 0; pgnm is
	 * the zero-based page number; position is the selected row in the category list, reapplied
	 * when that panel reopens.
	 */
	private int cateId,sortId,pgnm,position;
	
	/*分类、排序界面是否显示*/
	private boolean isShowCate = false, isShowSort = false  ;

	//_1刷新，2加载，0初始化
	private int state;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState) ;

		setContentView(R.layout.activity_pro_list2) ;

		initNav(true, "便民服务");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back from another screen rebuilds adapters, listeners
		// and panels and reloads from page 0.
		initDatas();
		initViews();
		initCateListView();
		initSortListView();

		// Must follow initDatas, because firstLoad uses mData, mAdapter and xlistview created
		// there.
		firstLoad() ;
	}

	@Override
	protected void initDatas() {
		// loadData and loadAllOption both read cBean.getTid(), so the launching intent has to
		// carry this extra.
		cBean = (CateBean) getIntent().getSerializableExtra(KEY_DATA);
		mData = new ArrayList<InfoServiceBean>();
		mAdapter = new Pro2ServiceAdapter(mContext,mData) ;
		xlistview = (XListView) findViewById(R.id.xlistview);
		mOptionData =new ArrayList<OptionBean>();
		mOptionListAdapter = new OptionListAdapter(this,mOptionData);

		sortTxt = (TextView) findViewById(R.id.TextView_sort);
		cateTxt = (TextView) findViewById(R.id.TextView_cate);

		xlistview.setAdapter(mAdapter) ;
	}

	/**
	 * State 0 with page 0 makes doRes replace the list rather than append to it; clearing and
	 * redrawing first keeps rows from an earlier filter off screen while the request runs.
	 */
	private void firstLoad()
	{
		pgnm = 0;
		state = 0;
		mData.clear();
		mAdapter.notifyDataSetChanged();
		xlistview.fisrtRefresh();
		loadData();
	}
	
	@Override
	protected void initViews() {
		toggleEmptyView(findViewById(R.id.contanierEmpty), false);

		contanierCate = findViewById(R.id.contanierCate);
		contanierCate.setVisibility(View.GONE);
		contanierCate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isShowCate) {
					isShowCate = false ;
					AnimationUtil.toggleView(contanierCate, isShowCate);
				}
			}
		});

		contanierSort = findViewById(R.id.contanierSort);
		contanierSort.setVisibility(View.GONE);
		contanierSort.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isShowSort) {
					isShowSort = false ;
					AnimationUtil.toggleView(contanierSort, isShowSort) ;
				}
			}
		});

		tabBtns = new View[2];
		
		tabBtns[0] = findViewById(R.id.Btn_cate);
		tabBtns[0].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isShowCate) {
					isShowCate = false ;
					AnimationUtil.toggleView(contanierCate, isShowCate) ;
				} else {
					closeAllView();
					// isShowCate is false in this branch, so this always sets it to true.
					isShowCate = isShowCate ? false: true;
					AnimationUtil.toggleView(contanierCate, isShowCate) ;
					// Options are fetched again each time the panel opens, and the highlight is
					// set from position before the new rows arrive.
					loadAllOption();
					mOptionListAdapter.setSelectId(position);
				}
			}
		});
			
		tabBtns[1] = findViewById(R.id.Btn_sort);
		tabBtns[1].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isShowSort) {
					isShowSort = false ;
					AnimationUtil.toggleView(contanierSort, isShowSort) ;
				} else {
					closeAllView();
					isShowSort = isShowSort ? false: true;
					AnimationUtil.toggleView(contanierSort, isShowSort) ;
					loadAllOption();
					// sortId doubles as the row index in the sort list, because the sort click
					// handler stores the clicked index in it.
					sortAdapter.setCurrentIndex(sortId);
				}
			}
		});
		

		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Refresh uses state 1 with page 0, so doRes clears the list before adding the
				// results.
				state = 1;
				pgnm = 0;
				loadData();
			}

			@Override
			public void onLoadMore() {
				// The page advances before the request; onFail and the non-200 branch of doRes
				// step it back, so the next attempt asks for the same page.
				state=2;
				pgnm++;
				loadData();
			}
		});

		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = AppIntent.getPro2ServiceDetailActivity(mContext);
				// Clicked positions are turned into mData indices by subtracting one, so position
				// 1 maps to the first entry.
				intent.putExtra("KEY_PID", mData.get(position - 1).getPid());
				startActivity(intent);
			}
		});
		mAdapter.setOnPro2ServiceItemClickListener(new Pro2ServiceAdapter.OnPro2ServiceItemClickListener() {

			@Override
			public void onCall(String tel) {
				// The first tap on a call button sets up the dialog, swaps in a listener that
				// shows it, and shows it for this tap as well.
				setProListView();
				showIsCallDlg(tel);
			}
		});
	}

	/**
	 * 初始化拨号确认对话框并绑定拨号监听
	 */
	protected void setProListView() {
		mConfirmDialog = new ConfirmDialog(this);
		mConfirmDialog.setBtns("拨打", "取消");
		mConfirmDialog.setMsg("是否拨打该电话？");
		// The listener set below only shows the dialog, so later call taps reuse this one dialog
		// instead of building a new one.
		xlistview.setAdapter(mAdapter);
		mAdapter.setOnPro2ServiceItemClickListener(new Pro2ServiceAdapter.OnPro2ServiceItemClickListener() {

			@Override
			public void onCall(String tel) {
				showIsCallDlg(tel);
			}
		});
	}

	/**
	 * 是否拨打电话对话框
	 *
	 */
	private void showIsCallDlg(final String tel) {
		// Replaces the generic message with one that includes the number, and replaces the submit
		// listener on each show so it dials the number from this tap.
		mConfirmDialog.setMsg("是否拨打电话：" + tel + "？");
		mConfirmDialog.show();
		mConfirmDialog.setOnSubmitClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mConfirmDialog.dismiss();
				startActivity(AppIntent.toTel(tel));
			}
		});
	}
	
	protected void loadData() {
		// The request carries the current cateId, sortId and pgnm; the result goes to doRes, which
		// reads state to choose between replacing and appending.
		AsyncHttpClientUtil.getInstance(mContext).infoService(cBean.getTid(),cateId,sortId,pgnm, new DefaultAsyncCallback(mContext) {
				@Override
				public void onSuccess(String result) {
					doRes(result);
				}
				
				@Override
				public void sendStartMessage() {
					super.sendStartMessage();
					try {
						// Pauses the thread that runs sendStartMessage for one second before the
						// request goes on.
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onFail(int code, String message) {
					// Only a load-more advanced the page, so only that case is undone; onComplete
					// is then called with the list and state, as on the success path.
					if(state==2) pgnm--;
					onComplete(xlistview,state);
				}
			});
	}

	protected void doRes(String result) {
		try {
			JSONObject response = new JSONObject(result);
			if (response.getInt("code") == 200) {
				// The data field holds a JSON string that is parsed a second time; its pageSize
				// decides below whether load-more stays enabled.
				JSONObject data = new JSONObject(response.getString("data"));
				int pagesize = data.getInt("pageSize");

				String items = data.getString("items");
				
				Type typeOfT = new TypeToken<List<InfoServiceBean>>(){}.getType();

				Gson gson = new Gson();
				List<InfoServiceBean> temp = gson.fromJson(items, typeOfT);
				// State 0 (first load) and state 1 (refresh) replace the list; only state 2 (load
				// more) appends.
				if(state!=2)
				{
					mData.clear();
					
				}
				mData.addAll(temp);
				mAdapter.notifyDataSetChanged();
				// A full page means more may follow: with pageSize 10, 10 items keep load-more on
				// and 7 items turn it off.
				if(temp.size()>= pagesize)
				{
					xlistview.setPullLoadEnable(true);
				}
				else
				{
					xlistview.setPullLoadEnable(false);
				}
			} else {
				// A rejected load-more steps the page back so it can be requested again.
				if(state==2) pgnm--;
				Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
			}

		} catch (JSONException e) {
			// On malformed JSON the list is left as it was, but the finally block still calls
			// onComplete.
			return;
		} finally {
			onComplete(xlistview,state);
		}
	}
	
	private void initCateListView() {
		ListView cateListView = (ListView) findViewById(R.id.ListView_cate);
		// Each dropdown list takes half the screen width, for example 540 px on a 1080 px wide
		// screen.
		int w = ScreenUtil.getScreenWidth(this) / 2;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.WRAP_CONTENT);
		cateListView.setLayoutParams(lp);
		cateListView.setAdapter(mOptionListAdapter);
		cateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
				isShowCate = false ;
				AnimationUtil.toggleView(contanierCate, isShowCate) ;
				OptionBean option=mOptionData.get(index);
				// The option's tid becomes the filter id for later list requests, and the row
				// index is kept in position so the highlight can be restored when the panel
				// reopens.
				cateId=option.getTid();
				setCate(option.getTitle());
				position=index;
				mOptionListAdapter.setSelectId(index);

				// Restarts at page 0 so results for the new filter replace the old ones.
				firstLoad();
			}
		});
	}
	
	private void setCate(String title) {
				
		cateTxt.setText(title);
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
			public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
				// The clicked index is shown from AppConfig.SORTS and stored in sortId, so sort
				// ids follow the order of that array.
				sortAdapter.setCurrentIndex(index);
				
				setSort(index);
				
				sortId = index;
				isShowSort = false;
				// With isShowSort now false, this fades the panel out and hides it.
				toggleSort();
				firstLoad();
				
			}
		});
	}
	
	
	protected void setSortType() {
		// Must run before setAdapter in initSortListView, which attaches whatever sortAdapter
		// holds at that point.
		sortAdapter = new SortAdapter(this, AppConfig.SORTS) ;
	}
	
	private void setSort(int index) {
		sortTxt.setText(AppConfig.SORTS[index]);
	}
	private void loadAllOption(){
		// Fetches the filter options for the current tid; only a code 200 response replaces
		// mOptionData, and other codes or JSON errors leave the old options in place.
		AsyncHttpClientUtil.getInstance(mContext).loadOption(cBean.getTid(),new DefaultAsyncCallback(this){

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				try {
					JSONObject response=new JSONObject(result);
					if (response.getInt("code") == 200){

						String items=new JSONObject(response.getString("data")).getString("items");

						Type typeOfT = new TypeToken<List<OptionBean>>(){}.getType();
						List<OptionBean> temp = new Gson().fromJson(items, typeOfT);
						// Clearing and refilling keeps the same list instance that
						// mOptionListAdapter was built with.
						mOptionData.clear();
						mOptionData.addAll(temp);
						mOptionListAdapter.notifyDataSetChanged();

					}
				} catch (JSONException e) {

				}catch (Throwable throwable){
					throw throwable;
				}

			}
		});
	}


	/**
	 * Hides whichever panel is open and resets its flag; called before opening a panel so only one
	 * is shown at a time.
	 */
	private void closeAllView() {
		if(isShowCate) {
			isShowCate = false ;
			AnimationUtil.toggleView(contanierCate, false) ;
		}

		if(isShowSort) {
			isShowSort = false ;
			AnimationUtil.toggleView(contanierSort, false) ;
		}
	}

	private void toggleSort() {
		if(isShowSort) {
			AlphaAnimation anim = new AlphaAnimation(0, 1);
			// Made visible before the fade-in starts so the animation can be seen.
			contanierSort.setVisibility(View.VISIBLE) ;

			anim.setDuration(300) ;
			contanierSort.startAnimation(anim) ;
		} else {
			// Fades out over 300 ms; visibility is set to GONE only in onAnimationEnd, so the fade
			// plays before the panel goes away.
			AlphaAnimation anim = new AlphaAnimation(1, 0);
			anim.setDuration(300);
			anim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					contanierSort.setVisibility(View.GONE) ;
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
			contanierSort.startAnimation(anim);
		}

	}



}
