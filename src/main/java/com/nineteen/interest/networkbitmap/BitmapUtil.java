/*
 * Single shared helper that hands an image URL and a target view to the Universal Image Loader
 * singleton for loading and display.
 */
package com.nineteen.interest.networkbitmap;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 网络图片显示
 */
public class BitmapUtil {

	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static BitmapUtil instance = new BitmapUtil();

	public static BitmapUtil getInstance() {
		return instance;
	}

	/**
	 * 下载url的图片显示到imageView上（name未用）
	 */
	public void download(String url, String name, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView);
	}
}
