/*
 * Lists Dynamic_MyBeans entries as rows of an icon and one text view. The rows are built in code
 * and reused through convertView.
 */
package com.privinia.app.dynamic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privinia.app.dynamic.bean.Dynamic_MyBeans;

import java.util.ArrayList;

/**
 * 我的动态消息列表:图标、标题 时间、内容
 */
public class Dynamic_MyAdapters extends BaseAdapter {
	private ArrayList<Dynamic_MyBeans> list;
	private Context mContext;

	public Dynamic_MyAdapters(ArrayList<Dynamic_MyBeans> list, Context context) {
		this.list = list;
		this.mContext = context;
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
			// Child order matters, because getView casts child 0 to ImageView and child 1 to
			// TextView.
			row.addView(new ImageView(mContext));
			row.addView(new TextView(mContext));
		}
		Dynamic_MyBeans bean = list.get(position);
		((ImageView) row.getChildAt(0)).setImageResource(bean.icon);
		((TextView) row.getChildAt(1)).setText(bean.title + "  " + bean.time + "\n" + bean.content);
		return row;
	}
}
