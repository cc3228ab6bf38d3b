/*
 * Shows each liker as a horizontal row of avatar and name. The row is built in code once and then
 * reused through convertView.
 */
package com.privinia.app.dynamic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 点赞的人:头像、昵称
 */
public class Dynamic_Like_GridAdapter extends BaseAdapter {

	/**
	 * One liker: the adapter uses icon as the image URL and text as the label, and userId is
	 * carried along with the entry.
	 */
	public static class LikeData {
		public String icon;
		public String text;
		public String userId;
	}

	private Context mContext;
	private List<LikeData> list;

	public Dynamic_Like_GridAdapter(Context context, List<LikeData> list) {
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
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(mContext);
			// Child 0 is the 120 by 120 px avatar and child 1 is the name; getView depends on this
			// order when it casts by index.
			row.addView(new ImageView(mContext), new LinearLayout.LayoutParams(120, 120));
			row.addView(new TextView(mContext));
		}
		LikeData data = list.get(position);
		ImageLoader.getInstance().displayImage(data.icon, (ImageView) row.getChildAt(0));
		((TextView) row.getChildAt(1)).setText(data.text);
		return row;
	}
}
