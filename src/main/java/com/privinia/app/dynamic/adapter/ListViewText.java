/*
 * Shows each reply as a single TextView line built from the replier, the person replied to and the
 * content.
 */
package com.privinia.app.dynamic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 评论下的回复:"回复人 回复 被回复人: 内容"
 */
public class ListViewText extends BaseAdapter {

	/**
	 * Plain holder filled by the caller; a null field appears in the row as the text "null".
	 */
	public static class ContextText {
		/** 回复人 */
		public String context_name;
		/** 被回复人 */
		public String name;
		/** 内容 */
		public String context;
	}

	private Context mContext;
	private List<ContextText> list;

	public ListViewText(Context context, List<ContextText> list) {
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
		// A recycled view is assumed to be a TextView from an earlier call.
		TextView tv = convertView == null ? new TextView(mContext) : (TextView) convertView;
		ContextText text = list.get(position);
		// For example, context_name "A", name "B" and context "hi" give "A 回复 B: hi".
		tv.setText(text.context_name + " 回复 " + text.name + ": " + text.context);
		return tv;
	}
}
