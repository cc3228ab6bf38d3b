/*
 * Static state shared by the image-picking screens: the chosen paths, their decoded bitmaps, a
 * count and the draft text. revitionImageSize decodes a file in two passes: the first reads only
 * its size, and the second decodes with a power-of-two sample size so neither side is over 1000
 * px.
 */
package com.zallario.pic.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布动态时选中的图片
 */
public class Bimp {

	/** 已处理（压缩）的张数 */
	public static int max = 0;
	/** 压缩后的图片，与drr一一对应 */
	public static List<Bitmap> bmp = new ArrayList<Bitmap>();
	/** 选中图片的路径 */
	public static List<String> drr = new ArrayList<String>();
	/** 正在编辑的动态文字 */
	public static String string = "";

	/**
	 * 读入图片，缩小到宽高都不超过1000
	 */
	public static Bitmap revitionImageSize(String path) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This pass fills outWidth and outHeight without decoding any pixels.
		options.inJustDecodeBounds = true;
		InputStream in = new FileInputStream(path);
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		options.inSampleSize = 1;
		// Doubles until both sides fit: for a 3000×2000 image, 3000 / 2 = 1500 is still too wide
		// and 3000 / 4 = 750 fits, so the sample size is 4.
		while (options.outWidth / options.inSampleSize > 1000 || options.outHeight / options.inSampleSize > 1000) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		in = new FileInputStream(path);
		// Decoding uses a new stream because the first pass has already read the file.
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
		in.close();
		return bitmap;
	}
}
