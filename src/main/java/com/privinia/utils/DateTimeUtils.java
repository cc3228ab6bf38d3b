/*
 * Formats the current system time in milliseconds through TimeFormat.TimeFormatToSecond.
 */
package com.privinia.utils;

public class DateTimeUtils {

	/** 当前时间 年月日时:分 */
	public static String getCurrentDate() {
		return TimeFormat.TimeFormatToSecond(System.currentTimeMillis());
	}
}
