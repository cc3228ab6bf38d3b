/*
 * The fields are static, so the picked paths, bitmaps and count are shared by every screen for the
 * life of the process.
 */
package com.privinia.app.dynamic.picture_set;

import android.graphics.Bitmap;

import com.data.list.LinkedList;

/**
 * 发布动态时选中的图片:路径、图片、数量
 */
public class Bitmps {
	public static LinkedList<String> drr = new LinkedList<String>();
	public static LinkedList<Bitmap> bmp = new LinkedList<Bitmap>();
	public static int max = 0;
}
