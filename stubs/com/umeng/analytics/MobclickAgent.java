// Stand-in for the Umeng (友盟) analytics SDK com.umeng.analytics.MobclickAgent: the calls do nothing. The served
// com.umeng.analytics:analytics:6.0.1 jar is not used: it sends its logs to Umeng's own hosts (alog.umeng.com), which no run
// may reach, and it has no updateOnlineConfig.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {
	public static void updateOnlineConfig(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}

	public static void onEvent(Context context, String eventId) {
	}

	public static void onEvent(Context context, String eventId, Map<String, String> map) {
	}

	public static void onProfileSignIn(String userId) {
	}

	public static void setSessionContinueMillis(long millis) {
	}

	public static void onKillProcess(Context context) {
	}
}
