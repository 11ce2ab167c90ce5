/*
 * Shows a list of strings as a column of equal rows inside a ScrollView, with mOffset blank rows
 * at each end, so that a window 2*mOffset+1 rows high can centre any item between two lines.
 * setItems builds the rows and sets mItemHeight, which onMeasure and the line drawing depend on. A
 * finger lift posts mSnap, which waits for scrolling to stop, scrolls to the nearest row,
 * recolours it through select and reports it.
 */
package com.ellaza.zchs.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ellaza.zchs.app.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Scrolling picker showing offset blank-padded rows above and below the chosen one. After a
 * scroll it snaps to the nearest row and reports it; the reported index counts the offset rows,
 * so the first item is index offset (1 by default).
 */
public class WheelView extends ScrollView {

	private LinearLayout mViews;
	private List<String> mItems = new ArrayList<String>();
	private int mOffset = 1;
	private int mTextSize = 20;
	private int mNormalColor = 0xffBBBBBB;
	private int mFocusColor = 0xff000000;
	private boolean mLineVisible = true;
	private Paint mLinePaint = new Paint();
	private int mItemHeight;
	/**
	 * Child index of the highlighted row, counting the leading blank rows; this is the index the
	 * listener receives.
	 */
	private int mSelected = 1;
	private int mLastY;
	private OnWheelViewListener mListener;

	private Runnable mSnap = new Runnable() {
		@Override
		public void run() {
			int y = getScrollY();
			// Still flinging: look again shortly.
			if (y != mLastY) {
				mLastY = y;
				postDelayed(this, 50);
				return;
			}
			// Rounds to the nearest row. With 80-pixel rows, scrollY 130 gives (130 + 40) / 80 =
			// 2, the third item; the min keeps an overscroll on the last item and an empty list at
			// 0.
			int index = mItemHeight == 0 ? 0 : (y + mItemHeight / 2) / mItemHeight;
			index = Math.min(index, Math.max(mItems.size() - 1, 0));
			scrollTo(0, index * mItemHeight);
			// The item at scroll row index sits offset places lower among the children because the
			// blank rows come first.
			select(index + mOffset);
			if (mListener != null && !mItems.isEmpty()) {
				mListener.onSelected(mSelected, mItems.get(index));
			}
		}
	};

	public WheelView(Context context) {
		super(context);
		setVerticalScrollBarEnabled(false);
		mViews = new LinearLayout(context);
		mViews.setOrientation(LinearLayout.VERTICAL);
		addView(mViews);
		mLinePaint.setStrokeWidth(ScreenUtil.getPixel(context, 1));
	}

	public void setTextSize(int size) {
		mTextSize = size;
	}

	public void setTextColor(int normal, int focus) {
		mNormalColor = normal;
		mFocusColor = focus;
	}

	public void setLineVisible(boolean visible) {
		mLineVisible = visible;
	}

	public void setLineColor(int color) {
		mLinePaint.setColor(color);
	}

	public void setOffset(int offset) {
		mOffset = offset;
	}

	/**
	 * Replaces the rows and goes back to the first one, without reporting it.
	 */
	public void setItems(List<String> items) {
		mItems = new ArrayList<String>(items);
		// Rows are twice the text size, converted by ScreenUtil.getPixel, so setTextSize and
		// setOffset only affect rows built by a later setItems.
		mItemHeight = ScreenUtil.getPixel(getContext(), mTextSize * 2);
		mViews.removeAllViews();
		List<String> rows = new ArrayList<String>(mItems);
		// Each pass adds one blank row at both ends: with offset 1 and items A, B the children are
		// blank, A, B, blank.
		for (int i = 0; i < mOffset; i++) {
			rows.add(0, "");
			rows.add("");
		}
		for (String s : rows) {
			TextView tv = new TextView(getContext());
			tv.setTextSize(mTextSize);
			tv.setGravity(Gravity.CENTER);
			tv.setSingleLine(true);
			tv.setText(s);
			mViews.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mItemHeight));
		}
		scrollTo(0, 0);
		select(mOffset);
		requestLayout();
	}

	public void setOnWheelViewListener(OnWheelViewListener listener) {
		mListener = listener;
	}

	private void select(int selected) {
		mSelected = selected;
		for (int i = 0; i < mViews.getChildCount(); i++) {
			((TextView) mViews.getChildAt(i)).setTextColor(i == selected ? mFocusColor : mNormalColor);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Forces the height to exactly 2*offset+1 rows; before the first setItems mItemHeight is
		// 0, so the view measures 0 pixels high.
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(mItemHeight * (mOffset * 2 + 1), MeasureSpec.EXACTLY));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			// -1 never equals a settled scroll position, so the first run of mSnap always looks
			// once more after another 50 ms.
			mLastY = -1;
			postDelayed(mSnap, 50);
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mLineVisible) {
			// The lines are placed relative to the current scroll, framing the row offset rows
			// below the visible top, where a snapped item rests.
			float top = getScrollY() + mItemHeight * mOffset;
			canvas.drawLine(0, top, getWidth(), top, mLinePaint);
			canvas.drawLine(0, top + mItemHeight, getWidth(), top + mItemHeight, mLinePaint);
		}
	}

	public interface OnWheelViewListener {
		void onSelected(int selectedIndex, String item);
	}
}
