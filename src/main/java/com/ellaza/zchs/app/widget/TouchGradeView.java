/*
 * Draws a row of count star drawables and sets a rating in half-star steps from a tap. onMeasure
 * sizes one square star from the view width, getAngleRect turns a star index into bounds, and
 * onDraw paints every empty star, then full stars and at most one half star over them.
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
 * 绘制星星背景和选星个数，下面三个drawable定义满星、空星和半星
 */
public class TouchGradeView extends View {

	private int width = 0;
	private int height = 0;
	private int translateX = 0;
	private int translateY = 0;
	/**
	 * Gap between stars, taken from ScreenUtil.getPixel(context, 2) on each measure.
	 */
	private int margin;
	private int oneW;
	private int oneH;
	private Drawable fullStar = null;// 实心进度颜色
	private Drawable emptyStar = null;// 未完成进度颜色
	private Drawable halfStar = null;// 半星

	private int count = 5;
	private float score = 0;

	public TouchGradeView(Context context) {
		this(context, null);
	}

	public TouchGradeView(Context context, AttributeSet attrs) {

		super(context, attrs);
		this.init();
		this.fullStar = getResources().getDrawable(R.drawable.star_full);
		this.emptyStar = getResources().getDrawable(R.drawable.star_empty);
		this.halfStar = getResources().getDrawable(R.drawable.star_half);
	}

	@SuppressLint("NewApi")
	private void init() {
		// Build.VERSION.SDK is a string, so it is parsed, and the check keeps setLayerType from
		// running on older API levels.
		if (Integer.parseInt(Build.VERSION.SDK) > 13) {
			this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		this.height = getDefaultSize(getSuggestedMinimumHeight(),
				heightMeasureSpec);
		this.width = getDefaultSize(getSuggestedMinimumWidth(),
				widthMeasureSpec);
		setMeasuredDimension(this.width, this.height);
		margin = ScreenUtil.getPixel(getContext(), 2);
		// Splits the width into count stars with gaps between them: width 220 and margin 4 give
		// (224 / 5) - 4 = 40 per star. A star taller than the view is shrunk to the view height.
		oneW = oneH = (width + margin) / count - margin;
		if (oneW > height) {
			oneW = oneH = height;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		canvas.translate(this.translateX, this.translateY);
		drawUnSelectAngles(canvas);
		drawSelectAngles(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			// x divided by one star's width gives the rating, clamped to 0..5: x 100 with oneW 40
			// gives 2.5.
			float sc = event.getX() / oneW;
			sc = sc > 5 ? 5 : sc < 0 ? 0 : sc;
			setSelectCnt(sc);
			break;
		default:
			break;
		}
		// Returning true for every action, ACTION_DOWN included, keeps the gesture coming to this
		// view, so ACTION_UP arrives.
		return true;
	}

	/**
	 * 空心五角星
	 */
	private void drawUnSelectAngles(Canvas canvas) {

		for (int i = 0; i < count; i++) {
			canvas.save();
			emptyStar.setBounds(getAngleRect(i));
			emptyStar.draw(canvas);
			canvas.restore();
		}
	}

	/**
	 * 实心五角星
	 */
	private void drawSelectAngles(Canvas canvas) {

		// The integer part gives the full stars, and any fraction adds a half star at the next
		// index: 2.5 draws full stars 0 and 1 and a half star at 2.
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

	/**
	 * 图形绘制矩形
	 */
	private Rect getAngleRect(int i) {

		Rect rect = new Rect();
		rect.left = (oneW + margin) * i;
		rect.top = 0;
		rect.bottom = oneH;
		// Works out to left + oneW, so each rect is one star wide: oneW 40, margin 4 and i 2 give
		// 88..128.
		rect.right = (oneW + margin * i) + i * oneW;
		return rect;
	}

	public void setSelectCnt(float score) {

		// Any fractional part becomes .5, so 3.2 and 3.7 both store 3.5, while 3.0 stays 3.
		boolean hasHalf = (int) score != score;
		if (hasHalf) {
			this.score = (float) ((int) score + 0.5);
		} else {
			this.score = (int) score;
		}
		invalidate();
	}

	public float getScore() {
		return score;
	}
}
