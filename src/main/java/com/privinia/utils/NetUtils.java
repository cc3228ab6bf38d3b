/*
 * Stores a Context in init so hasNetWork can check connectivity without one; init must run before
 * hasNetWork.
 */
package com.privinia.utils;

import android.content.Context;

/**
 * 网络状态：应用启动时 init 一次
 */
public class NetUtils {

	private static Context sContext;

	public static void init(Context context) {
		sContext = context;
	}

	public static boolean hasNetWork() {
		return NetWorkUtils.isNetworkAvailable(sContext);
	}
}
