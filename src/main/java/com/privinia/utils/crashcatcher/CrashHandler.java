/*
 * Installs itself as the default uncaught-exception handler and keeps the previous one. On a crash
 * it writes the stack trace to the crash_log.db SharedPreferences file, keyed by the current time
 * in milliseconds, and then passes the exception to the previous handler.
 */
package com.privinia.utils.crashcatcher;

import android.content.Context;

/**
 * 未捕获的异常记入 crash_log.db（启动页读出），再交给原来的处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler mInstance;

	private Context mContext;

	private Thread.UncaughtExceptionHandler mDefaultHandler;

	public static CrashHandler getInstance() {
		if (mInstance == null) {
			mInstance = new CrashHandler();
		}
		return mInstance;
	}

	public void init(Context context) {
		mContext = context;
		// The check stops a second init from saving this handler as its own previous one, which
		// would make it call itself forever.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// commit writes synchronously, unlike apply, so the entry is saved before the previous
		// handler runs.
		mContext.getSharedPreferences("crash_log.db", Context.MODE_PRIVATE).edit()
				.putString(String.valueOf(System.currentTimeMillis()), android.util.Log.getStackTraceString(ex))
				.commit();
		// This is null when no default handler existed before init.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
