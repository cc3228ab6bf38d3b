package com.easemob.chatuidemo.rests.lstview;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表项左滑后露出的菜单
 */
public class SwipeMenu {

	List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}
}
