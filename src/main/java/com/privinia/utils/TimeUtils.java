package com.privinia.utils;

public class TimeUtils {

	/** @param time 秒时间（服务器的 send_task_time），显示为 时:分 */
	public static CharSequence getHourAndMinute(long time) {
		// Seconds to milliseconds: 60 becomes 60000.
		return TimeFormat.formatToMinute(time * 1000);
	}
}
