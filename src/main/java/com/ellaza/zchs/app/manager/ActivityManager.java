/*
 * A lazily created single instance wrapping a Stack that serves as a list: add appends at the
 * newest end, remove drops the first equal entry, and lookups scan from the newest end.
 */
package com.ellaza.zchs.app.manager;

import android.app.Activity;

import java.util.Stack;

/**
 * Keeps the open activities in the order they were created. BaseActivity adds every screen in
 * onCreate and removes it in onDestroy, so a lookup finds only screens that are still alive.
 */
public class ActivityManager {

	private static ActivityManager instance;
	/**
	 * Holds strong references, so an activity stays reachable here until removeActivity is called
	 * for it.
	 */
	private Stack<Activity> activityStack = new Stack<Activity>();

	private ActivityManager() {
	}

	public static ActivityManager getInstance() {
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	public void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	/**
	 * The most recently added activity, or null when none is open.
	 */
	public Activity currentActivity() {
		return activityStack.isEmpty() ? null : activityStack.lastElement();
	}

	/**
	 * The most recently added activity of exactly this class, or null.
	 */
	public Activity getActivity(Class<?> cls) {
		// Scans from newest to oldest and matches the exact class only, so an instance of a
		// subclass of cls is not found.
		for (int i = activityStack.size() - 1; i >= 0; i--) {
			if (activityStack.get(i).getClass().equals(cls)) {
				return activityStack.get(i);
			}
		}
		return null;
	}

	public boolean isExist(Class<?> cls) {
		return getActivity(cls) != null;
	}
}
