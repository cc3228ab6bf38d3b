/*
 * Debug-only logging: e and i forward to android.util.Log only while isDebug is set.
 */
package com.privinia.utils;

/**
 * 调试日志：isDebug 为 true 时才输出
 */
public class L {

	/**
	 * Defaults to false, so nothing is logged until it is set.
	 */
	public static boolean isDebug;

	public static void e(String tag, String msg) {
		if (isDebug) {
			android.util.Log.e(tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (isDebug) {
			android.util.Log.i(tag, msg);
		}
	}
}
