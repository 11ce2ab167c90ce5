/*
 * Lists the user's coupons in a paged pull-to-refresh list, with three tabs that switch the coupon
 * category. Each tab click restyles the tab bar, sets type and calls firstLoad, which clears the
 * list and requests page 0. Refresh and load-more change state and pgnm before calling loadData,
 * and the response handling in doRes and onFail depends on both values. doRes parses the items
 * with Gson, appends or replaces rows according to state, and enables load-more only while a full
 * page comes back.
 */
package com.ellaza.zchs.app.activity.user;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.activity.user.adapter.PrivilegeAdapter;
import com.ellaza.zchs.app.bean.PrivilegeBean;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.util.AnimationUtil;
import com.ellaza.zchs.app.util.SharedPreferencesUtil;
import com.ellaza.zchs.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPrivilegeActivity extends BaseActivity {
	private XListView xListView;
	/**
	 * doRes keeps existing rows only when state is 2.
	 */
	private int state;// 0:刷新;2:加载更多
	/**
	 * Zero-based page index sent to myCoupon; reset to 0 by refresh and firstLoad, and advanced by
	 * one for each load-more.
	 */
	private int pgnm;// 页码
	private int type=1;// 当前选中的券分类(1、2、3 对应三个切换标签)
	private PrivilegeAdapter mAdapter;
	private List<PrivilegeBean> mData;
	private LinearLayout ll_privilege_change;
	private TextView tv_use,tv_used,tv_weast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_privilege);
		initNavHeader();
		initNav("优惠券");
		initViews();
		// Must follow initViews and initDatas, since firstLoad uses xListView, mData and mAdapter.
		initDatas();
		firstLoad();
	}

    @Override
	protected void initViews() {
		xListView = (XListView) findViewById(R.id.xlistview);
		xListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// State 1 makes doRes replace the rows like a first load, but skips the one-second
				// delay in sendStartMessage.
				state = 1;
				pgnm = 0;
				loadData();
			}

			@Override
			public void onLoadMore() {
				// The page is advanced before the request; onFail steps it back if the request
				// fails.
				state = 2;
				pgnm++;
				loadData();
			}
		});
		
        ll_privilege_change = (LinearLayout) findViewById(R.id.ll_privilege_change);
        tv_use = (TextView) findViewById(R.id.tv_use);
        tv_used = (TextView) findViewById(R.id.tv_used);
        tv_weast = (TextView) findViewById(R.id.tv_weast);
        
        tv_use.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Each tab sets its own background and turns its label white and the other two
                // green before reloading with its type.
                ll_privilege_change.setBackgroundResource(R.drawable.sellercollect_icon);
                tv_use.setTextColor(Color.parseColor("#FFFFFF"));
                tv_used.setTextColor(Color.parseColor("#82AE32"));
                tv_weast.setTextColor(Color.parseColor("#82AE32"));
                type = 1;
                firstLoad();
            }
        });
        tv_used.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                ll_privilege_change.setBackgroundResource(R.drawable.productcollect_icon);
                tv_used.setTextColor(Color.parseColor("#FFFFFF"));
                
                tv_use.setTextColor(Color.parseColor("#82AE32"));
                tv_weast.setTextColor(Color.parseColor("#82AE32"));
                type = 2;
                firstLoad();
                
            }
        });
        tv_weast.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                ll_privilege_change.setBackgroundResource(R.drawable.infocollect);
                tv_weast.setTextColor(Color.parseColor("#FFFFFF"));
                tv_use.setTextColor(Color.parseColor("#82AE32"));
                tv_used.setTextColor(Color.parseColor("#82AE32"));
                type = 3;
                firstLoad();
                
            }
        });
       
	}

	@Override
	protected void initDatas() {
		// The adapter holds this same list, so doRes changes it in place and then notifies the
		// adapter.
		mData = new ArrayList<PrivilegeBean>();
		mAdapter = new PrivilegeAdapter(mContext,mData);
		xListView.setAdapter(mAdapter);
	}

	/** 刷新 */
	private void firstLoad() {
		pgnm = 0;
		state = 0;
		// Cleared and redrawn at once so the previous tab's rows disappear before the new response
		// arrives.
		mData.clear();
		mAdapter.notifyDataSetChanged();
		xListView.fisrtRefresh();
		loadData();
	}

	/** 加载网络数据 */
	private void loadData() {
		SharedPreferencesUtil.getUser(mContext);
	
		AsyncHttpClientUtil.getInstance(mContext).myCoupon(type,pgnm,new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String res) {
				super.onSuccess(res);
				doRes(res);
				 onComplete(xListView,state);
				 AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty),
						   mData.isEmpty());
			}

			@Override
			public void onFail(int code, String errorMsg) {
				super.onFail(code, errorMsg);
				// Undoes the increment from onLoadMore: e.g. if page 3 fails, pgnm returns to 2
				// and the next load-more asks for page 3 again.
				if (state == 2) {
					pgnm--;
				}
				onComplete(xListView,state);
				AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty),
						   mData.isEmpty());
			}
			
			@Override
			public void sendStartMessage() {
				super.sendStartMessage();
				// Only the initial or tab-switch load (state 0) blocks the calling thread for one
				// second; refresh and load-more start immediately.
				if (state==0) {
					try {
						// 刷新时延迟一秒
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
			
					}
	                  
				}
			}
		});
	}
	
	/** 解析网络数据 */
	private void doRes(String res) {
		try {
			JSONObject json = new JSONObject(res);
			int code = json.getInt("code");
			if (code == 200) {
				JSONObject data = json.getJSONObject("data");
				String items = data.getString("items");
				int pagesize = data.getInt("pageSize");
				// 将json转换为list
				Type typeOfT = new TypeToken<List<PrivilegeBean>>() {
				}.getType();
				List<PrivilegeBean> temp = null;
				temp = new Gson().fromJson(items, typeOfT);
				// A first load or a refresh replaces all rows; a load-more appends the new page
				// after the rows already shown.
				if (state != 2) {
					mData.clear();
				}
				mData.addAll(temp);
				// A full page suggests more may exist: with pageSize 10, a page of 10 items keeps
				// load-more on, and a page of 7 turns it off.
				if (temp.size() >= pagesize) {
					xListView.setPullLoadEnable(true);
				} else {
					xListView.setPullLoadEnable(false);
				}
				mAdapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


}
