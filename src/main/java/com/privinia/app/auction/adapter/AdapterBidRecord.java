/*
 * Lists bid records in the platform two-line row, with the bidder name above the price.
 */
package com.privinia.app.auction.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 出价记录:出价人、价格
 */
public class AdapterBidRecord extends BaseAdapter {

	/**
	 * Plain holder that ActivityBidRecord fills from each bidInfo entry; both fields are display
	 * strings.
	 */
	public static class BidRecord {
		public String userName;
		public String price;
	}

	private Context mContext;
	private List<BidRecord> list;

	public AdapterBidRecord(Context context, List<BidRecord> list) {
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
			// Inflated against the parent without attaching it, so the list's layout params apply.
			convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		// Both texts are rewritten on every bind, so recycled rows show no stale values.
		BidRecord record = list.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(record.userName);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(record.price);
		return convertView;
	}
}
