/*
 * Shows two swipeable pages, a property-fee fragment and a repairs fragment, under a two-tab
 * header whose background and text colors mark the selected page. A tab click sets type and moves
 * the ViewPager. A swipe reaches changetitle through the page-change listener, so both paths keep
 * type, the header and the pager in step. The static childAction lets another screen ask for a
 * tab; onResume applies it once and resets it to -1. The back button either finishes or, when the
 * screen was opened with PAY_HOME, returns to the main activity.
 */
package com.ellaza.zchs.app.activity;

import android.content.Context;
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
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.fragment.adapter.MyPagerAdapter;
import com.ellaza.zchs.app.fragment.myproperty.MyPropertyFeeFragment;
import com.ellaza.zchs.app.fragment.myproperty.RepairsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的物业
 */
public class MyPropertyActivity extends FragmentActivity {

	/**
	 * Intent extra key read in onCreate; its int value is compared with USER_HOME and PAY_HOME.
	 */
	public final static String KEY_WHERE_FROM = "KEY_WHERE_FROM";

	public final static int USER_HOME = 1; // 个人中心
	public final static int PAY_HOME = 2; // 缴费
	/**
	 * A missing extra yields 0, which matches neither constant, so back just finishes, as it does
	 * for USER_HOME.
	 */
	private int fromWhere;

	private Context mContext;

	public ViewPager mViewPager;
	public MyPagerAdapter adapter;
	private List<Fragment> listFragments;

	private LinearLayout ll_myproperty;
	private TextView tv_propertyfee;
	private TextView tv_repairs;
	/**
	 * Index of the selected page, 0 for fees and 1 for repairs; tab clicks, changetitle and
	 * onResume keep it in sync.
	 */
	private int type = 0;
	/**
	 * Static, so every instance shares it and it outlives this activity being recreated; any value
	 * other than -1 is taken as a page index on the next onResume.
	 */
	public static int childAction = -1;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_property);
		mContext = this;
		fromWhere = getIntent().getIntExtra(KEY_WHERE_FROM, 0);
		// Must run after setContentView, because initNav looks up the nav bar views in that
		// layout.
		initNav("我的物业", 0, 0);
		initViews();
	}

	private void initViews() {
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		listFragments = new ArrayList<Fragment>();
		listFragments.add(new MyPropertyFeeFragment());
		listFragments.add(new RepairsFragment());
		// There are only two pages, so a limit of 2 keeps both fragments alive and switching
		// rebuilds neither.
		mViewPager.setOffscreenPageLimit(2);
		adapter = new MyPagerAdapter(getSupportFragmentManager(), listFragments);
		// On reload the adapter gets a fresh pair of fragments in the same order, so indices 0 and
		// 1 keep their meaning.
		adapter.setOnReloadListener(new MyPagerAdapter.OnReloadListener() {

			public void onReload() {
				listFragments = null;
				List<Fragment> list = new ArrayList<Fragment>();
				list.add(new MyPropertyFeeFragment());
				list.add(new RepairsFragment());
				adapter.setPagerItems(list);
			}

		});
		mViewPager.setAdapter(adapter);
		// type is still 0 here, so the pager opens on the fee page.
		mViewPager.setCurrentItem(type);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// Swipes end here; changetitle updates type and the header colors but does not move
			// the pager.
			public void onPageSelected(int position) {
				changetitle(position);
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			public void onPageScrollStateChanged(int arg0) {

			}

		});
		ll_myproperty = (LinearLayout) findViewById(R.id.ll_myproperty);
		tv_propertyfee = (TextView) findViewById(R.id.tv_propertyfee);
		tv_repairs = (TextView) findViewById(R.id.tv_repairs);
		tv_propertyfee.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The header is styled directly and setCurrentItem then moves the pager; if the
				// page changes, onPageSelected runs changetitle with the same index and repeats
				// the same styling.
				type = 0;
				ll_myproperty.setBackgroundResource(R.drawable.mypoint);
				tv_propertyfee.setTextColor(Color.parseColor("#FFFFFF"));
				tv_repairs.setTextColor(Color.parseColor("#19B4ED"));
				mViewPager.setCurrentItem(type);
				adapter.notifyDataSetChanged();
			}

		});
		tv_repairs.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				type = 1;
				ll_myproperty.setBackgroundResource(R.drawable.pointinfo);
				tv_repairs.setTextColor(Color.parseColor("#FFFFFF"));
				tv_propertyfee.setTextColor(Color.parseColor("#19B4ED"));
				mViewPager.setCurrentItem(type);
				adapter.notifyDataSetChanged();
			}

		});
	}

	protected void changetitle(int position) {
		// type changes even for an index outside 0 and 1, which the default case leaves unstyled.
		type = position;
		switch (position) {
		case 0:
			ll_myproperty.setBackgroundResource(R.drawable.mypoint);
			tv_propertyfee.setTextColor(Color.parseColor("#FFFFFF"));
			tv_repairs.setTextColor(Color.parseColor("#19B4ED"));
			break;
		case 1:
			ll_myproperty.setBackgroundResource(R.drawable.pointinfo);
			tv_repairs.setTextColor(Color.parseColor("#FFFFFF"));
			tv_propertyfee.setTextColor(Color.parseColor("#19B4ED"));
			break;
		default:
			break;
		}
	}

	public void onResume() {
		super.onResume();
		// Example: another screen sets childAction to 1; on return the repairs tab is styled and
		// shown, and childAction goes back to -1 so later resumes leave the page alone.
		if (childAction != -1) {
			type = childAction;
			changetitle(type);
			mViewPager.setCurrentItem(type);
			childAction = -1;
		}
	}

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
						// CLEAR_TOP with SINGLE_TOP brings an existing main activity to the front
						// and removes the activities above it, this one included, instead of
						// stacking a new copy.
						if (fromWhere == PAY_HOME) {
							Intent i = AppIntent.getMainActivity(mContext);
							i.putExtra("KEY_ACTION", 3);
							i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
									| Intent.FLAG_ACTIVITY_SINGLE_TOP);
							startActivity(i);
						} else {
							finish();
						}
					}
				});
	}
}
