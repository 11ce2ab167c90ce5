/*
 * Rotates news titles in an AutoTextView every five seconds. One shared instance owns a timer
 * whose task posts to mHandler, which advances index (wrapping to 0) and shows the next title.
 * updateNews replaces the list, and getNewLink returns the link of the title currently shown.
 */
package com.ellaza.zchs.app.util;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.ellaza.zchs.app.bean.NewsBean;
import com.ellaza.zchs.app.manager.TimerManger;
import com.ellaza.zchs.app.widget.AutoTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NewsUtil {
	private List<NewsBean> mNewsBean;
	private AutoTextView mAutoTextView;
	private int index = 0;
	private static final long Time = 5000;
	private static NewsUtil instance;
	private TimerManger timerManger;
	private Timer timer;

	public class TimerAuto extends TimerTask {
		@Override
		public void run() {
			// The timer thread only sends a message; the text view is changed in handleMessage, on
			// the handler's thread.
			mHandler.sendEmptyMessage(0);
		}
	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mNewsBean.isEmpty()) {
				return;
			}
			index = index + 1;
			if (index == mNewsBean.size()) {
				index = 0;
			}
			mAutoTextView.next();
			mAutoTextView.setText(mNewsBean.get(index).getTitle());
		}
	};

	/**
	 * 初始化数据
	 * 
	 * @param atv
	 */
	private NewsUtil(AutoTextView atv) {
		mAutoTextView = atv;
		mNewsBean = new ArrayList<NewsBean>();
		timerManger = TimerManger.getInstance();
		timer = timerManger.createTimer();
		// The first tick runs at once, then one follows every Time milliseconds.
		timer.schedule(new TimerAuto(), 0, Time);
	}

	public static NewsUtil gtInstance(AutoTextView atv) {
		if (instance == null) {
			instance = new NewsUtil(atv);
		} else {
			// Later calls only rebind the view; the list, index and timer are kept.
			instance.mAutoTextView = atv;
		}
		return instance;
	}

	/**
	 * 更新数据
	 * 
	 * @param mData
	 */
	public void updateNews(List<NewsBean> mData) {
		index = 0;
		mNewsBean.clear();
		mNewsBean.addAll(mData);
		if (mNewsBean.isEmpty()) {
			return;
		}
		mAutoTextView.setText(mNewsBean.get(index).getTitle());
	}

	/**
	 * 得到现在的新闻的url
	 * 
	 * @return
	 */
	public String getNewLink() {
		if (mNewsBean.isEmpty()) {
			return null;
		}
		return mNewsBean.get(index).getLink();
	}
}
