/*
 * Hosts one of three tabbed games, chosen by an intent index 0–2 that selects a row of `TITLES`,
 * `INDICATORS` and `FRAGMENTS`. The row's three fragment classes are instantiated by reflection
 * and handed to a `ViewPager` through `EnjoyDetailAdapter`. Three tab buttons and a sliding
 * indicator bar follow the pager. Tab clicks and page swipes both animate the bar from the tab
 * stored in `preBtnIndex` and then update it. The user's points are reloaded on every resume, and
 * `setScore` lets other code overwrite the shown value.
 */
package com.ellaza.zchs.app.enjoy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zchs.app.MyApp;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.PointBean;
import com.ellaza.zchs.app.constants.AppConfig;
import com.ellaza.zchs.app.enjoy.adapter.EnjoyDetailAdapter;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class EnjoyDetailActivity extends FragmentActivity {

	public static final String KEY_WITCH_ENJOY = "KEY_WITCH_ENJOY";
	/**
	 * Each row is addressed by `type`, so a type outside 0–2 throws
	 * `ArrayIndexOutOfBoundsException` in `initIndicatorBtns`.
	 */
	private static String[] TITLES = new String[] { "好运来", "益智生肖", "快乐四方" };
	private static String[][] INDICATORS = new String[][] { { "我要抽奖", "开奖信息", "中奖情况" }, { "我要抽奖", "抽奖记录", "玩法说明" },
			{ "我要抽奖", "抽奖记录", "玩法说明" } };
	/**
	 * Each class is created with `newInstance`, so it needs an accessible no-argument constructor.
	 * Failures are caught in `onCreate` and only printed, leaving `viewPager` unassigned.
	 */
	private static Class<?>[][] FRAGMENTS = new Class<?>[][] { { HYLFragment.class, HYLKjListFragment.class, HYLZjListFragment.class },
			{ SXFragment.class, SXCjListFragment.class, SXFHelpFragment.class }, { KLSFFragment.class, KLSFCjListFragment.class, KLSFHelpFragment.class } };

	private Class<?>[] fragments;
	private EnjoyDetailAdapter mAdapter;
	private ViewPager viewPager;

	// indicator
	private TextView[] btns;
	private String[] indicators;
	private View indicatorView;
	/**
	 * Holds the tab the indicator currently sits under. It starts at 0, matching the pager's first
	 * page.
	 */
	private int preBtnIndex;

	// 积分
	private TextView scoreTxt;

	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enjoy_detail);
		// `initIndicatorBtns`, `initNav` and `initFragments` all index their arrays with this
		// value, so it is read before any of them runs.
		type = getIntent().getIntExtra(KEY_WITCH_ENJOY, 0);

		initIndicatorBtns();
		initIndicatorView();

		initNav();
		try {
			initFragments();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadUserScore();
	}

	private void initNav() {
		TextView title = (TextView) findViewById(R.id.Nav_title);
		title.setText(TITLES[type]);
		findViewById(R.id.Nav_Btn_left).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		scoreTxt = (TextView) findViewById(R.id.Nav_txt);
	}

	private void initIndicatorBtns() {
		btns = new TextView[3];
		btns[0] = (TextView) findViewById(R.id.Btn_tab_1);
		btns[1] = (TextView) findViewById(R.id.Btn_tab_2);
		btns[2] = (TextView) findViewById(R.id.Btn_tab_3);
		indicators = INDICATORS[type];

		for (int i = 0; i < btns.length; i++) {
			final int index = i;
			btns[i].setText(indicators[i]);
			btns[i].setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// A repeat tap on the current tab does nothing, which avoids a zero-length
					// animation.
					if (index != preBtnIndex) {
						btns[preBtnIndex].setSelected(false);
						btns[index].setSelected(true);
						// `viewPager` is assigned later, in `initFragments`; the listener only
						// dereferences it when a tab is tapped.
						viewPager.setCurrentItem(index);
						startIndicatorAnim(preBtnIndex, index);
						preBtnIndex = index;
					}
				}
			});
		}
	}

	private void initFragments() throws InstantiationException, IllegalAccessException {
		fragments = FRAGMENTS[type];
		Fragment[] mData = new Fragment[fragments.length];
		for (int i = 0; i < fragments.length; ++i) {
			// The cast assumes every listed class extends the support `Fragment`.
			mData[i] = (Fragment) fragments[i].newInstance();
		}

		mAdapter = new EnjoyDetailAdapter(mData, getSupportFragmentManager());
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(mAdapter);
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int count) {
				startIndicatorAnim(preBtnIndex, count);
				preBtnIndex = count;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	// indicator宽度与初始位置
	private void initIndicatorView() {
		int p = ScreenUtil.getPixel(this, 6);
		// `w` is one third of the screen width minus twice the 6-unit gap, so three bars with gaps
		// fit across the screen.
		int w = ScreenUtil.getScreenWidth(this) / 3 - ScreenUtil.getPixel(this, 12);
		indicatorView = findViewById(R.id.indicator);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) indicatorView.getLayoutParams();
		params.width = w;
		params.leftMargin = p;
		indicatorView.setLayoutParams(params);
	}

	private void startIndicatorAnim(int from, int to) {
		int p = ScreenUtil.getPixel(this, 6);
		int w = ScreenUtil.getScreenWidth(this) / 3 - ScreenUtil.getPixel(this, 12);

		// Each tab step takes 100 ms: moving from tab 0 to tab 2 takes 200 ms, and staying on the
		// same tab takes 0 ms.
		long duration = Math.abs(from - to) * 100;
		// Tab i sits at i·w + (i+1)·p, offset from the view's laid-out position. With w = 348 and
		// p = 18, tab 0 is at 18 and tab 2 is at 2·348 + 3·18 = 750. `setFillAfter` keeps the bar
		// at the end point.
		TranslateAnimation anim = new TranslateAnimation(from * w + (from + 1) * p, to * w + (to + 1) * p, 0, 0);
		anim.setDuration(duration);
		anim.setFillAfter(true);
		indicatorView.startAnimation(anim);
	}

	// 加载用户积分
	private void loadUserScore() {
		RequestParams params = new RequestParams();
		// This request sends `MyApp.u`, unlike the wheel screen, which sends `uid`.
		params.put("u", MyApp.u);
		AsyncHttpClientUtil.getInstance(this).get(AppConfig.SERVER + "/app_zzsq/api/baseData_point", params, new DefaultAsyncCallback(this) {
			@Override
			public void onSuccess(String t) {
				try {
					JSONObject json = new JSONObject(t);
					if (json.getInt("code") == 200) {
						String data = json.getString("data");
						Type type = new TypeToken<PointBean>() {
						}.getType();
						// The JSON under `data` is mapped onto `PointBean`, and `getPoint()` is
						// shown directly in the nav text.
						PointBean temp = new Gson().fromJson(data, type);
						scoreTxt.setText(temp.getPoint());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Writes straight into the nav text without a server round trip. It needs `initNav` to have
	 * run first.
	 */
	public void setScore(String points) {
		scoreTxt.setText(points);
	}

}
