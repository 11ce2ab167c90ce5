/*
 * Shows the user's contribution bonus from SharedPreferences, a list of point transfers, and three
 * rank pages in a ViewPager. initViews builds the list adapter and the rank pages. initDatas then
 * reads userId and loads the transfer records, formatting each one as an outgoing or incoming line
 * depending on which side matches the user. The screen uses its own title bar views,
 * textview_title and ll_back, instead of BaseActivity's initNav.
 */
package com.ellaza.zchs.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.TransferRecoderBean;
import com.ellaza.zchs.app.fragment.adapter.MyPagerAdapter;
import com.ellaza.zchs.app.fragment.orderfragment.AllOrderFragment;
import com.ellaza.zchs.app.fragment.orderfragment.MouthOrderFragment;
import com.ellaza.zchs.app.fragment.orderfragment.TodayOrderFragment;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.util.SharedPreferencesUtil;
import com.ellaza.zchs.app.util.TextUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 贡献奖：积分余额、转赠记录与排行（今日、本月、全部）
 */
public class ContributeBobusActivity extends BaseActivity {
	private String userId;
	private List<String> mData;
	private ArrayAdapter<String> mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contribute_bonus);
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		((TextView) findViewById(R.id.textview_title)).setText("贡献奖");
		findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		String bonus = SharedPreferencesUtil.read(mContext, "contributeBonus");
		((TextView) findViewById(R.id.tv_bonus)).setText("我的贡献奖：" + (TextUtil.isEmpty(bonus) ? "0" : bonus));
		mData = new ArrayList<String>();
		mAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, mData);
		((ListView) findViewById(R.id.lv_record)).setAdapter(mAdapter);
		initRank();
	}

	@Override
	protected void initDatas() {
		userId = SharedPreferencesUtil.read(mContext, "userId");
		AsyncHttpClientUtil.getInstance(mContext).getTransferRecoder(userId, new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				// 回复为转赠记录数组
				Type type = new TypeToken<List<TransferRecoderBean>>() {
				}.getType();
				// Unlike the other screens here, the reply is parsed as a bare JSON array of
				// records, with no code or data wrapper.
				List<TransferRecoderBean> temp = new Gson().fromJson(s, type);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				mData.clear();
				for (TransferRecoderBean bean : temp) {
					// Timestamps are treated as milliseconds since the epoch and formatted in the
					// device's default time zone.
					String time = sdf.format(new Date(bean.getTimestamp()));
					// String.valueOf lets a numeric sender id be compared with the stored userId
					// string. If they match, this user sent the points, and the line names the
					// receiver with a minus amount; otherwise it names the sender with a plus
					// amount. For example, sender 15, a userId of "15" and 20 points give a line
					// ending "-20".
					if (String.valueOf(bean.getUserIds()).equals(userId)) {
						mData.add(time + "  转赠给 " + bean.getUserIdr() + "  -" + bean.getPoints());
					} else {
						mData.add(time + "  收到 " + bean.getUserIds() + "  +" + bean.getPoints());
					}
				}
				mAdapter.notifyDataSetChanged();
				toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
			}
		});
	}

	/** 排行：三页各自加载 garbageBox_pointsRank（type 1 今日、2 本月、3 全部），三页都保留，不互相取消请求 */
	private void initRank() {
		final ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
		List<Fragment> pages = new ArrayList<Fragment>();
		pages.add(new TodayOrderFragment());
		pages.add(new MouthOrderFragment());
		pages.add(new AllOrderFragment());
		// With a limit of 2, both neighbours of any page stay alive; with three pages, all of them
		// stay loaded and none reloads on a swipe.
		pager.setOffscreenPageLimit(2);
		pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), pages));
		int[] tabs = { R.id.tv_rank_today, R.id.tv_rank_month, R.id.tv_rank_all };
		for (int i = 0; i < tabs.length; i++) {
			// Copied into a final local so each listener keeps its own index: 0 today, 1 month, 2
			// all.
			final int index = i;
			findViewById(tabs[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(index);
				}
			});
		}
	}
}
