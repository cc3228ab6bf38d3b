/*
 * Gives the app's internal cache directory and creates uniquely named .png temporary files in it,
 * because createTempFile adds random characters between prefix and suffix.
 */
package com.privinia.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class StorageUtils {

	/** 应用的缓存目录 */
	public static File getCacheDir(Context context) {
		return context.getCacheDir();
	}

	/** 在缓存目录中新建一个文件 */
	public static File createFileFromCache(Context context) throws IOException {
		return File.createTempFile("zubu", ".png", getCacheDir(context));
	}
}
