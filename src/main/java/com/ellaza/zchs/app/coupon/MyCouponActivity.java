/*
 * Shows a coupon screen with four tabs, each backed by a fragment in one shared container.
 * onCreate fills slot 0 of mFragments with a CouponFetchFragment, or restores the current fragment
 * from saved state, and shows it. Tapping a tab restyles the tab bar and calls changeFragment,
 * which creates that tab's fragment from AppConfig.COUPON_FRAGMENTS the first time. It then calls
 * switchContent, which hides the previous fragment and adds or shows the new one. mContent,
 * mPrevious and preBtnIndex together track which fragment is on screen.
 */
package com.ellaza.zchs.app.coupon;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.constants.AppConfig;
import com.ellaza.zchs.app.manager.ActivityManager;

public class MyCouponActivity extends FragmentActivity {

	private TextView tv_one;
	private TextView tv_two;
	private TextView tv_three;
	private TextView tv_four;
	private LinearLayout ll_collect_change;
	/**
	 * Fragment currently visible in R.id.contanierMain; switchContent compares against it so that
	 * re-showing the same fragment is skipped.
	 */
	private Fragment mContent;
	/**
	 * One slot per tab, indexed 0 to 3 in the same order as the tab listeners; slots stay null
	 * until changeFragment first needs them.
	 */
	public Fragment[] mFragments = new Fragment[4];
	/**
	 * Index of the last tab tapped; changeFragment ignores a tap on the same tab.
	 */
	private int preBtnIndex = 0;
	/**
	 * Index of the fragment to hide on the next switch; it is updated only after a successful
	 * switch.
	 */
	private int mPrevious = 0;

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_coupon);
		initNav("优惠券", 0, 0);
		ActivityManager.getInstance().addActivity(this);
		initViews();
		// The fragment manager stores a fragment under the "mContent" key, so a recreated activity
		// gets the fragment it showed before.
		if (savedInstanceState != null) {
			mContent = getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
		}
		if (mContent == null) {
			mContent = mFragments[0] = new CouponFetchFragment();
			// The first tab receives the launching intent's extras as its arguments.
			mFragments[0].setArguments(getIntent().getExtras());
		}

		getSupportFragmentManager().beginTransaction().replace(R.id.contanierMain, mContent).commit();

	}

	private void initViews() {
		ll_collect_change = (LinearLayout) findViewById(R.id.ll_collect_change);
		tv_one = (TextView) findViewById(R.id.tv_1);
		tv_two = (TextView) findViewById(R.id.tv_2);
		tv_three = (TextView) findViewById(R.id.tv_3);
		tv_four = (TextView) findViewById(R.id.tv_4);
		tv_one.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tab sets the bar background to its own drawable, paints its own label white
				// and the other three labels "#82AE32", then switches to its index.
				ll_collect_change.setBackgroundResource(R.drawable.icon_coupon_1);
				tv_one.setTextColor(Color.parseColor("#FFFFFF"));
				tv_two.setTextColor(Color.parseColor("#82AE32"));
				tv_three.setTextColor(Color.parseColor("#82AE32"));
				tv_four.setTextColor(Color.parseColor("#82AE32"));
				changeFragment(0);
			}
		});
		tv_two.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ll_collect_change.setBackgroundResource(R.drawable.icon_coupon_2);
				tv_two.setTextColor(Color.parseColor("#FFFFFF"));
				tv_one.setTextColor(Color.parseColor("#82AE32"));
				tv_three.setTextColor(Color.parseColor("#82AE32"));
				tv_four.setTextColor(Color.parseColor("#82AE32"));
				changeFragment(1);
			}
		});
		tv_three.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ll_collect_change.setBackgroundResource(R.drawable.icon_coupon_3);
				tv_two.setTextColor(Color.parseColor("#82AE32"));
				tv_one.setTextColor(Color.parseColor("#82AE32"));
				tv_three.setTextColor(Color.parseColor("#FFFFFF"));
				tv_four.setTextColor(Color.parseColor("#82AE32"));
				changeFragment(2);
			}
		});
		tv_four.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ll_collect_change.setBackgroundResource(R.drawable.icon_coupon_4);
				tv_two.setTextColor(Color.parseColor("#82AE32"));
				tv_one.setTextColor(Color.parseColor("#82AE32"));
				tv_three.setTextColor(Color.parseColor("#82AE32"));
				tv_four.setTextColor(Color.parseColor("#FFFFFF"));
				changeFragment(3);
			}
		});
	}

	/**
	 * Example: on tab 0, tapping tab 2 creates mFragments[2], hides mFragments[0] and adds the new
	 * fragment, and sets both indices to 2; tapping tab 2 again does nothing.
	 */
	public void changeFragment(int index) {

		if (index != preBtnIndex) {
			try {
				if (mFragments[index] == null) {
					// newInstance reflectively calls the class's no-argument constructor, which is
					// the source of the two checked exceptions caught below.
					mFragments[index] = AppConfig.COUPON_FRAGMENTS[index].newInstance();
				}
				switchContent(mFragments[mPrevious], mFragments[index]);
				mPrevious = index;
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			// This runs even when instantiation threw, so the failed tab counts as selected while
			// mPrevious still points at the visible fragment.
			preBtnIndex = index;
		}

	}

	/**
	 * Fragments are hidden rather than replaced, so each tab keeps its view and state while
	 * another tab is shown.
	 */
	public void switchContent(Fragment from, Fragment to) {
		if (mContent != to) {
			mContent = to;
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			if (!to.isAdded()) { // 先判断是否被add过
				transaction.hide(from).add(R.id.contanierMain, to).commit(); // 隐藏当前的fragment，add下一个ctontent
			} else {
				transaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
			}
		}
	}

	/**
	 * Sets the title bar text, hides both right-side buttons, and makes the left button finish
	 * this activity.
	 */
	protected void initNav(String title, int rightResId1, int rightResId2) {
		TextView titleTxt = (TextView) findViewById(R.id.Nav_title);
		titleTxt.setText(title);

		ImageView rBtn1 = (ImageView) findViewById(R.id.Nav_Btn_right_1);
		rBtn1.setVisibility(View.INVISIBLE);
		ImageView rBtn2 = (ImageView) findViewById(R.id.Nav_Btn_right_2);
		rBtn2.setVisibility(View.INVISIBLE);

		View lBtn = findViewById(R.id.Nav_Btn_left);

		lBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				MyCouponActivity.this.finish();
			}
		});
	}

}
