/*
 * Feeds a grid with one image per URL in the list. Each image is loaded through the shared
 * ImageLoader into a recycled or new ImageView.
 */
package com.privinia.app.dynamic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 动态图片表格:每项一张网络图片
 */
public class Dynamic_GridViewAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<String> list;

	public Dynamic_GridViewAdapter(Context context, ArrayList<String> list) {
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView iv = (ImageView) convertView;
		// A new cell is full width, 240 px high and cropped to fill; recycled cells keep these
		// settings.
		if (iv == null) {
			iv = new ImageView(mContext);
			iv.setLayoutParams(new AbsListView.LayoutParams(-1, 240));
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		// Runs for new and recycled cells alike, so a reused view is given this position's image.
		ImageLoader.getInstance().displayImage(list.get(position), iv);
		return iv;
	}
}
