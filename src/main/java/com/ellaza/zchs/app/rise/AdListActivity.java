/*
 * Shows a paged list of prize-quiz ads fetched from the server, with pull-to-refresh and
 * load-more, plus the user's point total in the title bar. onCreate builds the views and starts
 * the first load, and the list listener sets state and pageNum before calling loadAds. doRes reads
 * those same fields when the response arrives to decide whether to replace or append items.
 * onResume sends users without a uid to login and otherwise refreshes the score.
 */
package com.ellaza.zchs.app.rise;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zchs.app.MyApp;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.bean.Ad2Bean;
import com.ellaza.zchs.app.constants.AppConfig;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.rise.adapter.AdAdapter;
import com.ellaza.zchs.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName:   AdListActivity   
 * @Description: 有奖答题列表
 *
 */
public class AdListActivity extends BaseActivity {
	private TextView scoreTxt;
	private XListView xlistview;
	private AdAdapter mAdapter;
	/**
	 * Index of the last page merged into mData; it only advances after a successful load-more
	 * response, so a failed load-more asks for the same page again.
	 */
	private int pageNum;
	
	private List<Ad2Bean> mData;//广告数据集合
	
	/**
	 * Read again inside the response callback, so the value current when the reply arrives decides
	 * how it is applied.
	 */
	private int state;//0 首次加载   1 刷新   2 加载更多
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad_list);
		initNav();
		initViews();
		initDatas();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume, including the return from login; with no uid the activity
		// closes instead of loading.
		if(MyApp.uid==null){
			Intent intent = AppIntent.getLoginActivity(this);
			startActivity(intent);
			finish();
		}else{
			loadUserScore();
		}
	}

	/**
	 * 设置标题栏
	 */
	private void initNav() {
		TextView title=(TextView) findViewById(R.id.Nav_title);
		title.setText("答题赚分");
		findViewById(R.id.Nav_Btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		scoreTxt=(TextView) findViewById(R.id.Nav_txt);
	}

	/* (非 Javadoc)
	 * <p>Title: initViews</p>
	 * @see com.ellaza.zchs.app.activity.BaseActivity#initViews()
	 */
	@Override
	protected void initViews() {
		xlistview=(XListView) findViewById(R.id.xlistview);
		// Load-more starts off; doRes turns it on only while fewer items are held than the
		// server's total.
		xlistview.setPullLoadEnable(false);
		mData = new ArrayList<Ad2Bean>();
		mAdapter = new AdAdapter(this, mData);
		xlistview.setAdapter(mAdapter);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				// Refresh restarts from page 0; doRes then clears mData because state is not 2.
				pageNum=0;
				state=1;
				loadAds();
			}
			
			@Override
			public void onLoadMore() {
				state=2;
				loadAds();
			}
		});
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Uses the row id, not the position, as the index into mData; rows with a negative
				// id open nothing.
				int item= (int) id;
				if (item >-1) {
					Intent intent = AppIntent.getAdContentActivity(AdListActivity.this);
					intent.putExtra("KEY_AD_ID", mData.get(item).getId());
					startActivity(intent);
				}
			}
		});
	}

	/* (非 Javadoc)
	 * <p>Title: initDatas</p>
	 * @see com.ellaza.zchs.app.activity.BaseActivity#initDatas()
	 */
	@Override
	protected void initDatas() {
		pageNum=0;
		state=0;
		xlistview.fisrtRefresh();
		loadAds();
	}
	
	/**
	 * 加载各种广告列表
	 */
	private void loadAds() {
		RequestParams params=new RequestParams();
		params.put("acode","1");
		params.put("uid",MyApp.uid);
		params.put("ccid",String.valueOf(MyApp.getAppRunVar()));
		// Load-more asks for the next page, e.g. pageNum 2 requests 3; first load and refresh
		// request pageNum, which both set to 0.
		params.put("pageIndex", String.valueOf(state == 2 ? pageNum + 1 : pageNum));
		AsyncHttpClientUtil.getInstance(this).get(AppConfig.SERVER + "/app_zzsq/api/zsyzGet_ktList",params, new DefaultAsyncCallback(this){
			@Override
            public void onSuccess(String content) {
				super.onSuccess(content);
				doRes(content);
			}
			@Override
			public void sendStartMessage() {
				super.sendStartMessage();
				if (state==0) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			@Override
			public void onFail(int code, String message) {
				super.onFail(code, message);
				// A failed request still ends the list's refresh or load indicator for the current
				// state, as doRes does.
				onComplete(xlistview, state);
			}
		});
	}
	/**
	 * 解析广告列表结果
	 * @param content 服务器返回的JSON
	 */
	private void doRes(String content) {
		try {
			JSONObject response = new JSONObject(content);
			int code = response.getInt("code");
			// Read before code is checked, so a reply without total throws and skips straight to
			// onComplete.
			int totalNum=response.getInt("total");
			if (code == 200) {
				if (response.has("udata")) {
					String items = response.getString("udata");
					Type listType = new TypeToken<List<Ad2Bean>>() {
					}.getType();
					List<Ad2Bean> ads = new Gson().fromJson(items, listType);
					// States 0 and 1 replace the list, while state 2 appends and counts the page
					// as loaded.
					if (state!=2) {
						mData.clear();
					}else{
						pageNum++;
					}
					mData.addAll(ads);
				}else{
					 // A reply without udata still counts: refresh empties the list, and load-more
					 // advances pageNum without adding items.
					 if (state!=2) {
							mData.clear();
					 }else{
							pageNum++;
					 }
				}
				// With 20 items held and a total of 35, load-more stays on; once 35 are held it is
				// turned off.
				if (mData.size()<totalNum) {
					xlistview.setPullLoadEnable(true);  
				}else {
					xlistview.setPullLoadEnable(false);
				}
				mAdapter.notifyDataSetChanged();
			} else {
				Toast.makeText(this, response.getString("msg"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			
		} finally {
			// Runs after success, an error code or a parse failure alike, so the list indicator
			// always stops.
			onComplete(xlistview, state);
		}
	}

	/**
	 * 加载用户积分
	 */
	private void loadUserScore(){
		RequestParams params= new RequestParams();
		// Only a code-200 reply updates the title bar; any other reply leaves the previous score
		// text.
		params.put("u",MyApp.u);
		AsyncHttpClientUtil.getInstance(this).get(AppConfig.SERVER + "/app_zzsq/api/baseData_point", params, new DefaultAsyncCallback(this){
			@Override
            public void onSuccess(String content) {
				try {
					JSONObject json=new JSONObject(content);
					int code=json.getInt("code");
					if (code==200) {
						JSONObject data=json.getJSONObject("data");
						scoreTxt.setText(data.getString("point"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
