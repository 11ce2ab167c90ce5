package com.ellaza.zchs.app.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.ellaza.zchs.app.util.ScreenUtil;
import com.ellaza.zchs.app.wheelview.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel picker: shows the current item in the middle of five rows; dragging up or down moves one
 * item per row height. A cyclic wheel wraps around at its ends.
 */
public class WheelView extends LinearLayout {

	private static final int VISIBLE = 5;

	private WheelViewAdapter mAdapter;
	private List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
	private boolean mCyclic;
	private int mCurrent;
	private int mRowHeight;
	private float mLastY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mRowHeight = ScreenUtil.getPixel(context, 40);
	}

	public void setCyclic(boolean cyclic) {
		mCyclic = cyclic;
		rebuild();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	public int getCurrentItem() {
		return mCurrent;
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		mAdapter = adapter;
		rebuild();
	}

	/**
	 * Moves to the item (wrapped on a cyclic wheel, else kept in range) and tells the changing
	 * listeners when it differs from the current one.
	 */
	public void setCurrentItem(int index) {
		int count = mAdapter == null ? 0 : mAdapter.getItemsCount();
		if (count == 0) {
			return;
		}
		index = mCyclic ? (index % count + count) % count : Math.max(0, Math.min(index, count - 1));
		if (index != mCurrent) {
			int old = mCurrent;
			mCurrent = index;
			rebuild();
			for (OnWheelChangedListener l : mChangingListeners) {
				l.onChanged(this, old, index);
			}
		}
	}

	private void rebuild() {
		removeAllViews();
		int count = mAdapter == null ? 0 : mAdapter.getItemsCount();
		if (count == 0) {
			return;
		}
		mCurrent = Math.min(mCurrent, count - 1);
		for (int i = -VISIBLE / 2; i <= VISIBLE / 2; i++) {
			int index = mCurrent + i;
			if (mCyclic) {
				index = (index % count + count) % count;
			}
			View v = index >= 0 && index < count ? mAdapter.getItem(index, null, this)
					: mAdapter.getEmptyItem(null, this);
			if (v != null) {
				v.setAlpha(i == 0 ? 1f : 0.4f);
				addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, mRowHeight));
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			int steps = (int) ((mLastY - event.getY()) / mRowHeight);
			if (steps != 0) {
				mLastY -= steps * mRowHeight;
				setCurrentItem(mCurrent + steps);
			}
			break;
		}
		return true;
	}
}
