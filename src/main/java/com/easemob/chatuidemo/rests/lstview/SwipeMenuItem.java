package com.easemob.chatuidemo.rests.lstview;

import android.content.Context;

/**
 * 滑动菜单中的一项：宽度和图标（没有图标的是空白间隔）
 */
public class SwipeMenuItem {

	int width;
	int icon;

	public SwipeMenuItem(Context context) {
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}
}
