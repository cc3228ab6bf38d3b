/*
 * Adapter that shows an array of image URLs as square, center-cropped thumbnails. Each view is a
 * recycled or new SquareImageView, and its image is loaded through the ImageLoader singleton.
 */
package com.privinia.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privinia.widget.SquareImageView;

/**
 * 动态图片九宫格的Adapter
 */
public class MyGridAdapter extends BaseAdapter {

	/**
	 * The array is stored as given, so its length is the item count and position indexes straight
	 * into it.
	 */
	private final String[] urls;
	private final Context mContext;

	public MyGridAdapter(String[] urls, Context context) {
		this.urls = urls;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return urls.length;
	}

	@Override
	public String getItem(int position) {
		return urls[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The grid's recycled view is reused when present; the cast holds because this adapter
		// only hands out ImageViews.
		ImageView iv = (ImageView) convertView;
		if (iv == null) {
			iv = new SquareImageView(mContext);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		// Runs on every bind, including recycled views, so a reused view gets the URL of its new
		// position.
		ImageLoader.getInstance().displayImage(urls[position], iv);
		return iv;
	}
}
