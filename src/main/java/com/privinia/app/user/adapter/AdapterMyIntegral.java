/*
 * Adapts a list of icon and points pairs to plain TextViews, each showing the points text with its
 * icon above it.
 */
package com.privinia.app.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 积分兑换项:图标、积分
 */
public class AdapterMyIntegral extends BaseAdapter {

	/**
	 * One item: a drawable resource id and the points text.
	 */
	public static class Integeal {
		public int icon;
		public String integeal;
	}

	private Context mContext;
	private List<Integeal> list;

	public AdapterMyIntegral(Context context, List<Integeal> list) {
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
		// A recycled row can be cast to TextView because this adapter creates only TextViews.
		TextView tv = convertView == null ? new TextView(mContext) : (TextView) convertView;
		Integeal item = list.get(position);
		// The icon goes in the top slot; 0 leaves the left, right and bottom slots empty.
		tv.setCompoundDrawablesWithIntrinsicBounds(0, item.icon, 0, 0);
		tv.setText(item.integeal);
		return tv;
	}
}
