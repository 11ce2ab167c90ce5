/*
 * Gift-card list screen with pull-to-refresh and load-more. The listeners record the kind of load
 * in state (0 first, 1 refresh, 2 load-more) and the page in pgnm before calling loadData.
 * initDatas creates the list and adapter and then runs firstLoad.
 */
package com.ellaza.zchs.app.activity.user;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.activity.user.adapter.MyGiftCardAdapter;
import com.ellaza.zchs.app.bean.GiftCardBean;
import com.ellaza.zchs.app.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class MyGiftActivity extends BaseActivity {

	private XListView xListView;
	private MyGiftCardAdapter mAdapter;
	private List<GiftCardBean> mData;

	private int state;
	private int pgnm;

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_giftcard);
		initNavHeader();
		initNav("我的礼品卡");
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		xListView = (XListView) findViewById(R.id.xlistview);
		// The listener is set before any adapter exists; initDatas attaches the adapter straight
		// after, within onCreate.
		xListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				state = 1;
				pgnm = 0;
				loadData();
			}

			@Override
			public void onLoadMore() {
				state = 2;
				// Each load-more asks for the next page, counting up from the 0 set by firstLoad
				// or a refresh.
				pgnm++;
				loadData();
			}
		});
	}

	@Override
	protected void initDatas() {
		mData = new ArrayList<GiftCardBean>();
		mAdapter = new MyGiftCardAdapter(mContext, mData);
		xListView.setAdapter(mAdapter);
		firstLoad();
	}

	private void firstLoad() {
		state = 0;
		xListView.fisrtRefresh();
		// The first load starts from page 0, as a pull-to-refresh does.
		pgnm = 0;
		loadData();
	}

	private void loadData() {
	}

	private void doRes(String s) {
	}

}
