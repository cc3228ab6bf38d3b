/*
 * Builds the offline-map folder amapsdk/offlineMap under the external storage root, creating any
 * missing levels, and returns its path with a trailing slash, or an empty string when storage is
 * not mounted.
 */
package com.privinia.map;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 离线地图存储路径选择类。<br> 建议开发者将离线包资源放至SDCard中。
 *
 */

public class OffLineMapUtils {
	
	public static String getSdCacheDir(Context context) {
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();// 获取根目录
		} else {
			return "";
		}
		File svtAmapRoot = new File(sdDir, "amapsdk");
		if (!svtAmapRoot.exists()) {
			svtAmapRoot.mkdir();
		}
		File newFile = new File(svtAmapRoot, "offlineMap");
		if (!newFile.exists()) {
			newFile.mkdir();
		}
		String path = newFile.toString() + "/";
		
			return path;
	
	}
}
