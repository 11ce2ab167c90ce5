/*
 * Keeps one process-wide registry of java.util.Timer objects so they can be cancelled together or
 * one at a time. createTimer registers each new timer, and stopAllTimer and stopTimer cancel,
 * purge and unregister them.
 */
package com.ellaza.zchs.app.manager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 描      述：timer 管理类
 */
public class TimerManger {

	/*使用List来保存所有的timer*/
	private static List<Timer> timerList = new ArrayList<Timer>();
	/**
	 * Created on the first getInstance call and reused by every later call.
	 */
	private static TimerManger instance=null;
	private Timer timer;

    public static TimerManger getInstance() {
        if(instance==null) {
            instance = new TimerManger();
        }
        return instance;
    }
    private TimerManger() {

    }

	/**
	 * 创建一个timer
	 * @return
	 */
	public Timer createTimer() {
		timer = new Timer();
		timerList.add(timer);
		return timer;
	}
	/**
	 * 停止所有的timer
	 */
	public void stopAllTimer() {
		for (Timer timer : timerList){
			timer.cancel();
			timer.purge();
		}
		timerList.clear();
		System.gc();
	}
	/**
	 * 停止指定的timer
	 */
	public void stopTimer(Timer simpleTimer) {

		// Matching is by identity, so a timer that createTimer did not return, or one that was
		// already stopped, is not cancelled.
		if(timerList.contains(simpleTimer)){

			for (Timer timer : timerList){
				if(timer == simpleTimer){
					timer.cancel();
					timer.purge();
					// 移除后立即跳出，避免继续遍历已修改的列表
					timerList.remove(timer);
					break;
				}
			}
		}
		System.gc();
	}

}
