/*
 * Shows withdrawal records in the platform's two-line list row: amount and state on the first
 * line, and the time formatted to the minute on the second.
 */
package com.privinia.app.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privinia.utils.TimeFormat;

import java.util.List;

/**
 * 提现记录:金额、状态、时间
 */
public class AdapterWithdraw extends BaseAdapter {

	/**
	 * One record; time is a long handed to TimeFormat.formatToMinute.
	 */
	public static class Withdraw {
		public String money;
		public String state;
		public long time;
	}

	private Context mContext;
	private List<Withdraw> list;

	public AdapterWithdraw(Context context, List<Withdraw> list) {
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
		if (convertView == null) {
			// Inflates only when nothing is recycled; a recycled row already holds both text
			// views.
			convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		Withdraw w = list.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(w.money + "  " + w.state);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(TimeFormat.formatToMinute(w.time));
		return convertView;
	}
}
