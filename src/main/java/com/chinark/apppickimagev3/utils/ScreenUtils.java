package com.chinark.apppickimagev3.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 记下屏幕的宽高
 */
public class ScreenUtils {

	private static int screenW;
	private static int screenH;

	public static void initScreen(Activity activity) {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		screenW = metrics.widthPixels;
		screenH = metrics.heightPixels;
	}

	public static int getScreenW() {
		return screenW;
	}

	public static int getScreenH() {
		return screenH;
	}
}
