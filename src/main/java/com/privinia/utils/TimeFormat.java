package com.privinia.utils;

import com.privinia.entities.Task;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * @功能：把传进来的长整型时间格式化成日期时间字符串
 */
public class TimeFormat {
	/**
	 * 时间格式化为 月-日
	 * 
	 * @param time
	 *            毫秒时间
	 * @return 时间字符串
	 */
	public  static  String formatToDayOnlyMonth(long time) {
		// A new formatter is made on every call because SimpleDateFormat is not thread-safe. The
		// default time zone and locale apply.
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
		return dateFormat.format(new Date(time));
	}
	/**
	 * 时间格式化为 年-月-日
	 * 
	 * @param time
	 *            毫秒时间
	 * @return 时间字符串
	 */
	public static String formatToDay(long time){
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		return dateFormat.format(new Date(time));
	}
	 /**
     * 时间格式化为 月-日 星期 时:分
     * 
     * @param time
     *            毫秒时间
     * @return 时间字符串
     */
    public final static String formatToMonth(long time) {
        // Locale.CHINA makes the E field print a Chinese weekday name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd E HH:mm", Locale.CHINA);
        // DateFormat.format(Object) accepts the boxed long as milliseconds since the epoch.
        return dateFormat.format(time);
    }
    /**
     * 时间格式为 时:分
     * 
     * @param time
     * @return 时间字符串
     */
    public static String formatToMinute(long time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        return dateFormat.format(time);
    }
    /**
     * 格式为  年月日时:分
     * 
     * @param time
     * @return  时间字符串
     */
    public final static String TimeFormatToSecond(long time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日HH:mm", Locale.CHINA);
        return dateFormat.format(time);
    }
    /**
     * 	通过判断任务状态显示相应时间
     * 
     * @return 时间字符串
     */
    public final static String taskDisplayTimeFormat(Task task) {
    	long time;
    	String type;
    	int taskState = task.getTaskState();
    	// Only state 4 with a final receiver shows the completion time tagged 完. Every other task
    	// shows its publish time tagged 起.
    	if (taskState == 4 && task.getFinallyReceivedTaskUser() != null) {
			time = task.getDoneTaskTime();
			type = "完";
		} else {
			time = task.getPublishTaskTime();
			type = "起";
		}
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日HH:mm", Locale.CHINA);
		// The result is the formatted time followed by the tag in parentheses.
		return String.format("%s(%s)", dateFormat.format(time), type);
    }
}
