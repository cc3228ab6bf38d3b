/*
 * Counts whole minutes by integer division; e.g. 150 minutes ago gives "2小时前", and a time in the
 * future gives a negative count, so "刚刚".
 */
package com.privinia.utils;

import android.content.Context;

/**
 * 列表中显示的发布时间：刚刚、N分钟前、N小时前、N天前，一个月以上显示日期
 */
public class FuzzyDateTimeFormatter {

	/** @param time 毫秒时间 */
	public static CharSequence getTimeAgo(Context context, long time) {
		long minutes = (System.currentTimeMillis() - time) / 60000;
		if (minutes < 1) {
			return "刚刚";
		}
		if (minutes < 60) {
			return minutes + "分钟前";
		}
		if (minutes < 24 * 60) {
			return minutes / 60 + "小时前";
		}
		if (minutes < 30 * 24 * 60) {
			return minutes / (24 * 60) + "天前";
		}
		return TimeFormat.formatToDay(time);
	}
}
