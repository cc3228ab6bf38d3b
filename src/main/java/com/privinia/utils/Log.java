/*
 * Error logging that takes any object: a Throwable becomes its full stack trace, and anything else
 * its String.valueOf text, so null logs as "null".
 */
package com.privinia.utils;

/**
 * 日志：内容可为任意对象（字符串、异常等）
 */
public class Log {

	public static void e(String tag, Object msg) {
		android.util.Log.e(tag, msg instanceof Throwable ? android.util.Log.getStackTraceString((Throwable) msg)
				: String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}
}
