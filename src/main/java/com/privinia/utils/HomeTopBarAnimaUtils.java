/*
 * Sends a broadcast that receivers registered for this action use to show the home screen's top
 * bar.
 */
package com.privinia.utils;

import android.content.Context;
import android.content.Intent;

/**
 * 通知首页的顶栏显示
 */
public class HomeTopBarAnimaUtils {

	public static void sendShowTopBarAnima(Context context) {
		context.sendBroadcast(new Intent("action.home.top.bar.show"));
	}
}
