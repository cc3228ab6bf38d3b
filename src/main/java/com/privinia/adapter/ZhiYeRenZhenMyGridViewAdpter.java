/*
 * Grid adapter that shows the typeName of each JSON object in a plain TextView, reusing the view
 * when one is passed in.
 */
package com.privinia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONArray;

/**
 * 职业认证表格:每项显示 typeName
 */
public class ZhiYeRenZhenMyGridViewAdpter extends BaseAdapter {
	private JSONArray mdatas;
	private Context mContext;

	public ZhiYeRenZhenMyGridViewAdpter(JSONArray datas, Context context) {
		this.mdatas = datas;
		this.mContext = context;
	}

	/**
	 * Only swaps the reference; the grid redraws after notifyDataSetChanged.
	 */
	public void setMdatas(JSONArray datas) {
		this.mdatas = datas;
	}

	@Override
	public int getCount() {
		return mdatas.length();
	}

	@Override
	public Object getItem(int position) {
		return mdatas.opt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = convertView == null ? new TextView(mContext) : (TextView) convertView;
		// A missing typeName falls back to optString's default instead of throwing.
		tv.setText(mdatas.optJSONObject(position).optString("typeName"));
		return tv;
	}
}
