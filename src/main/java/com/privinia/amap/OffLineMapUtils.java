/*
 * Returns the offline map folder amapsdk/offlineMap under external storage with a trailing slash,
 * creating any missing folders.
 */
package com.privinia.amap;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/*
 * 设置离线地图路径需要外部读卡的权限
 * permission  android.permission.WRITE_EXTERNAL_STORAGE
 */
public class OffLineMapUtils {
	
	
	/**
	 * 获取SD卡离线地图存放路径
	 */
	public static String getSdCacheDir(Context context) {
		String dir = "";
		// When external storage is not mounted, the initial value of dir is returned and no
		// folders are created.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File f0 = Environment.getExternalStorageDirectory();
			File f = new File(f0, "amapsdk");
			if (!f.exists()) {
				f.mkdir();
			}
			File f1 = new File(f, "offlineMap");
			if (!f1.exists()) {
				f1.mkdir();
			}
			dir = f1.toString() + '/';
		}
		return dir;
	}
}
