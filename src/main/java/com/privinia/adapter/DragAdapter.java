/*
 * Adapter for the user's draggable channel grid. It reuses OtherAdapter's display unchanged,
 * including hiding the last item.
 */
package com.privinia.adapter;

import android.content.Context;

import com.privinia.bean.ChannelItem;

import java.util.ArrayList;

/**
 * 用户栏目表格(可拖动的栏目,显示同OtherAdapter)
 */
public class DragAdapter extends OtherAdapter {

	public DragAdapter(Context context, ArrayList<ChannelItem> channelList) {
		super(context, channelList);
	}
}
