/*
 * Display-metric helpers for dp conversion and screen width.
 */
package com.privinia.app.task;

import android.content.Context;

public class Utils {

	public static int dp2px(Context context, int dp) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
		// giving 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
