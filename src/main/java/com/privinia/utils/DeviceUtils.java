/*
 * Reads device facts: the telephony device id, the platform SDK level, the model name and this
 * app's package name. Each method is static and independent, and only getIMEI and getPackageName
 * need a Context.
 */
package com.privinia.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

/**
 * 设备相关参数
 * 
 * 
 */
public class DeviceUtils {
	/**
	 * imei
	 * 
	 * @param context
	 * @return
	 */
	public static String getIMEI(Context context) {
		// IMEI
		TelephonyManager telecomManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The value is returned exactly as TelephonyManager.getDeviceId gives it, with no checks
		// in this method.
		String imei = telecomManager.getDeviceId();
		return imei;
	}

	/**
	 * 获取设备版本号
	 * 
	 * @return
	 */
	public static int getDeviceSDK() {
		int sdk = android.os.Build.VERSION.SDK_INT;
		return sdk;
	}

	/**
	 * 获取设备型号名称
	 * 
	 * @return
	 */
	public static String getDeviceName() {
		String model = android.os.Build.MODEL;
		return model;
	}

	public static String getPackageName(Context context) {
		// 获取packagemanager的实例
		PackageManager packageManager = context.getPackageManager();
		// getPackageName()是你当前类的包名，0代表是获取版本信息
		PackageInfo packInfo = null;
		String packageNames = null;
		try {
			// Flag 0 asks only for the basic PackageInfo of this app's own package.
			packInfo = packageManager.getPackageInfo(context.getPackageName(),
					0);
			String versionName = packInfo.versionName;// 版本名
			int versionCode = packInfo.versionCode;// 版本号
			packageNames = packInfo.packageName; // 包名
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Stays null when the lookup throws NameNotFoundException, so callers get null rather than
		// an exception.
		return packageNames;
	}

}
