/*
 * Lists property notices in a pull-to-refresh list and opens a tapped notice's link in the in-app
 * web page. initDatas does the first load, and each pull-down refresh repeats it. Both go through
 * loadPropertyNotice, which replaces the whole list with the server's items. state tells
 * onComplete whether the load was the first one (0) or a refresh (1).
 */
package com.ellaza.zchs.app.property.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.bean.PropertyNoticeBean;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.property.adapter.PropertyNoticeAdapter;
import com.ellaza.zchs.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PropertyNoticeActivity extends BaseActivity {
	private XListView xlistview;
	private PropertyNoticeAdapter mAdapter;
	private List<PropertyNoticeBean> mData;
	private int pgnum;
	private int state;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_property_notice_list);
		this.initNav("物业通知",0,0);
		this.initNavHeader();
		this.initViews();
		this.initDatas();
	}
	@Override
	protected void initViews() {
		mData=new ArrayList<PropertyNoticeBean>();
		mAdapter=new PropertyNoticeAdapter(mContext,mData);
		xlistview=(XListView) this.findViewById(R.id.xlistview);
		// Paging is switched off, which is why onLoadMore is left empty.
		xlistview.setPullLoadEnable(false);
		xlistview.setXListViewListener(new XListView.IXListViewListener(){

			@Override
			public void onRefresh() {
				// A refresh marks state 1 and restarts at page 0 before loading.
				state = 1;
				pgnum = 0;
				loadPropertyNotice(pgnum);
			}

			@Override
			public void onLoadMore() {

			}
		});
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				// Relies on the adapter's item id being the index into mData. Rows with a negative
				// id are ignored.
				int realIndex=(int)l;
				if (realIndex>=0){
					PropertyNoticeBean pnb=mData.get(realIndex);
					Intent intent=AppIntent.getInnerWebActivity(mContext);
					intent.putExtra("KEY_TITLE", pnb.getTi());
					intent.putExtra("KEY_URL", pnb.getLink());
					startActivity(intent);
				}
			}
		});
		xlistview.setAdapter(mAdapter);
	}
	@Override
	protected void initDatas() {
		pgnum=0;
		state=0;
		mData.clear();
		// The previous notices are cleared and the refresh indicator is shown before the first
		// request goes out.
		xlistview.fisrtRefresh();
		loadPropertyNotice(pgnum);
	}

	private void loadPropertyNotice(int pageNum){
		AsyncHttpClientUtil.getInstance(mContext).loadPropertyNotice(new DefaultAsyncCallback(this) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject response =new JSONObject(s);
					if (response.getInt("code")==200) {
						// data is parsed as an object to reach items, and Gson then maps that
						// array to a list of beans.
						String items=new JSONObject(response.getString("data")).getString("items");
						Type typeOfT = new TypeToken<List<PropertyNoticeBean>>() {
						}.getType();
						List<PropertyNoticeBean> citiesTemp = new Gson().fromJson(items, typeOfT);
						// Replacing rather than appending means each load shows only the latest
						// server list.
						mData.clear();
						mData.addAll(citiesTemp);
						mAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}finally {
					// Runs even when parsing fails, so the list always leaves its loading state
					// once a response has arrived.
					onComplete(xlistview, state);
				}
			}
		});
	}
}
