/*
 * Splits its height into equal bands, one per entry of mLetters, draws each non-null letter
 * centred in its band, and turns a finger's position into a band index. onTouchEvent stores that
 * index in mChoose and invalidates, and onDraw reads mChoose to colour the touched letter, so the
 * two methods share only that field.
 */
package com.ellaza.zchs.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ellaza.zchs.app.util.ScreenUtil;

/**
 * Vertical index bar of section letters. Touching it reports the letter under the finger with
 * action 1; lifting the finger reports action 0.
 */
public class LetterListView extends View {

	private String[] mLetters = new String[0];
	private OnTouchingLetterChangedListener mListener;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mChoose = -1;

	public LetterListView(Context context) {
		this(context, null);
	}

	public LetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextSize(ScreenUtil.getPixel(context, 12));
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * Null entries are kept as empty slots.
	 */
	public void updateData(String[] letters) {
		mLetters = letters;
		invalidate();
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mLetters.length == 0) {
			return;
		}
		// With height 260 and 26 letters each band is 10 pixels, so letter 3 gets its baseline at
		// 30 + (10 + textSize) / 2, near the middle of its band.
		float h = (float) getHeight() / mLetters.length;
		for (int i = 0; i < mLetters.length; i++) {
			if (mLetters[i] != null) {
				mPaint.setColor(i == mChoose ? Color.parseColor("#82AE32") : Color.parseColor("#666666"));
				canvas.drawText(mLetters[i], getWidth() / 2f, h * i + (h + mPaint.getTextSize()) / 2, mPaint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// y 130 on that 260-pixel view gives band 13. The clamp puts a finger above or below the
		// view on the first or last band, and an empty list stays -1 through it.
		int i = mLetters.length == 0 ? -1 : (int) (event.getY() / getHeight() * mLetters.length);
		i = Math.min(Math.max(i, 0), mLetters.length - 1);
		String letter = i >= 0 ? mLetters[i] : null;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Moving inside one band, or over a null slot, reports nothing and keeps the old
			// highlight.
			if (i != mChoose && letter != null) {
				mChoose = i;
				if (mListener != null) {
					mListener.onTouchingLetterChanged(1, letter);
				}
				invalidate();
			}
			break;
		default:
			mChoose = -1;
			if (mListener != null) {
				mListener.onTouchingLetterChanged(0, letter);
			}
			invalidate();
			break;
		}
		return true;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(int action, String s);
	}
}
