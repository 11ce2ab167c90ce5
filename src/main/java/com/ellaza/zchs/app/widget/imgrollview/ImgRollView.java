/*
 * Inflates a ViewPager and a dot-indicator row into itself. updateData refills the shared URL
 * list, installs a fresh ImgRollAdapter and rebuilds one dot per image. A page change moves the
 * selected dot from preIndex to the new page. Handler message 0 is re-posted every 5000 ms and
 * advances the page, wrapping to the first. Attaching to a window restarts that loop and detaching
 * cancels it.
 */
package com.ellaza.zchs.app.widget.imgrollview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class ImgRollView extends RelativeLayout {


	private ViewPager mViewPager;
	private List<String> mData;
	private ImgRollAdapter mAdapter;
	private LinearLayout mIndicatorView;
	private int currentIndex;

	private final long ROLL_DELAY = 5000;
	private List<View> indicators;
	private int padding;
	private int wh;
	private int selectRes = R.drawable.img_select_icon;
	private int unSelectRes = R.drawable.img_unselect_icon;
	private boolean isAutoRoll = true;
	/**
	 * Page whose dot is currently drawn selected, so onPageSelected knows which dot to clear.
	 */
	private int preIndex;
	private OnItemClickLisener mListener;
	
	public ImgRollView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.imgrollview,this,true);
		init();
	}
	
	public ImgRollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.imgrollview,this,true);
		init();
	}

	public ImgRollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.imgrollview,this,true);
		init();
	}
	
	private void init() {
		indicators = new ArrayList<View>();
		padding = ScreenUtil.getPixel(getContext(), 1);
        wh = ScreenUtil.getPixel(getContext(), 5);
		initViews();
		initData();
	}

	private void initViews() {
		mIndicatorView = (LinearLayout) findViewById(R.id.contanierIndicator);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);

		mData = new ArrayList<String>();

		mAdapter = new ImgRollAdapter(this, getContext(), mData);
		mViewPager.setAdapter(mAdapter);

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentIndex = position;
				// Clears the old dot before preIndex moves on. Both indexes must fall inside
				// indicators, which updateData builds to match the data.
				indicators.get(preIndex).setBackgroundResource(unSelectRes);
				preIndex = currentIndex;
				indicators.get(currentIndex).setBackgroundResource(selectRes);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				Log.i("onPageScrolled", "-" + position + "-" + positionOffset);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				Log.i("onPageScrollStateChanged", "-" + state);

			}
		});

	}

	private void initIndicators() {
		// Clearing first keeps repeated updateData calls from stacking dots; with no data, no dot
		// is selected.
		mIndicatorView.removeAllViews();
		indicators.clear();
		for (int i = 0; i < mData.size(); i++) {
			View v = createIndicator();
			indicators.add(v);
			mIndicatorView.addView(v);
			v.setBackgroundResource(unSelectRes);
		}
		if(indicators.size()>0)
		indicators.get(currentIndex).setBackgroundResource(selectRes);
	}

	/**
	 * Only dots whose background is set afterwards use the new drawable, at the next page change
	 * or updateData.
	 */
	public void setSelectRes(int res) {
		selectRes = res;
	}
	
	public void setUnSelectRes(int res) {
		unSelectRes = res;
	}
	
	/**
	 * Turning this off ends the loop at its next message. Turning it back on posts nothing, so
	 * rolling resumes only after the view is attached again.
	 */
	public void setAutoRoll(boolean flag) {
		isAutoRoll = flag;
	}

	private View createIndicator() {
        TextView tv = new TextView(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(wh, wh);
        lp.leftMargin = padding;
        lp.rightMargin = padding;
        tv.setLayoutParams(lp);
		return tv;
	}

	private void initData() {
		currentIndex = 0;
		setRollAnim();
	}

	private void setRollAnim() {
		mHandler.sendEmptyMessageDelayed(0, ROLL_DELAY);
	}

	/**
	 * Field initializers run before the constructor body, so this handler exists when init posts
	 * the first message.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (isAutoRoll) {
				int index = 0;
				// With 3 images, index 2 is the last (2 < 2 fails), so the next page is 0; with no
				// images, index stays 0.
				if (currentIndex < mData.size() - 1) {
					index = currentIndex + 1;
				}
				mViewPager.setCurrentItem(index, true);
				currentIndex = index;
				mHandler.sendEmptyMessageDelayed(0, ROLL_DELAY);
			}
		}
	};

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Removing first leaves at most one pending message, even though init already posted one.
		mHandler.removeMessages(0);
		mHandler.sendEmptyMessageDelayed(0, ROLL_DELAY);
	}

	@Override
	protected void onDetachedFromWindow() {
		mHandler.removeMessages(0);
		super.onDetachedFromWindow();
	}

	public void updateData(List<String> data) {
		// Both indexes reset to 0 so that the selected dot and the one onPageSelected clears refer
		// to the new list.
		currentIndex = 0;
		preIndex = 0;
		mData.clear();
		mData.addAll(data);
		mAdapter = new ImgRollAdapter(this, getContext(), mData);
		mViewPager.setAdapter(mAdapter);
		initIndicators();
	}
	
	public void setOnItemClickLisener(OnItemClickLisener lisener) {
		mListener = lisener;
	}
	
	public OnItemClickLisener getOnItemClickLisener() {
		return mListener;
	}

	public static interface OnItemClickLisener {
		public void onItemClick(int index);
	}

}
