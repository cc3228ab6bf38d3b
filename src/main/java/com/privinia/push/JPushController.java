/*
 * Holds an Activity only to reach its application context; at login it initialises the JPush SDK
 * and then resumes push delivery.
 */
package com.privinia.push;

import android.app.Activity;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送控制
 */
public class JPushController {
	private final Activity mActivity;

	public JPushController(Activity activity) {
		mActivity = activity;
	}

	/** 登录后开启推送 */
	public void loginJPush() {
		JPushInterface.init(mActivity.getApplicationContext());
		JPushInterface.resumePush(mActivity.getApplicationContext());
	}
}
