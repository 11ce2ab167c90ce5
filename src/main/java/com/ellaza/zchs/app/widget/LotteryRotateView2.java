/*
 * Second lottery wheel with the same disc-and-pointer layout. Its pointer is sized at a quarter of
 * the disc's side, and it reports to its own LotteryListener2 interface. setAngle followed by
 * start spins the disc to the stored angle and tells the listener when it stops. A three-argument
 * setCursorImg also stores margin and r values alongside the pointer image.
 */
package com.ellaza.zchs.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ellaza.zchs.app.R;

/**
 * 转盘控件
 * 
 */
public class LotteryRotateView2 extends RelativeLayout {

	private int width = 0;
	private int height = 0;
	private int lotteryViewWh; // 转盘控件的宽高
	private ImageView lotteryImg;
	private ImageView cursorImg;
	private int margin;
	private float r = 0.4f;

	private float angle;

	public LotteryRotateView2(Context context) {
		this(context, null);
	}

	public LotteryRotateView2(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(R.layout.view_lottery, this, true);

		lotteryImg = (ImageView) findViewById(R.id.ImageView_rotate);
		cursorImg = (ImageView) findViewById(R.id.ImageView_cursor);
		// Pointer clicks are forwarded only when a LotteryListener2 has been set with
		// setLotteryListener2.
		cursorImg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(mListener!=null){
					mListener.cursorClick();
				}
			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		setMeasuredDimension(width, height);

		// 通过控件的长宽决定 转盘控件的正方形中边长
		if (height < width) {
			lotteryViewWh = height;
		} else {
			lotteryViewWh = width;
		}
		// The square side is the smaller measured dimension. Example: for 600×800 the disc is 600
		// and the pointer is 600 × 1 / 4 = 150.
		LayoutParams lp = (LayoutParams) lotteryImg.getLayoutParams();
		lp.width = lotteryViewWh;
		lp.height = lotteryViewWh;
		lotteryImg.setLayoutParams(lp);

		// 指针的宽高
		int cursorWh = lotteryViewWh * 1 / 4;
		lp = (LayoutParams) cursorImg.getLayoutParams();
		lp.width = cursorWh;
		lp.height = cursorWh;
		cursorImg.setLayoutParams(lp);
	}

	/**
	 * 转盘开始转并停在相应位置
	 */
	public void start() {

		// Each spin rotates from 0° to angle about the centre, easing out over 5000 ms. Fill-after
		// leaves the disc at the final angle, and a later start begins again from 0° instead of
		// adding to it.
		RotateAnimation rotateAnim = new RotateAnimation(0, angle,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateAnim.setDuration(5000);
		rotateAnim.setInterpolator(new DecelerateInterpolator());
		rotateAnim.setFillAfter(true);
		lotteryImg.startAnimation(rotateAnim);

		// The stop callback passes the current angle field to LotteryListener2.lottery, and only
		// if a listener is registered.
		rotateAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {

				if (mListener != null) {
					mListener.lottery(angle);
				}
			}
		});
	}

	public void setAngle(float angle) {
		this.angle = angle;
	}

	public void setLotteryListener2(LotteryListener2 listener) {
		this.mListener = listener;
	}

	public void setLotteryImg(int resId) {
		this.lotteryImg.setImageResource(resId);
	}

	public void setCursorImg(int resId) {
		this.cursorImg.setImageResource(resId);
	}

	/**
	 * Besides changing the pointer image, this stores margin and r in fields and requests a
	 * redraw.
	 */
	public void setCursorImg(int resId, int margin, float r) {
		this.cursorImg.setImageResource(resId);
		this.margin = margin;
		this.r = r;
		invalidate();
	}

	private LotteryListener2 mListener;

	public interface LotteryListener2 {
		/**
		 * 转盘停止
		 */
		void lottery(float angle);

		/**
		 * 点击游标
		 */
		void cursorClick();
	}
}
