/*
 * Adapts a list of maps, one per integral detail record, into rows showing a date, a category name
 * and the amount gained. Each map must hold the "present_date", "integral_name" and
 * "present_integral" keys, which getView reads through toString. A null list is shown as empty.
 */
package com.privinia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privinia.R;
import com.privinia.utils.TimeFormat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class MyIntegralDetailListViewAdpter extends BaseAdapter{
	
	ArrayList<HashMap<String, Object>> list;
	Context mContext;

	public MyIntegralDetailListViewAdpter(
			ArrayList<HashMap<String, Object>> list, Context mContext) {
		super();
		this.list = list;
		this.mContext = mContext;
	}
	
	@Override
	public int getCount() {

		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {

		// With a null list this returns Integer 0 rather than null; otherwise it returns the map
		// at that position.
		return list == null ? Integer.valueOf(0) : (Serializable) list.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		IntegralDetailItem mDetailItem;
		if (convertView == null) {
			// The row is inflated with a null parent, so no parent layout params are applied; its
			// three TextViews are cached in the tag for reuse.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_item_menu_integral_datail_listview, null);
			mDetailItem = new IntegralDetailItem();

			mDetailItem.TxtIntegralDetailTime = (TextView) convertView
					.findViewById(R.id.txt_item_integral_detail_tiem);
			mDetailItem.TxtIntegralDetailGrades = (TextView) convertView
					.findViewById(R.id.txt_item_interal_detail_grades);
			mDetailItem.TxtIntegralDetailCategory = (TextView) convertView
					.findViewById(R.id.txt_item_integral_detail_category);
			convertView.setTag(mDetailItem);			

		} else {
			mDetailItem = (IntegralDetailItem) convertView.getTag();
		}

		HashMap<String, Object> map = list.get(position);
		
		// present_date is parsed as a long and multiplied by 1000 before formatting, e.g. "1500"
		// gives 1500000; a missing key throws NullPointerException and a non-numeric value throws
		// NumberFormatException.
		mDetailItem.TxtIntegralDetailTime.setText(TimeFormat.formatToDay(Long.parseLong(map.get("present_date").toString())*1000));
		mDetailItem.TxtIntegralDetailCategory.setText(map.get("integral_name").toString());
		// A present_integral of 20, for example, is shown as "+20分".
		mDetailItem.TxtIntegralDetailGrades.setText("+"+map.get("present_integral").toString()+"分");
		
		return convertView;
	}

	public class IntegralDetailItem {
		TextView TxtIntegralDetailTime;
		TextView TxtIntegralDetailCategory;
		TextView TxtIntegralDetailGrades;
	}

}
