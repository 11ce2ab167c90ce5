package com.ellaza.zchs.app.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class AnimationUtil {

	/**
	 * Where the flying dot heads: lEFT is a cart button below and to the left of the product.
	 */
	public enum DisplacementDirection {
		lEFT
	}

	/**
	 * Shows the empty-list view when isEmpty, hides it (GONE) otherwise.
	 */
	public static void toggleEmptyView(View emptyView, boolean isEmpty) {
		emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
	}

	public static void toggleView(View view, boolean isShow) {
		view.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	/**
	 * Flies trackView from the centre of fromView to the centre of toView in duration ms, over
	 * the activity's window, then removes it: straight across, falling faster as it goes.
	 */
	public static void setDisplacementAnim(Activity activity, View fromView, View toView,
			final ImageView trackView, int duration, DisplacementDirection direction) {
		final ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
		int[] rootLoc = new int[2];
		int[] from = new int[2];
		int[] to = new int[2];
		root.getLocationOnScreen(rootLoc);
		fromView.getLocationOnScreen(from);
		toView.getLocationOnScreen(to);
		int size = ScreenUtil.getPixel(activity, 15);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
		lp.leftMargin = from[0] - rootLoc[0] + fromView.getWidth() / 2 - size / 2;
		lp.topMargin = from[1] - rootLoc[1] + fromView.getHeight() / 2 - size / 2;
		root.addView(trackView, lp);

		TranslateAnimation xAnim = new TranslateAnimation(0, to[0] + toView.getWidth() / 2
				- from[0] - fromView.getWidth() / 2, 0, 0);
		xAnim.setInterpolator(new LinearInterpolator());
		TranslateAnimation yAnim = new TranslateAnimation(0, 0, 0, to[1] + toView.getHeight() / 2
				- from[1] - fromView.getHeight() / 2);
		yAnim.setInterpolator(new AccelerateInterpolator());
		AnimationSet set = new AnimationSet(false);
		set.addAnimation(xAnim);
		set.addAnimation(yAnim);
		set.setDuration(duration);
		set.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				trackView.post(new Runnable() {
					@Override
					public void run() {
						root.removeView(trackView);
					}
				});
			}
		});
		trackView.startAnimation(set);
	}

	/**
	 * Starts a 1 s side-to-side rocking of the view and returns the running animation, so the
	 * caller can listen for its end.
	 */
	public static Animation ShakeView(View view) {
		RotateAnimation anim = new RotateAnimation(0, 20, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setInterpolator(new CycleInterpolator(4));
		anim.setDuration(1000);
		view.startAnimation(anim);
		return anim;
	}
}
