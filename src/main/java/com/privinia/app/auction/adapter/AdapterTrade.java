/*
 * Adapter showing each string of the list in a plain TextView, reusing a passed view when there is
 * one.
 */
package com.privinia.app.auction.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 行业/搜索记录表格:每项一个名称
 */
public class AdapterTrade extends BaseAdapter {
	private Context mContext;
	private List<String> list;

	public AdapterTrade(Context context, List<String> list) {
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list is read live, so after callers edit it the view redraws only once
		// notifyDataSetChanged is called.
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
		// Every view this adapter creates is a TextView, so the cast of a recycled view holds.
		TextView tv = convertView == null ? new TextView(mContext) : (TextView) convertView;
		tv.setText(list.get(position));
		return tv;
	}
}
