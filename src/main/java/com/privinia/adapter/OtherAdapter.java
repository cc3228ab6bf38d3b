/*
 * Grid adapter showing each channel's name in a plain TextView. While isVisible is false the last
 * cell is drawn invisible but keeps its place, so an animation can play over it. remove then drops
 * that last item and refreshes.
 */
package com.privinia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privinia.bean.ChannelItem;

import java.util.ArrayList;

/**
 * 栏目表格:每项显示栏目名;移动动画期间末项隐藏
 */
public class OtherAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<ChannelItem> channelList;
	/** 末项是否显示 */
	private boolean isVisible = true;

	public OtherAdapter(Context context, ArrayList<ChannelItem> channelList) {
		this.mContext = context;
		this.channelList = channelList;
	}

	@Override
	public int getCount() {
		return channelList == null ? 0 : channelList.size();
	}

	@Override
	public ChannelItem getItem(int position) {
		return channelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = convertView == null ? new TextView(mContext) : (TextView) convertView;
		tv.setText(getItem(position).getName());
		// INVISIBLE keeps the cell's layout slot, so the grid does not reflow. With 5 items and
		// isVisible false, only position 4 is hidden.
		tv.setVisibility(!isVisible && position == getCount() - 1 ? View.INVISIBLE : View.VISIBLE);
		return tv;
	}

	public void setVisible(boolean visible) {
		// Takes effect on the next getView; it does not trigger a redraw itself.
		isVisible = visible;
	}

	/** 移除末项 */
	public void remove() {
		// Requires at least one item; the last index is getCount() - 1.
		channelList.remove(getCount() - 1);
		notifyDataSetChanged();
	}
}
