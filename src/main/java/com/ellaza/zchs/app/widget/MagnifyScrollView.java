/*
 * ScrollView that stretches a header view when the user pulls down while the content is at the
 * top, then animates it back when the finger lifts. initScro gives the header a screen-wide 16:9
 * size and records the screen metrics. The view's own onTouch, registered in both constructors,
 * resizes the header during moves and starts the spring-back on release. initScro must run before
 * any touch arrives, because onTouch reads the header and metric fields.
 */
package com.ellaza.zchs.app.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

@SuppressLint("ClickableViewAccessibility")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MagnifyScrollView extends ScrollView implements View.OnTouchListener {
	private DisplayMetrics metric;
	
	private Boolean mScaling = false;
	private float mFirstPosition = 0.0f;
	private View mHeaderImg;

	public MagnifyScrollView(Context context) {
		super(context);
		this.setOnTouchListener(this);
	}

	public MagnifyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOnTouchListener(this);
	}
	
	/**
	 * 初始化界面
	 * @param mActivity
	 * @param mHeaderImg
	 */
	public void initScro(Activity mActivity,View mHeaderImg){
		// Example: a 1080-pixel-wide screen gives a base header of 1080×607, since 1080 × 9 / 16 =
		// 607.5 is truncated.
		this.mHeaderImg=mHeaderImg;
		metric = new DisplayMetrics(); // 获取屏幕的各种尺寸参数
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		ViewGroup.LayoutParams lp = mHeaderImg.getLayoutParams(); // 根据屏幕宽度，修改headerImg高度
		lp.width = metric.widthPixels;
		lp.height = metric.widthPixels * 9 / 16;
		mHeaderImg.setLayoutParams(lp);
	}
	/**
	 * 这个方法让图片拉伸着
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		ViewGroup.LayoutParams lp = mHeaderImg.getLayoutParams();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;

		case MotionEvent.ACTION_UP:
			mScaling = false;
			replyImage();
			break;

		case MotionEvent.ACTION_MOVE:
			// Until a stretch begins, each move recomputes the baseline Y, and only while the
			// scroll position is 0. A pull that starts with the content scrolled down does not
			// stretch the header.
			if (!mScaling) {
				if (getScrollY() == 0) {
					mFirstPosition = event.getY();
				} else {// 图片还未到头，不用处理
					break;
				}
			}
			// A pull of 100 px below the baseline gives a distance of 60. On a 1080-wide screen
			// the header becomes 1140 × 641.
			int distance = (int) ((event.getY() - mFirstPosition) * 0.6);// 滚动距离乘以一个系数，要不起初往下拉时还是在屏幕上偏上面的地方出现，只是随着拉伸图片才回到视图中间
			if (distance < 0) {// 当前位置，比起始位置还要高，不用进行处理
				break;
			}
			mScaling = true;
			lp.width = metric.widthPixels + distance;
			lp.height = (metric.widthPixels + distance) * 9 / 16;
			mHeaderImg.setLayoutParams(lp);
			break;
		}
		// Returns false, so every event is also passed on to the ScrollView's own
		// touch handling.
		return false;
	}

	// 回弹
	private void replyImage() {
		final ViewGroup.LayoutParams lp = mHeaderImg.getLayoutParams();
		final float w = mHeaderImg.getLayoutParams().width, // 图片当前宽度
		h = mHeaderImg.getLayoutParams().height;// 图片当前高度
		final float newW = metric.widthPixels, // 图片原宽度
		newH = metric.widthPixels * 9 / 16;// 图片原高度
		// A 200 ms animation from 0 to 1 interpolates the width and height linearly from the size
		// at release back to the base 16:9 size. It reuses the same layout params object on every
		// frame.
		ValueAnimator anim = ObjectAnimator.ofFloat(0.0f, 1.0f).setDuration(200);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float cVal = (Float) animation.getAnimatedValue();
				lp.width = (int) (w - (w - newW) * cVal);
				lp.height = (int) (h - (h - newH) * cVal);
				mHeaderImg.setLayoutParams(lp);
			}
		});
		anim.start();
	}

}
