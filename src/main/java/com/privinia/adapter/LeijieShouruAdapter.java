/*
 * Lists cumulative income records using the same row layout as the all-spending list. Each row
 * shows the time, the title and the amount prefixed with "+".
 */
package com.privinia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privinia.R;
import com.privinia.entities.LeijieshouruModle;

import java.util.List;

/**
 * 累计收入列表(与全部消费同一行布局)
 */
public class LeijieShouruAdapter extends BaseAdapter {
	private List<LeijieshouruModle> list;
	private Context mContext;

	public LeijieShouruAdapter(Context mContext, List<LeijieshouruModle> list) {
		this.mContext = mContext;
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			// Inflated with a null parent, so the XML root's layout params are dropped and the
			// list applies its defaults. A recycled view is reused as it is.
			view = LayoutInflater.from(mContext).inflate(R.layout.item_quanbuxiaofei, null);
		}
		LeijieshouruModle mContent = list.get(position);
		((TextView) view.findViewById(R.id.timeqbxf_TV)).setText(mContent.getTime());
		((TextView) view.findViewById(R.id.themeqbxf_TV)).setText(mContent.getTitle());
		((TextView) view.findViewById(R.id.jineqbxf_TV)).setText("+" + mContent.getJine());
		return view;
	}
}
