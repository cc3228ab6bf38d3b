/*
 * Shows passed certifications in the platform two-line list row, with the certified name on top
 * and the remark below.
 */
package com.privinia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privinia.entities.SuccessfulCertification;

import java.util.ArrayList;

/**
 * 已通过的认证列表:认证名称、备注
 */
public class ChaxunCertificationAdapter extends BaseAdapter {
	private ArrayList<SuccessfulCertification> list;
	private Context mContext;

	public ChaxunCertificationAdapter(ArrayList<SuccessfulCertification> list, Context context) {
		this.list = list;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows nothing rather than throwing.
		return list == null ? 0 : list.size();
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
			// A recycled row keeps the same two TextViews.
			convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		// Both texts are rewritten on each bind, so a recycled row never keeps text from another
		// certification.
		SuccessfulCertification cer = list.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(cer.getAuth_realname());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(cer.getAuth_cer_remark());
		return convertView;
	}
}
