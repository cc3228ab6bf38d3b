/*
 * Sends implicit broadcasts with two fixed action strings; receivers must register exactly those
 * strings, and nothing here waits for or checks delivery.
 */
package com.privinia.utils;

import android.content.Context;
import android.content.Intent;

/**
 * 通知会话页的顶栏显示、隐藏
 */
public class ConversationTopBarAnimaUtils {

	public static void sendShowBroadcast(Context context) {
		context.sendBroadcast(new Intent("action.conversation.top.bar.show"));
	}

	public static void sendHidenBroadcast(Context context) {
		context.sendBroadcast(new Intent("action.conversation.top.bar.hiden"));
	}
}
