/*
 * Passes the bitmap and name on to SDCardUtils.saveBitmap.
 */
package com.zallario.pic.utils;

import android.graphics.Bitmap;

import com.privinia.utils.SDCardUtils;

/**
 * 即SDCardUtils.saveBitmap：存到压缩图片目录
 */
public class FileUtils {

	public static void saveBitmap(Bitmap bm, String picName) {
		SDCardUtils.saveBitmap(bm, picName);
	}
}
