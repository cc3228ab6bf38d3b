// Stand-in for the JPush (极光推送) Android SDK cn.jpush.android.api.BasicPushNotificationBuilder: holds the notification style.
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {
	public int statusBarDrawable;
	public int notificationFlags;
	public int notificationDefaults;

	public BasicPushNotificationBuilder(Context context) {
	}
}
