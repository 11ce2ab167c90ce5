/*
 * Hosts the user's collections in two tabs, each backed by a fragment, and swaps them inside
 * R.id.contanierMain. The first tab's SellerFragment is placed with replace in onCreate. Later tab
 * taps go through changeFragment, which creates a tab's fragment on first use and passes the old
 * and new fragments to switchContent. switchContent hides the current fragment and then adds or
 * shows the new one, so a fragment, once added, stays alive and keeps its state. The class extends
 * FragmentActivity directly and so carries its own initNav.
 */
package com.ellaza.zchs.app.activity.user;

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
import com.ellaza.zchs.app.activity.user.fragment.SellerFragment;
import com.ellaza.zchs.app.constants.AppConfig;
import com.ellaza.zchs.app.manager.ActivityManager;

public class MyCollectActivity extends FragmentActivity {

	private TextView tv_seller;
	private TextView tv_info;
	private TextView tv_product;
	private LinearLayout ll_collect_change;

	/**
	 * Slot 0 holds SellerFragment; slot 1 is filled by reflection from AppConfig.COLLECT_FRAGMENTS
	 * the first time its tab is tapped.
	 */
	public Fragment[] mFragments = new Fragment[2];
	/**
	 * preBtnIndex is the selected tab and makes taps on the tab already showing do nothing;
	 * mPrevious is the index of the fragment to hide on the next switch.
	 */
	private int preBtnIndex = 0;
	private int mPrevious = 0;
	private Fragment mContent;

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collect);
		initNav("我的收藏", 0, 0);
		ActivityManager.getInstance().addActivity(this);
		initViews();
		
		// After recreation the fragment manager may hand back the fragment that was showing, and
		// that fragment is reused in place of a new SellerFragment.
		if (savedInstanceState != null) {
			mContent = getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
		}
		if (mContent == null) {
			mFragments[0] = mContent = new SellerFragment();
			// The launching intent's extras become the first fragment's arguments.
			mFragments[0].setArguments(getIntent().getExtras());

		}
		getSupportFragmentManager().beginTransaction().replace(R.id.contanierMain, mContent).commit();
	}

	protected void initViews() {
		ll_collect_change = (LinearLayout) findViewById(R.id.ll_collect_change);
		tv_seller = (TextView) findViewById(R.id.tv_seller);
		tv_info = (TextView) findViewById(R.id.tv_info);

		tv_seller.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A background image and the text colours mark the chosen tab; the other listener
				// swaps the two colours.
				ll_collect_change.setBackgroundResource(R.drawable.icon_collect_seller);
				tv_seller.setTextColor(Color.parseColor("#FFFFFF"));
				tv_info.setTextColor(Color.parseColor("#82AE33"));
				changeFragment(0);
			}
		});
		
		tv_info.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				ll_collect_change.setBackgroundResource(R.drawable.icon_collect_info);
				tv_seller.setTextColor(Color.parseColor("#82AE33"));
				tv_info.setTextColor(Color.parseColor("#FFFFFF"));
				changeFragment(1);
			}
		});
	}

	// 切换fragment
	public void changeFragment(int position) {

		if (position != preBtnIndex) {

			try {
				if (mFragments[position] == null) {
					// newInstance needs an accessible no-argument constructor on the fragment
					// class; a failure is only logged.
					mFragments[position] = AppConfig.COLLECT_FRAGMENTS[position].newInstance();
				}
				switchContent(mFragments[mPrevious], mFragments[position]);
				mPrevious = position;
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			preBtnIndex = position;
		}
	}

	// 切换fragment
	public void switchContent(Fragment from, Fragment to) {
		// Switching to the fragment already showing does nothing.
		if (mContent != to) {
			mContent = to;
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			if (!to.isAdded()) { // 先判断是否被add过
				transaction.hide(from).add(R.id.contanierMain, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
			} else {
				transaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
			}

		}
	}

	protected void initNav(String title, int rightBtnRes, int rightBtnRes_2) {

		TextView titleTxt = (TextView) findViewById(R.id.Nav_title);
		titleTxt.setText(title);

		ImageView rBtn1 = (ImageView) findViewById(R.id.Nav_Btn_right_1);
		// Both right-hand buttons are hidden, and the left button closes the activity.
		rBtn1.setVisibility(View.INVISIBLE);

		ImageView rBtn2 = (ImageView) findViewById(R.id.Nav_Btn_right_2);
		rBtn2.setVisibility(View.INVISIBLE);

		findViewById(R.id.Nav_Btn_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

}
