/*
 * Draws a row of count star icons to show a fractional score. Every star is first drawn empty;
 * full stars are then drawn over the first whole-number part of the score, plus one half star when
 * the score has a fraction. onMeasure works out the star size and the gap between stars, and
 * getAngleRect turns a star index into its bounds. setSelectCnt stores the score and redraws the
 * row.
 */
package com.ellaza.zchs.app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.util.ScreenUtil;

/**
 * 星级评分
 * 
 */
public class GradeView extends View {

	private int width = 0;
	private int height = 0;

	private int translateX = 0;
	private int translateY = 0;

	private int oneW;
	private int oneH;
	private int margin;

	private Drawable fullStar = null;
	private Drawable emptyStar = null;
	private Drawable halfStar = null;

	private int count = 5; // 个数
	private float score = 0.0f; // 选中个数

	public GradeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();

		fullStar = getResources().getDrawable(R.drawable.star_full);
		emptyStar = getResources().getDrawable(R.drawable.star_empty);
		halfStar = getResources().getDrawable(R.drawable.star_half);
	}

	public GradeView(Context context) {
		this(context, null);
	}

	@SuppressLint("NewApi")
	private void init() {
		// Build.VERSION.SDK is a numeric string, so on API levels above 13 the view switches to a
		// software layer.
		if (Integer.parseInt(android.os.Build.VERSION.SDK) > 13) // 使用软件绘制
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		height = (int) getDefaultSize(getSuggestedMinimumHeight(),
				heightMeasureSpec);
		width = (int) getDefaultSize(getSuggestedMinimumWidth(),
				widthMeasureSpec);
		setMeasuredDimension(width, height);

		margin = ScreenUtil.getPixel(getContext(), 2);
		// The stars and the gaps between them fill the width, and a star is never taller than the
		// view. Example: width 500, margin 4 gives (504)/5 − 4 = 96, so five stars of 96 plus four
		// gaps of 4 use 496 px. With a height of 80, the stars shrink to 80.
		oneW = oneH = (width + margin) / count - margin;
		if (oneW > height)
			oneW = oneH = height;

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.translate(translateX, translateY);
		drawUnSelectAngles(canvas);
		drawSelectAngles(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		invalidate();
		return true;
	}

	private void drawUnSelectAngles(Canvas canvas) {
		for (int i = 0; i < count; i++) {
			canvas.save();
			emptyStar.setBounds(getAngleRect(i));
			emptyStar.draw(canvas);
			canvas.restore();
		}
	}

	private void drawSelectAngles(Canvas canvas) {
		// The half star is drawn only when the score has a fractional part. Example: 3.5 gives
		// full stars at indexes 0–2 and a half star at index 3, while 3.0 gives no half star.
		boolean hasHalf = (int) score != score;

		for (int i = 0; i < (int) score; i++) {
			canvas.save();
			fullStar.setBounds(getAngleRect(i));
			fullStar.draw(canvas);
			canvas.restore();
		}

		if (hasHalf) {
			canvas.save();
			halfStar.setBounds(getAngleRect((int) score));
			halfStar.draw(canvas);
			canvas.restore();
		}

	}

	private Rect getAngleRect(int i) {
		Rect rect = new Rect();
		// right works out to left + oneW, so every star is oneW wide, with a gap of margin before
		// the next one.
		rect.left = (oneW + margin) * i; // 每个的左边
		rect.top = 0;
		rect.bottom = oneH;
		rect.right = (i + 1) * oneW + margin * i;
		return rect;
	}

	public void setSelectCnt(float score) {
		this.score = score;
		invalidate();
	}

	public float getScore() {
		return this.score;
	}

}
