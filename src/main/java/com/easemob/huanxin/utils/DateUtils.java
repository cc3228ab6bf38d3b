package com.easemob.huanxin.utils;

import com.privinia.utils.TimeFormat;

import java.util.Date;

/**
 * 列表中显示的时间
 */
public class DateUtils {

	/**
	 * 今天的显示 时:分，其他的显示 年月日时:分
	 */
	public static String getTimestampString(Date date) {
		long time = date.getTime();
		if (TimeFormat.formatToDay(time).equals(TimeFormat.formatToDay(System.currentTimeMillis()))) {
			return TimeFormat.formatToMinute(time);
		}
		return TimeFormat.TimeFormatToSecond(time);
	}
}
