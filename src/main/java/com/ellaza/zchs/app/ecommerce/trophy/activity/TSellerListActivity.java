/*
 * Shows a pull-to-refresh, paged list of sellers for one category, given by the tid extra, near
 * the device's location. firstLoad and the XListView refresh/load-more callbacks set state (0
 * first load, 1 refresh, 2 load more) and call loadData, and doRes reads state to decide whether
 * to replace or append the rows. A tap opens TSellerHotActivity with the seller's sid and open
 * flag.
 */
package com.ellaza.zchs.app.ecommerce.trophy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ellaza.zchs.app.MyApp;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.bean.EatSellerBean;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.ecommerce.trophy.adapter.TSellerListAdapter;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.util.AnimationUtil;
import com.ellaza.zchs.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 商家  ----列表
 * 
 */
public class TSellerListActivity extends BaseActivity{
	
	public static final String TID_KEY="TID_KEY";
	
	/**
	 * 0 first load, 1 pull refresh, 2 load more; doRes uses it to choose between clear and append.
	 */
	private int state;// 0初始状态
	/**
	 * Last page that loaded; load more asks for pgnm+1 and doRes increments pgnm only when that
	 * page arrives, so a failed load-more asks for the same page again.
	 */
	private int pgnm;
	
	private int tid;//分类id==
	
	private XListView xlistview = null;
	private TSellerListAdapter mAdapter;
	private List<EatSellerBean> mData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seller_list);
		initNav("商家列表");
		initNavHeader();
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		xlistview = (XListView) findViewById(R.id.xlistview);
		xlistview.setPullLoadEnable(false);
		mData = new ArrayList<EatSellerBean>();
		mAdapter = new TSellerListAdapter(mContext, mData);
		xlistview.setAdapter(mAdapter);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			public void onRefresh() {
				pgnm = 0;
				state = 1;
				loadData(pgnm);
			}
			public void onLoadMore() {
				state = 2;
				loadData(pgnm+1);
			}
		});
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {// 点击单项查看详情
				Intent intent =AppIntent.getTSellerHotActivity(mContext);
				// The row id is used as the index into mData; the sid is passed as a String, which
				// is the type TSellerHotActivity reads.
				intent.putExtra(TSellerHotActivity.SID_KEY, String.valueOf(mData.get((int)id).getSid()));
				intent.putExtra(TSellerHotActivity.IS_OPEN, mData.get((int)id).getIsOpen());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initDatas() {
		// -1 when the caller passed no category id.
		tid=getIntent().getIntExtra(TID_KEY,-1);
		firstLoad();
	}

	private void firstLoad(){
		pgnm = 0;
		state = 0;
		xlistview.fisrtRefresh();
		loadData(pgnm);
	}
	
	private void loadData(int page){
		// The location is sent as a "longitude,latitude" string.
		AsyncHttpClientUtil.getInstance(mContext).loadMarcketSellerList(tid,
				MyApp.Longitude+","+MyApp.Latitude,MyApp.getAppRunVar(), page,
				new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String t) {
				doRes(t);
			}
			@Override
			public void sendStartMessage() {
				super.sendStartMessage();
				try {
					// Blocks the thread that calls sendStartMessage for one second before the
					// request proceeds.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFail(int statusCode,String content){
				// On failure the existing rows stay and the empty view only appears if there are
				// none.
				AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty),
						mData.size()==0);
				onComplete(xlistview, state);
			}
		});
	}
	
	private void doRes(String json) {
		try {
			JSONObject jsonobj=new JSONObject(json);
			if (jsonobj.getInt("code")==200) {
				
				JSONObject data=new JSONObject(jsonobj.getString("data"));
				
				int pagesize=data.getInt("pageSize");
				String items=data.getString("items");
				Type type = new TypeToken<List<EatSellerBean>>() {}.getType();
				List<EatSellerBean> temp = new Gson().fromJson(items, type);
				if (state!=2) {
					mData.clear();
				}else {
					pgnm++;
				}
				mData.addAll(temp);
				mAdapter.notifyDataSetChanged();
				// A full page suggests more may follow, e.g. pageSize 10 with 10 rows turns
				// load-more on and 7 rows turns it off.
				if (temp.size()>=pagesize) {
					xlistview.setPullLoadEnable(true);
				}else {
					xlistview.setPullLoadEnable(false);
				}
			}else {
				Toast.makeText(mContext, jsonobj.getString("msg"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			
		} finally{
			// Runs on success, server error and parse error alike, so the list's refresh indicator
			// is always stopped and the empty view matches mData.
			onComplete(xlistview, state);
			AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty),
					mData.size()==0);
		}
	}
}
