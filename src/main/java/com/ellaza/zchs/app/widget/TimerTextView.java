/*
 * Countdown label that reschedules itself as a Runnable on its own view once a second. setSecond
 * loads the duration, start runs the first tick straight away, and each tick shows the remaining
 * time, notifies the listener and queues the next tick. stop, or detaching from the window, clears
 * the run flag so the next tick stops the loop.
 */
package com.ellaza.zchs.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ellaza.zchs.app.util.DateTimeUtil;

/**
 * 显示计时的
 * 
 */
public class TimerTextView extends TextView implements Runnable {

	private OnTimerListener OnTimerListener;
	private long Second;
	private boolean run = false;

	public TimerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void start() {
		run = true;
		run();
	}

	public void stop() {
		run = false;
	}

	public boolean isRunning() {
		return run;
	}

	/***
	 * 计时为秒
	 * 
	 * @param Second
	 */
	public void setSecond(long Second) {
		// Second holds milliseconds. Example: setSecond(3) stores 3000, which gives onRunning at
		// 3000, 2000 and 1000, then onFinish.
		this.Second = Second * 1000;
	}

	/***
	 * 计算时间
	 */
	private void ComputeTime() {
		if (Second > 0) {
			String time = DateTimeUtil.getDuration(Second);
			setText(time);
		} else {
			setText("-:-:-");
		}
	}

	@Override
	public void run() {
		if (run) {
			ComputeTime();
			if (Second <= 0) {
				if (OnTimerListener != null)
					OnTimerListener.onFinish();
			} else {
				if (OnTimerListener != null)
					OnTimerListener.onRunning(Second);
			}
			// Removing pending callbacks first keeps only one tick queued, even if start is called
			// again. While run stays true, ticks keep coming after zero, calling onFinish each
			// second until stop.
			this.removeCallbacks(this);
			Second = Second - 1000;
			this.postDelayed(this, 1000);
		} else{
			this.removeCallbacks(this);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		stop();
		super.onDetachedFromWindow();
	}

	public void OnTimerListener(OnTimerListener OnTimerListener) {
		this.OnTimerListener = OnTimerListener;
	}
	
	public interface OnTimerListener {

		void onFinish();

		void onRunning(long second);
	}
}
