/*
 * Holds one message row for Dynamic_MyAdapters; icon is a drawable resource id that is set with
 * setImageResource.
 */
package com.privinia.app.dynamic.bean;

/**
 * 我的动态消息:图标、标题、时间、内容
 */
public class Dynamic_MyBeans {
	public int icon;
	public String title;
	public String time;
	public String content;

	public Dynamic_MyBeans(int icon, String title, String time, String content) {
		this.icon = icon;
		this.title = title;
		this.time = time;
		this.content = content;
	}
}
