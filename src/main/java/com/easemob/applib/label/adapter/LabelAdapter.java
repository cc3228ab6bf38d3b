package com.easemob.applib.label.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.easemob.applib.label.entity.Label;

import java.util.List;

/**
 * 我的标签列表适配器：标签名
 */
public class LabelAdapter extends BaseAdapter {

	private List<Label> list;
	private Context context;

	public LabelAdapter(List<Label> list, Context context) {
		this.list = list;
		this.context = context;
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
		TextView tv = view == null ? new TextView(context) : (TextView) view;
		tv.setText(list.get(position).getName());
		return tv;
	}
}
