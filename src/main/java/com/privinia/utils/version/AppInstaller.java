/*
 * Returns true only when the server's version number is strictly greater than the installed
 * versionCode, and false when the package cannot be looked up.
 */
package com.privinia.utils.version;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppInstaller {

	/** 服务器的版本号是否比安装的新 */
	public static boolean checkVersion(int versionNumber, Context context) {
		try {
			return versionNumber > context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
