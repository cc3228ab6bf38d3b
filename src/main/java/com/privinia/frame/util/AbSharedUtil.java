/*
 * Static wrappers over the app's default SharedPreferences. Reads return an empty string or 0 when
 * the key is absent. Writes use apply, so the in-memory value changes at once and the disk write
 * happens in the background.
 */
package com.privinia.frame.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 应用默认的 SharedPreferences 读写
 */
public class AbSharedUtil {

	private static SharedPreferences sp(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static String getString(Context context, String key) {
		return sp(context).getString(key, "");
	}

	public static int getInt(Context context, String key) {
		return sp(context).getInt(key, 0);
	}

	public static void putInt(Context context, String key, int value) {
		sp(context).edit().putInt(key, value).apply();
	}

	public static void putString(Context context, String key, String value) {
		sp(context).edit().putString(key, value).apply();
	}

	/** 清除全部数据 */
	public static void cleardata(Context context) {
		// Removes every key in the default preferences, including keys not written through this
		// class.
		sp(context).edit().clear().apply();
	}
}
