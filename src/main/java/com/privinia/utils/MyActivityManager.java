/*
 * Keeps a single process-wide list of activities: screens add themselves with pushOneActivity, and
 * finishAllActivity finishes each one and empties the list.
 */
package com.privinia.utils;

import android.app.Activity;

import java.util.ArrayList;

/**
 * 记录打开的界面，以便一起关闭
 */
public class MyActivityManager {

	private static MyActivityManager mInstance;

	/**
	 * Holds strong references until finishAllActivity clears them, because entries are never
	 * removed one at a time.
	 */
	private final ArrayList<Activity> mActivities = new ArrayList<Activity>();

	public static MyActivityManager getInstance() {
		if (mInstance == null) {
			mInstance = new MyActivityManager();
		}
		return mInstance;
	}

	public void pushOneActivity(Activity activity) {
		mActivities.add(activity);
	}

	public void finishAllActivity() {
		for (Activity activity : mActivities) {
			activity.finish();
		}
		// The list is cleared after the loop, since removing entries while iterating would throw
		// ConcurrentModificationException.
		mActivities.clear();
	}
}
