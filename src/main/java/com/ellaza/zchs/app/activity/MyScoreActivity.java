/*
 * Shows two swipeable score pages, MyScoreFragment and ScoreListFragment, under a two-tab header
 * whose background and text colors mark the selected page. Tab clicks set type and move the
 * ViewPager, and swipes reach changetitle through the page-change listener, so both paths keep
 * type, the header and the pager in step. The static childAction lets another screen pick a tab,
 * which onResume applies once and then clears. Activity results are forwarded to the first page,
 * and the back button always finishes.
 */
package com.ellaza.zchs.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.fragment.adapter.MyPagerAdapter;
import com.ellaza.zchs.app.fragment.myscore.MyScoreFragment;
import com.ellaza.zchs.app.fragment.myscore.ScoreListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的积分
 */
public class MyScoreActivity extends FragmentActivity {

	public ViewPager mViewPager;
	public MyPagerAdapter adapter;
	private List<Fragment> listFragments;

	private LinearLayout ll_re_change;
	private TextView tv_rechange_line;
	private TextView tv_rechange_info;
	/**
	 * Selected page index: 0 for MyScoreFragment and 1 for ScoreListFragment.
	 */
	private int type = 0;
	/**
	 * Static, so all instances share one value; -1 means no tab request is pending.
	 */
	public static int childAction = -1;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_score);
		initNav("我的积分", 0, 0);
		initViews();
	}

	private void initViews() {
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		listFragments = new ArrayList<Fragment>();
		listFragments.add(new MyScoreFragment());
		listFragments.add(new ScoreListFragment());
		// With two pages, a limit of 2 keeps both fragments in memory while switching.
		mViewPager.setOffscreenPageLimit(2);
		adapter = new MyPagerAdapter(getSupportFragmentManager(), listFragments);
		adapter.setOnReloadListener(new MyPagerAdapter.OnReloadListener() {

			@Override
			public void onReload() {
				// The replacement list keeps the same order, so indices 0 and 1 still name the
				// same kind of page.
				listFragments = null;
				List<Fragment> list = new ArrayList<Fragment>();
				list.add(new MyScoreFragment());
				list.add(new ScoreListFragment());
				adapter.setPagerItems(list);
			}

		});
		mViewPager.setAdapter(adapter);
		// type starts at 0, so the first page opens.
		mViewPager.setCurrentItem(type);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				changetitle(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

		});
		ll_re_change = (LinearLayout) findViewById(R.id.ll_re_change);
		tv_rechange_line = (TextView) findViewById(R.id.tv_rechange_line);
		tv_rechange_info = (TextView) findViewById(R.id.tv_rechange_info);
		tv_rechange_line.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The header is styled here and setCurrentItem then moves the pager; when the page
				// changes, onPageSelected reruns the same styling through changetitle.
				type = 0;
				ll_re_change.setBackgroundResource(R.drawable.mypoint);
				tv_rechange_line.setTextColor(Color.parseColor("#FFFFFF"));
				tv_rechange_info.setTextColor(Color.parseColor("#D71517"));
				mViewPager.setCurrentItem(type);
				adapter.notifyDataSetChanged();
			}

		});
		tv_rechange_info.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				type = 1;
				ll_re_change.setBackgroundResource(R.drawable.pointinfo);
				tv_rechange_info.setTextColor(Color.parseColor("#FFFFFF"));
				tv_rechange_line.setTextColor(Color.parseColor("#D71517"));
				mViewPager.setCurrentItem(type);
				adapter.notifyDataSetChanged();
			}

		});
	}

	protected void changetitle(int position) {
		// type changes even for positions outside 0 and 1, which the default case leaves unstyled.
		type = position;
		switch (position) {
		case 0:
			ll_re_change.setBackgroundResource(R.drawable.mypoint);
			tv_rechange_line.setTextColor(Color.parseColor("#FFFFFF"));
			tv_rechange_info.setTextColor(Color.parseColor("#D71517"));
			break;
		case 1:
			ll_re_change.setBackgroundResource(R.drawable.pointinfo);
			tv_rechange_info.setTextColor(Color.parseColor("#FFFFFF"));
			tv_rechange_line.setTextColor(Color.parseColor("#D71517"));
			break;
		default:
			break;
		}
	}

	public void onResume() {
		super.onResume();
		// Example: childAction is 1 when this screen resumes, so page 1 is styled and shown and
		// childAction is reset to -1, and later resumes leave the page alone.
		if (childAction != -1) {
			type = childAction;
			changetitle(type);
			mViewPager.setCurrentItem(type);
			childAction = -1;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result, whatever its request code, goes to the fragment the adapter returns for
		// position 0; page 1 never receives one.
		super.onActivityResult(requestCode, resultCode, data);
		// MyScoreFragment starts UnionPay through getActivity(), so its result is handed on.
		adapter.getItem(0).onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Must run after setContentView, since it finds the nav bar views in the loaded layout; both
	 * right-side buttons are hidden.
	 */
	protected void initNav(String title, int rightResId1, int rightResId2) {
		TextView titleTxt = (TextView) findViewById(R.id.Nav_title);
		titleTxt.setText(title);
		ImageView rBtn1 = (ImageView) findViewById(R.id.Nav_Btn_right_1);
		rBtn1.setVisibility(View.INVISIBLE);
		ImageView rBtn2 = (ImageView) findViewById(R.id.Nav_Btn_right_2);
		rBtn2.setVisibility(View.INVISIBLE);
		findViewById(R.id.Nav_Btn_left).setOnClickListener(
				new View.OnClickListener() {

					public void onClick(View arg0) {
						// Back only finishes here; no intent extra chooses another route.
						finish();
					}
				});
	}

}
