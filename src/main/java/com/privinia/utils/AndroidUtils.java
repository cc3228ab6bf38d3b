/*
 * Looks through running processes for one named exactly like the package and returns true only
 * when its importance is IMPORTANCE_FOREGROUND; a null process list or no match gives false, and
 * processes with a suffixed name never match.
 */
package com.privinia.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class AndroidUtils {

	/** 应用是否在前台 */
	public static boolean appIsForeground(Context context) {
		List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				if (process.processName.equals(context.getPackageName())) {
					return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}
		return false;
	}
}
