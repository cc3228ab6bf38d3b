/*
 * Lists recent visitors in horizontal rows: a 120×120 avatar loaded by URL through the Universal
 * Image Loader, beside one text holding the user name with the visit time, formatted to the
 * minute, on a second line.
 */
package com.privinia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privinia.entities.Zuijinfangke;
import com.privinia.utils.TimeFormat;

import java.util.List;

/**
 * 最近访客列表:头像、昵称、来访时间
 */
public class ZuijinFangkeadapter extends BaseAdapter {
	private Context mContext;
	private List<Zuijinfangke> list;

	public ZuijinFangkeadapter(Context context, List<Zuijinfangke> list) {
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
		// Children are built once per row and then reused by index: 0 is the image and 1 is the
		// text.
		if (row == null) {
			row = new LinearLayout(mContext);
			row.addView(new ImageView(mContext), new LinearLayout.LayoutParams(120, 120));
			row.addView(new TextView(mContext));
		}
		Zuijinfangke fk = list.get(position);
		ImageLoader.getInstance().displayImage(fk.getHead_portrait(), (ImageView) row.getChildAt(0));
		((TextView) row.getChildAt(1)).setText(fk.getUser_name() + "\n" + TimeFormat.formatToMinute(fk.getCreateTime()));
		return row;
	}
}
