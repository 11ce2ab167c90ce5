/*
 * A balance screen with three pages in a ViewPager: withdraw, withdrawal records and bill details,
 * in the order the fragments are added. A strip of three tab labels sits above the pager. A tab
 * click, a swipe and a pending childAction all end at the same page index, stored in type, and the
 * strip is repainted to match. The static childAction lets other code ask for a tab before this
 * activity resumes. onResume applies that request once and then clears it.
 */
package com.ellaza.zchs.app.withdraw;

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
import com.ellaza.zchs.app.withdraw.fragment.TradeDetailFragment;
import com.ellaza.zchs.app.withdraw.fragment.WithDrawFragment;
import com.ellaza.zchs.app.withdraw.fragment.WithDrawListFagment;

import java.util.ArrayList;
import java.util.List;

public class MyWithdrawActivity extends FragmentActivity{

	/**
	 * Static, so it is shared by every instance and can be set without a reference to the
	 * activity. -1 means no request is pending; any other value is taken as a page index (0–2) at
	 * the next onResume.
	 */
	public static int childAction = -1;
	private List<Fragment> listFragment;
	public MyPagerAdapter adapter;
	public ViewPager mViewPager;
	private LinearLayout ll_re_change;
	private TextView tv_rechange_line,tv_rechange_info,tv_rechange_detail;
	/**
	 * The index of the selected page. It is kept in step by the tab clicks, changetitle and
	 * onResume, and it starts at 0, the withdraw page.
	 */
	private int type = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_withdraw);

		// Runs after setContentView, because initNav looks up the header views in the inflated
		// layout.
		initNav("我的余额", 0, 0);
		initViews();
	}

	private void initViews() {
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		listFragment = new ArrayList<Fragment>();
		//提现
		listFragment.add(new WithDrawFragment());
		//提现记录
		listFragment.add(new WithDrawListFagment());
		//账单明细
		listFragment.add(new TradeDetailFragment());
		
		// With three pages, a limit of 3 keeps both off-screen pages alive, so switching tabs does
		// not destroy and recreate their fragments.
		mViewPager.setOffscreenPageLimit(3);
		adapter = new MyPagerAdapter(getSupportFragmentManager(),listFragment);
		adapter.setOnReloadListener(new MyPagerAdapter.OnReloadListener() {
			@Override
			public void onReload() {
				// fresh record and bill pages; the withdraw page keeps the card picked
				List<Fragment> list = new ArrayList<Fragment>();
				list.add(listFragment.get(0));
				list.add(new WithDrawListFagment());
				list.add(new TradeDetailFragment());
				// The field is replaced as well as the adapter's items, so a later reload reads
				// get(0) from the current list and the same withdraw fragment instance carries
				// through every reload.
				listFragment = list;
				adapter.setPagerItems(list);
			}
		});
		
		mViewPager.setAdapter(adapter);
		// type is still 0 here, so the pager always opens on the withdraw page.
		mViewPager.setCurrentItem(type);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// changetitle also stores position into type, so a swipe leaves the field and the
				// tab highlight in the same state a tab click would.
				changetitle(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		
		this.ll_re_change = (LinearLayout) findViewById(R.id.ll_re_change);
		this.tv_rechange_line = (TextView) findViewById(R.id.tv_rechange_line);
		this.tv_rechange_info = (TextView) findViewById(R.id.tv_rechange_info);
		this.tv_rechange_detail = (TextView) findViewById(R.id.tv_rechange_detail);
		// Each click handler styles the strip exactly as changetitle does for its index and then
		// moves the pager. If the page actually changes, onPageSelected paints the same styles
		// again.
		this.tv_rechange_line.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				type = 0;
				ll_re_change.setBackgroundResource(R.drawable.sellercollect_icon);
				tv_rechange_line.setTextColor(Color.parseColor("#FFFFFF"));
				tv_rechange_info.setTextColor(Color.parseColor("#82AE32"));
				tv_rechange_detail.setTextColor(Color.parseColor("#82AE32"));
				mViewPager.setCurrentItem(type);
				adapter.notifyDataSetChanged();
			}
		});
		this.tv_rechange_info.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				type=1;
				ll_re_change.setBackgroundResource(R.drawable.productcollect_icon);
				tv_rechange_info.setTextColor(Color.parseColor("#FFFFFF"));
				tv_rechange_line.setTextColor(Color.parseColor("#82AE32"));
				tv_rechange_detail.setTextColor(Color.parseColor("#82AE32"));
				mViewPager.setCurrentItem(type);
				adapter.notifyDataSetChanged();
				
			}
		});
		this.tv_rechange_detail.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				type=2;
				ll_re_change.setBackgroundResource(R.drawable.infocollect);
				tv_rechange_info.setTextColor(Color.parseColor("#82AE32"));
				tv_rechange_line.setTextColor(Color.parseColor("#82AE32"));
				tv_rechange_detail.setTextColor(Color.parseColor("#FFFFFF"));
				mViewPager.setCurrentItem(type);
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * 根据不同type的值切换标签的背景和文字颜色
	 */
	public void changetitle(int type) {
		// The parameter shadows the field, hence this.type. An index outside 0–2 is still stored
		// but matches no case, so the strip keeps its previous look.
		this.type = type;
		switch (type) {
		case 0:
			ll_re_change.setBackgroundResource(R.drawable.sellercollect_icon);
			tv_rechange_line.setTextColor(Color.parseColor("#FFFFFF"));
			tv_rechange_info.setTextColor(Color.parseColor("#82AE32"));
			tv_rechange_detail.setTextColor(Color.parseColor("#82AE32"));
			break;
		case 1:
			ll_re_change.setBackgroundResource(R.drawable.productcollect_icon);
			tv_rechange_info.setTextColor(Color.parseColor("#FFFFFF"));
			tv_rechange_line.setTextColor(Color.parseColor("#82AE32"));
			tv_rechange_detail.setTextColor(Color.parseColor("#82AE32"));
			break;
		case 2:
			ll_re_change.setBackgroundResource(R.drawable.infocollect);
			tv_rechange_info.setTextColor(Color.parseColor("#82AE32"));
			tv_rechange_line.setTextColor(Color.parseColor("#82AE32"));
			tv_rechange_detail.setTextColor(Color.parseColor("#FFFFFF"));
			break;

		}
	}

	/**
	 * childAction不为-1时，恢复页面后跳转到对应的页签
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Example: with childAction set to 1 before this screen resumes, type becomes 1, the
		// records tab is highlighted and the pager shows page 1. Resetting to -1 keeps later
		// resumes from jumping again.
		if(childAction != -1){
			type = childAction;
			changetitle(type);
			mViewPager.setCurrentItem(type);
			childAction = -1;
		}
	}

	/**
	 * 初始化头部导航
	 */
	protected void initNav(String title, int rightResId1, int rightResId2) {
		TextView titleTxt = (TextView) findViewById(R.id.Nav_title);
		titleTxt.setText(title);
		ImageView rBtn1 = (ImageView) findViewById(R.id.Nav_Btn_right_1);
		rBtn1.setVisibility(View.INVISIBLE);
		ImageView rBtn2 = (ImageView) findViewById(R.id.Nav_Btn_right_2);
		rBtn2.setVisibility(View.INVISIBLE);
		// The left header button closes the activity without setting a result.
		findViewById(R.id.Nav_Btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}
	
}
