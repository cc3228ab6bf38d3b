/*
 * Receives push-library broadcasts and turns them into listener callbacks, in-app activity
 * launches and local notifications. onReceive registers four fresh listener objects, chooses a
 * path by the intent action, and then queues their removal. Every change to the shared static
 * listener list, and every listener dispatch, is posted to one static Handler, so they run one
 * after another in the order posted. Some paths instead parse the JSON extras right away and start
 * TaskDetailsDialogActivity. Whether the app's package owns the top task decides whether that
 * launch happens in addition to the notification dispatch.
 */
package com.privinia.receiver;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.privinia.R;
import com.privinia.app.ZubuApp;
import com.privinia.constent.Constent;
import com.privinia.entities.Task;
import com.privinia.frame.util.AbSharedUtil;
import com.privinia.app.home.ZubuActivity;
import com.privinia.ui.activities.PaySuccessfulAlertActivity;
import com.privinia.ui.activities.TaskConfirmGrabOneActivity;
import com.privinia.ui.activities.TaskDetailsDialogActivity;
import com.privinia.utils.AndroidUtils;
import com.privinia.utils.SystemPrompt;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {
	private static final String TAG = "PushReceiver";

	/**
	 * Set at the start of every onReceive; postMessage and postMessageToTaskDetail read it
	 * synchronously during that same call to build and start their intents.
	 */
	private Context contextJplushReceive;
	/**
	 * Key in the push extras JSON whose value is compared, as a parsed int or as a string, against
	 * the type codes below.
	 */
	public static final String PUSH_MESSAGE_TYPE_KEY = "messageType";
	public static final int PUSH_MESSAGE_TYPE_TASK_RECEIVED = 1;
	public static final int PUSH_MESSAGE_TYPE_NEWS_COMMENT = 3;
	public static final int PUSH_MESSAGE_TYPE_ADD_PRAISE = 4;
	public static final int PUSH_MESSAGE_TYPE_NEWS_FORWARD = 5;

	public static final int PUSH_MESSAGE_TYPE_CERTIFICATION = 7;
	public static final int PUSH_MESSAGE_TYPE_ADD_FRIEND_REQUEST = 2;
	public static final int PUSH_MESSAGE_TYPE_ADD_FRIEND_RESPONSE = 10;
	public static final int PUSH_MESSAGE_TYPE_COMMENT_COMMENT = 6;
	public static final int PUSH_MESSAGE_TYPE_FRIEND_PUBLISH_NEWS = 8;

	public static final int PUSH_MESSAGE_TYPE_OS = 9;

	public static final int PUSH_MESSAGE_TYPE_TASK_CANCEL = 11;
	public static final int PUSH_MESSAGE_TYPE_TASK_NOTIFY_CLICKED = 12;
	public static final int PUSH_MESSAGE_TYPE_RECEIVED_TASK_PERSON = 100;
	public static final int PUSH_MESSAGE_TYPE_RECEIVED_TASK = 200;
	public static final int PUSH_MESSAGE_TYPE_TASK_GRAPSUCCESS = 400;
	public static final int PUSH_MESSAGE_TYPE_TASK_PAYED = 500;
	/**
	 * A Handler built with no Looper argument binds to the Looper of the thread that initializes
	 * this class; all list edits and dispatches are serialized through it.
	 */
	private static final Handler handler = new PushReceiverHandler();
	/**
	 * Touched only inside runnables posted to handler, which keeps reads and writes on the
	 * handler's thread and in post order.
	 */
	private static final ArrayList<OnReceivedPushMessageListener> mListeners = new ArrayList<OnReceivedPushMessageListener>();
	/**
	 * Assigned from outside this class; while it is null, the messageType "20" notification path
	 * still raises the prompt and sets the unread flag but sends no message.
	 */
	public static Handler handler_SYS_MSG = null;

	/**
	 * A null listener is ignored; otherwise the add is queued rather than done at once, so it
	 * takes effect after any runnables already posted.
	 */
	public static final void addPushListener(final OnReceivedPushMessageListener listener) {
		if (listener != null) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					mListeners.add(listener);
				}
			});
		}
	}

	/**
	 * Queued like add and remove, so dispatches posted before it still see the current listeners.
	 */
	public static void clear() {
		handler.post(new Runnable() {

			@Override
			public void run() {
				mListeners.clear();
			}
		});
	}

	/**
	 * ArrayList.remove uses equals, so for TaskReceivedListener, whose instances all compare
	 * equal, this drops the first instance of that class in the list, not necessarily the one
	 * passed in.
	 */
	public static final void removePushListener(final OnReceivedPushMessageListener listener) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				mListeners.remove(listener);
			}
		});
	}

	/**
	 * Matches by the runtime class name of each listener and reads mListeners directly, so it
	 * reflects only edits that the handler has already run.
	 */
	private static boolean contain(String className) {
		for (OnReceivedPushMessageListener l : mListeners) {
			if (l != null && l.getClass().getName().equals(className)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 推送消息广播
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// The four listener registrations below are all posted before any dispatch runnable in
		// this call, and the matching removals are posted after, so each dispatch sees them.
		if (intent == null) {
			return;
		}
		Log.e(TAG, "[接收到广播] Action - " + intent);
		contextJplushReceive = context;
		TaskReceivedListener taskMessageListener = new TaskReceivedListener(context);
		RemoteTaskStateChangedListener remoteTaskStateChangedListener = new RemoteTaskStateChangedListener(context);
		LocalPushReceiverListener localPushReceiverListener = new LocalPushReceiverListener(context);
		PublishTaskClickedListener publishTaskClickedListener = new PublishTaskClickedListener(context);
		addPushListener(taskMessageListener);
		addPushListener(remoteTaskStateChangedListener);
		addPushListener(localPushReceiverListener);
		addPushListener(publishTaskClickedListener);

		// Returning here on a null extras bundle skips the removals at the end, so the four
		// listeners posted above stay in the list.
		Bundle bundle = intent.getExtras();
		Log.e(TAG, "[有新的推送]" + bundle);
		if (bundle == null) {
			return;
		}
		// Each branch compares the action against one push-library constant; actions that match
		// none are only logged.
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.e(TAG, "[极光id]" + regId);
			postRegsitRationId(regId);
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.e(TAG, "[有新的推送][有跑客抢单!]" + bundle + "\n [getAction]: " + intent.getAction());
			// Queued for onReceivedMessage dispatch, whereas postMessage below runs immediately,
			// so the activity launch happens before any listener sees the message.
			postReceivedMessage(bundle);
			// The argument is compared against the top task's package name; for example, when the
			// top activity belongs to package "com.privinia", both the direct launch and the
			// notification dispatch happen.
			if (isAppForeground(contextJplushReceive, "com.privinia")) {
				Log.e(TAG, "应用前台运行");
				postMessage(bundle);
				postNotifycation(bundle);
			} else {

				postNotifycation(bundle);
				Log.e(TAG, "应用未前台运行");
			}
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {

			Log.e(TAG, "[有新的推送!][通知栏]" + bundle + "\n [getAction]: " + intent.getAction());

			try {
				// A JSONException from missing or malformed extras is caught below and falls
				// through to the normal foreground check.
				String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
				JSONObject jsonObject = new JSONObject(extras);

				if (jsonObject != null) {
					// get returns the raw JSON value, so this matches only the string "20"; a
					// numeric 20 would be an Integer and fail equals.
					if ("20".equals(jsonObject.get("messageType"))) {
						Log.e(TAG, "[这里处理  系统消息]" + handler_SYS_MSG);

						SystemPrompt prompt = new SystemPrompt();
						prompt.newMsgPrompt(context);
						// Stores 1 under "Unread" in the shared-preference helper before any
						// registered UI handler is told.
						AbSharedUtil.putInt(context, "Unread", 1);
						if (handler_SYS_MSG != null) {
							handler_SYS_MSG.obtainMessage(0, "").sendToTarget();
						}
						// Early return, so removal has to be queued here as well; the adds were
						// posted earlier in this call, so these removals run after them.
						removePushListener(taskMessageListener);
						removePushListener(remoteTaskStateChangedListener);
						removePushListener(localPushReceiverListener);
						removePushListener(publishTaskClickedListener);
						return;
					}
				}
			} catch (JSONException e) {
				Log.e(TAG, "[解析极光推送 ][错误]" + e);
			}

			Log.e(TAG, "系统消息============================1");

			// Foreground opens task details immediately; both branches post the
			// onReceivedNotifycation dispatch.
			if (isAppForeground(contextJplushReceive, "com.privinia")) {
				Log.e(TAG, "应用前台运行");
				postMessageToTaskDetail(bundle);
				postNotifycation(bundle);
			} else {
				Log.e(TAG, "应用未前台运行");
				postNotifycation(bundle);

			}

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {

			Log.e(TAG, "[极光推送][通知栏 ][点击][EXTRA_EXTRA]" + bundle.getString(JPushInterface.EXTRA_EXTRA, "空的EXTRA_EXTRA"));
			Log.e(TAG, "[极光推送][通知栏 ][点击]" + bundle + "\n [getAction]: " + intent.getAction());

			try {
				String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
				JSONObject jsonObject = new JSONObject(extras);

				if (jsonObject != null) {
					// Same string-only "20" test as the received-notification branch, here reached
					// when the user taps the notification.
					if ("20".equals(jsonObject.get("messageType"))) {
						Log.e(TAG, "[这里处理  系统消息 通知栏点击]" + handler_SYS_MSG);
						// The static field is set before the activity starts, so ZubuActivity can
						// read the new value when it is created or handed the intent.
						Constent.HOMRTABLOCTION = 1;
						Intent intent2 = new Intent(context, ZubuActivity.class);
						// NEW_TASK is required when starting an activity from a receiver Context;
						// SINGLE_TOP reuses an existing top instance instead of stacking another.
						intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent2.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						context.startActivity(intent2);
						removePushListener(taskMessageListener);
						removePushListener(remoteTaskStateChangedListener);
						removePushListener(localPushReceiverListener);
						removePushListener(publishTaskClickedListener);
						return;
					}
				}
			} catch (JSONException e) {
				Log.e(TAG, "[解析极光推送 通知栏点击 ][错误]" + e);
			}

			// Both branches dispatch onNotificationClicked; only the foreground branch also calls
			// postMessageToTaskDetail.
			if (isAppForeground(contextJplushReceive, "com.privinia")) {
				Log.e(TAG, "可点击通知栏  应用前台运行");
				postMessageToTaskDetail(bundle);
				postOnNotificationClicked(bundle, context);
			} else {
				Log.e(TAG, "可点击通知栏   应用未前台运行");
				postOnNotificationClicked(bundle, context);
			}
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			// Defaults to false when the extra is absent.
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			postConnectStatusChanged(connected);
		} else {
			Log.e(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
		// Posted last, so every dispatch runnable queued by this call has already run with these
		// listeners present.
		removePushListener(taskMessageListener);
		removePushListener(remoteTaskStateChangedListener);
		removePushListener(localPushReceiverListener);
		removePushListener(publishTaskClickedListener);
	}

	/**
	 * Runnables given to Handler.post travel as the Message callback and are run by
	 * dispatchMessage without reaching handleMessage; this method only runs a Runnable sent as
	 * msg.obj.
	 */
	private static class PushReceiverHandler extends Handler {
		public void handleMessage(Message msg) {
			if (msg.obj instanceof Runnable) {
				((Runnable) msg.obj).run();
			}

		}
	}

	/**
	 * Callbacks are driven by postConnectStatusChanged, postRegsitRationId, postReceivedMessage,
	 * postOnNotificationClicked and postNotifycation, and run on the handler's thread.
	 */
	public interface OnReceivedPushMessageListener {
		void onConnectStatusChanged(boolean connected);

		void onRegisted(String registrationId);

		void onReceivedMessage(int msgId, String msgTitle, String msgContent, HashMap<String, String> extraPiar);

		void onNotificationClicked(int notifyId, String notifyTitle, String notifyContent,
				HashMap<String, String> extraPiar);

		void onReceivedNotifycation(int notifyId, String msgTitle, String msgContent,
				HashMap<String, String> extraPiar);

	}

	/**
	 * No-op implementation of every callback, so subclasses override only the one they act on.
	 */
	public static class SimpleJPushListener implements OnReceivedPushMessageListener {

		@Override
		public void onConnectStatusChanged(boolean connected) {

		}

		@Override
		public void onRegisted(String registrationId) {

		}

		@Override
		public void onReceivedMessage(int msgId, String msgTitle, String msgContent, HashMap<String, String> extraPiar) {

		}

		@Override
		public void onNotificationClicked(int notifyId, String notifyTitle, String notifyContent,
				HashMap<String, String> extraPiar) {

		}

		@Override
		public void onReceivedNotifycation(int notifyId, String msgTitle, String msgContent,
				HashMap<String, String> extraPiar) {

		}

	}

	private static class RemoteTaskStateChangedListener extends SimpleJPushListener {
		@SuppressWarnings("unused")
		private final Context mContext;

		public RemoteTaskStateChangedListener(Context context) {
			mContext = context;
		}

		@Override
		public void onReceivedMessage(int msgId, String msgTitle, String msgContent, HashMap<String, String> extraPiar) {
		}
	}

	/** 推送附加的 JSON 转成键值对 */
	private static HashMap<String, String> extraPair(String extras) {
		// Every value goes through getString, which coerces it to text; for example
		// {"messageType":200,"taskNum":"37"} gives {"messageType"="200","taskNum"="37"}.
		HashMap<String, String> pair = new HashMap<String, String>();
		try {
			JSONObject jo = new JSONObject(extras);
			Iterator<String> iterator = jo.keys();
			while (iterator.hasNext()) {
				String key = iterator.next();
				pair.put(key, jo.getString(key));
			}
		} catch (JSONException e) {
			// On a parse error the map returned is whatever was collected so far, which is empty
			// when the text itself does not parse.
			com.privinia.utils.Log.e(TAG, e);
		}
		return pair;
	}

	/**
	 * Reading the bundle and building the map both happen inside the posted runnable, on the
	 * handler's thread rather than in onReceive.
	 */
	private void postOnNotificationClicked(final Bundle bundle, Context context) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
				String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
				// getInt returns 0 when the notification id extra is absent.
				int notifycationId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
				String notifycationTitle = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
				HashMap<String, String> pair = extraPair(extras);

				for (OnReceivedPushMessageListener lis : mListeners) {
					if (lis != null) {
						lis.onNotificationClicked(notifycationId, notifycationTitle, message, pair);
					}
				}
			}
		});
	}

	/**
	 * Same extraction as postOnNotificationClicked, but the result is delivered through
	 * onReceivedNotifycation.
	 */
	private void postNotifycation(final Bundle bundle) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
				String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
				int notifycationId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
				String notifycationTitle = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
				HashMap<String, String> pair = extraPair(extras);
				Log.e(TAG, "received notification >>>> pair " + pair);
				for (OnReceivedPushMessageListener lis : mListeners) {
					if (lis != null) {
						lis.onReceivedNotifycation(notifycationId, notifycationTitle, message, pair);
					}
				}
			}
		});
	}

	private void postReceivedMessage(final Bundle bundle) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
				String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
				// The id comes from the notification-id extra and the title from the plain title
				// extra, not the notification title.
				int msgId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
				String msgTitle = bundle.getString(JPushInterface.EXTRA_TITLE);
				HashMap<String, String> pair = extraPair(extras);
				for (OnReceivedPushMessageListener lis : mListeners) {
					if (lis != null) {
						lis.onReceivedMessage(msgId, msgTitle, message, pair);
					}
				}
			}
		});
	}

	/**
	 * Runs synchronously within onReceive, not through the handler.
	 */
	private void postMessageToTaskDetail(final Bundle bundle) {

		Set<String> set = bundle.keySet();
		for (String key : set) {
			Object value = bundle.get(key);
			Log.e(TAG, "[抢单=1=推送]" + key + ":" + value);
		}

		try {
			Log.e(TAG, "[抢单=1=推送][跳转 任务详情页面]");
			String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
			JSONObject jo = new JSONObject(extras);
			Log.e(TAG, "[抢单=1=推送]extras" + extras + "jo : " + jo);
			// A missing or non-numeric taskNum throws here; the catch below logs it and no
			// activity starts.
			int task_id = Integer.parseInt(jo.getString("taskNum"));

			String messageType = jo.getString("messageType");
			Log.e(TAG, "[推=1=送][messageType]" + messageType + "   ," + bundle.getString(JPushInterface.EXTRA_ALERT));
			// Ids of zero or below are rejected before an intent is built.
			if (task_id <= 0) {
				Log.e(TAG, "任务订单号非法");
				return;
			}

			Intent intent = new Intent(contextJplushReceive, TaskDetailsDialogActivity.class);
			// For types "12" and "13" the method returns without starting anything, unlike
			// postMessage.
			if (messageType.equals("12") || messageType.equals("13")) {
				return; // 后一版本的类型, 由 push.PushReceiver 打开
			}

			else if (messageType.equals("100")) {
				// For type "100" the alert text comes from the alert extra; for "200" to "500" it
				// comes from the message extra. String concatenation turns an absent value into
				// the text "null".
				intent.putExtra("task_alret", "" + bundle.getString(JPushInterface.EXTRA_ALERT));
			}

			else if (messageType.equals("200")) {
				intent.putExtra("task_alret", "" + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			}

			else if (messageType.equals("300")) {
				intent.putExtra("task_alret", "" + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			}

			else if (messageType.equals("400")) {
				intent.putExtra("task_alret", "" + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			}

			else if (messageType.equals("500")) {
				intent.putExtra("task_alret", "" + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			} else {
				intent.putExtra("task_alret", "任务");
			}

			// task_id is passed as a String; for example, taskNum "0037" parses to 37 and is sent
			// as "37".
			intent.putExtra("task_id", "" + task_id);
			intent.putExtra("messageType", messageType);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			contextJplushReceive.startActivity(intent);

		} catch (Exception e) {

			Log.e(TAG, "[抢单 推送][跳转 任务详情页面][错误]:" + e);
		}

	}

	/**
	 * Compares the full class name of the top activity in the most recent task; a null context or
	 * an empty name gives false.
	 */
	private boolean isActivityForeground(Context context, String className) {
		if (context == null || className.length() <= 0) {
			return false;
		}
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		@SuppressWarnings("deprecation")
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
		if (list != null && list.size() > 0) {
			ComponentName cpn = list.get(0).topActivity;
			if (className.equals(cpn.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Same lookup as isActivityForeground, but compares against the top activity's package name.
	 */
	private boolean isAppForeground(Context context, String className) {
		if (context == null || className.length() <= 0) {
			return false;
		}
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		@SuppressWarnings("deprecation")
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
		if (list != null && list.size() > 0) {
			ComponentName cpn = list.get(0).topActivity;
			if (className.equals(cpn.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Used on the message-received path in the foreground; it mirrors postMessageToTaskDetail but
	 * puts the extras on the intent before choosing the alert text.
	 */
	private void postMessage(final Bundle bundle) {

		Set<String> set = bundle.keySet();
		for (String key : set) {
			Object value = bundle.get(key);
			Log.e(TAG, "[抢单=0=推送]" + key + ":" + value);
		}

		try {
			Log.e(TAG, "[抢单=0=推送][跳转 任务详情页面]");
			String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
			JSONObject jo = new JSONObject(extras);
			Log.e(TAG, "[抢单=0=推送]extras" + extras + "jo : " + jo);
			// Parse failures here and in getString are caught below, so a malformed message starts
			// no activity.
			int task_id = Integer.parseInt(jo.getString("taskNum"));
			String messageType = jo.getString("messageType");

			if (task_id <= 0) {
				Log.e(TAG, "任务订单号非法");
				return;
			}

			Intent intent = new Intent(contextJplushReceive, TaskDetailsDialogActivity.class);
			intent.putExtra("task_id", "" + task_id);
			intent.putExtra("messageType", messageType);

			// Types "12" and "13" proceed and take their alert from the alert extra, where
			// postMessageToTaskDetail returns early for them.
			if (messageType.equals("12")) {
				intent.putExtra("task_alret", "" + bundle.getString(JPushInterface.EXTRA_ALERT));
			} else if (messageType.equals("13")) {
				intent.putExtra("task_alret", "" + bundle.getString(JPushInterface.EXTRA_ALERT));
			}

			else if (messageType.equals("100")) {
				intent.putExtra("task_alret", "" + bundle.getString(JPushInterface.EXTRA_ALERT));
			}

			else if (messageType.equals("200")) {
				intent.putExtra("task_alret", "" + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			}

			else if (messageType.equals("300")) {
				intent.putExtra("task_alret", "" + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			}

			else if (messageType.equals("400")) {
				intent.putExtra("task_alret", "" + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			}

			else if (messageType.equals("500")) {
				intent.putExtra("task_alret", "" + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			} else {
				intent.putExtra("task_alret", "任务");
			}

			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			contextJplushReceive.startActivity(intent);

		} catch (Exception e) {
			Log.e(TAG, "[抢单 推送][跳转 任务详情页面][错误]:" + e);
		}
	}

	/**
	 * Delivers the registration id to each registered listener through the handler.
	 */
	private void postRegsitRationId(final String registrationId) {

		handler.post(new Runnable() {

			@Override
			public void run() {
				for (OnReceivedPushMessageListener lis : mListeners) {
					if (lis != null) {
						lis.onRegisted(registrationId);
					}
				}
			}
		});
	}

	/**
	 * Delivers the connection flag to each registered listener through the handler.
	 */
	private void postConnectStatusChanged(final boolean isConnected) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				for (OnReceivedPushMessageListener lis : mListeners) {
					if (lis != null) {
						lis.onConnectStatusChanged(isConnected);
					}
				}
			}
		});
	}

	/**
	 * Turns types 200, 400 and 500 into a local notification, and only while AndroidUtils reports
	 * the app as not foreground.
	 */
	private static class TaskReceivedListener extends SimpleJPushListener {
		final private Context mContext;

		public TaskReceivedListener(Context context) {
			mContext = context;
		}

		@Override
		public void onReceivedMessage(int msgId, String msgTitle, String msgContent, HashMap<String, String> extraPiar) {
			// The map holds strings, so each comparison below parses the value; a non-numeric
			// value throws NumberFormatException, which nothing in this method catches.
			String type = extraPiar.get(PUSH_MESSAGE_TYPE_KEY);

			// For example, messageType "200" while the app is in the background reaches
			// sendLocalNotification with 200.
			if (type != null && PUSH_MESSAGE_TYPE_RECEIVED_TASK == Integer.parseInt(type)) {
				if (AndroidUtils.appIsForeground(mContext)) {
					Log.e(TAG, "current app is foreground.so not execute nothing operator");
				} else {
					Log.e(TAG, "current app is running background or not running. so send notification.");
					sendLocalNotification(msgTitle, msgContent, extraPiar, Integer.parseInt(type));
				}
			} else {

				// Reads the same key again, so type2 and type3 hold the same value as type.
				String type2 = extraPiar.get(PUSH_MESSAGE_TYPE_KEY);

				if (type2 != null && PUSH_MESSAGE_TYPE_TASK_GRAPSUCCESS == Integer.parseInt(type2)) {
					if (AndroidUtils.appIsForeground(mContext)) {
						Log.e(TAG, "current app is foreground.so not execute nothing operator");
					} else {
						Log.e(TAG, "current app is running background or not running. so send notification.");
						sendLocalNotification(msgTitle, msgContent, extraPiar, Integer.parseInt(type2));
					}
				} else {


					String type3 = extraPiar.get(PUSH_MESSAGE_TYPE_KEY);

					if (type3 != null && PUSH_MESSAGE_TYPE_TASK_PAYED == Integer.parseInt(type3)) {
						if (AndroidUtils.appIsForeground(mContext)) {
							Log.e(TAG, "current app is foreground.so not execute nothing operator");
						} else {
							Log.e(TAG, "current app is running background or not running. so send notification.");
							sendLocalNotification(msgTitle, msgContent, extraPiar, Integer.parseInt(type3));
						}
					} else {
						// Reached when messageType is absent or parses to a value other than 200,
						// 400 or 500.
						com.privinia.utils.Log.e(TAG,
								String.format(
										"received push message. but got message type %s not pattern expect message type % d",
										type2, PUSH_MESSAGE_TYPE_RECEIVED_TASK));
					}
				}
			}
		}

		/**
		 * Does nothing unless ZubuApp reports a logged-in state and a non-null user.
		 */
		private void sendLocalNotification(String msgTitle, String msgContent, final HashMap<String, String> extraPair,
				int messageType) {

			if (!ZubuApp.isLogind() || ZubuApp.getUser_2() == null) {
				return;
			}

			Log.e(TAG, "sendLocalNotification  >>>> " + extraPair);
			Bundle bundle = new Bundle();
			try {
				Field mMap = bundle.getClass().getDeclaredField("mMap");
				if (mMap != null) {
					mMap.setAccessible(true);
					mMap.set(bundle, extraPair);
				} else {
					Log.e(TAG, "reflect failure,fMap is NULL.");
				}
			} catch (Exception e) {
				Log.e(TAG, "reflect failure." + e.getMessage());
			}

			Intent intent = null;
			Log.e(TAG, "[=============推送也有用户抢单弹出框=======================]");
			// The type selects the target: 200 opens TaskDetailsDialogActivity, 400
			// TaskConfirmGrabOneActivity and 500 PaySuccessfulAlertActivity; any other type leaves
			// the intent null and shows no notification.
			switch (messageType) {
			case PUSH_MESSAGE_TYPE_RECEIVED_TASK /*200*/ :
				intent = new Intent(mContext, TaskDetailsDialogActivity.class);
				break;

			case PUSH_MESSAGE_TYPE_TASK_GRAPSUCCESS /*400*/ :
				intent = new Intent(mContext, TaskConfirmGrabOneActivity.class);

				break;

			case 500:
				intent = new Intent(mContext, PaySuccessfulAlertActivity.class);

				break;
			default:
				break;
			}

			// The MAIN action and LAUNCHER category are added to the intent before it is wrapped
			// in the PendingIntent below.
			if (intent != null) {
				intent.addCategory("android.intent.category.LAUNCHER");
				intent.setAction("android.intent.action.MAIN");
				// taskNum is put under two keys, and receiveTaskUid under a third, for the target
				// activity to read.
				intent.putExtra("task_id", extraPair.get("taskNum"));

				intent.putExtra("to.received.task.alert.activity.task", extraPair.get("taskNum"));
				intent.putExtra("to.received.task.alert.activity.user", extraPair.get("receiveTaskUid"));

				Log.e(TAG, "抢单跑客的userid" + extraPair.get("receiveTaskUid"));

				// Fixed request code 100 with FLAG_UPDATE_CURRENT means that a later notification
				// whose intent matches this one replaces the extras of the existing PendingIntent.
				PendingIntent intentFilter = PendingIntent.getActivity(mContext, 100, intent,
						PendingIntent.FLAG_UPDATE_CURRENT);

				ZubuApp instance = ZubuApp.getmInstance();
				// Sound and vibration follow the app's sound setting, lights are always on, and
				// the fixed notify id 100 makes each new notification replace the previous one.
				Notification notification = new NotificationCompat.Builder(mContext)
						.setContentTitle(mContext.getString(R.string.task_notify))
						.setContentText(mContext.getResources().getString(R.string.task_received)).setAutoCancel(true)
						.setDefaults(instance.notifySoundIsOpenSound() ? (Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
								: Notification.DEFAULT_LIGHTS)
						.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher))
						.setContentIntent(intentFilter).setSmallIcon(R.drawable.ic_launcher).getNotification();
				((NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE)).notify(100, notification);

			}

		}

		/**
		 * Any two instances of this class compare equal, and hashCode depends only on the class,
		 * so the two methods agree.
		 */
		@Override
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			if (o == null || getClass() != o.getClass()) {
				return false;
			}

			return true;
		}

		@Override
		public int hashCode() {
			return getClass().hashCode();
		}

	}

	/**
	 * Opens task details when a notification of type 100, 200, 300, 400 or 500 carrying a taskNum
	 * is tapped.
	 */
	private static class PublishTaskClickedListener extends SimpleJPushListener {
		private final Context mContext;

		public PublishTaskClickedListener(Context context) {
			mContext = context;
		}

		@Override
		public void onNotificationClicked(int notifyId, String notifyTitle, String notifyContent,
				HashMap<String, String> extraPair) {
			// Both keys must be present and the type non-empty; a non-numeric type or taskNum
			// makes parseInt throw.
			if (extraPair.containsKey(PUSH_MESSAGE_TYPE_KEY) && extraPair.containsKey("taskNum")) {
				String strType = extraPair.get(PUSH_MESSAGE_TYPE_KEY);
				if (!TextUtils.isEmpty(strType)) {
					int type = Integer.parseInt(strType);
					Log.e(TAG, "[通知栏点击]" + extraPair);

					// 12、13 是后一版本的类型, 由 push.PushReceiver 打开
					if (type == PUSH_MESSAGE_TYPE_RECEIVED_TASK_PERSON/* 100 */

							|| type == PUSH_MESSAGE_TYPE_RECEIVED_TASK/* 200 */
							|| type == 300

							|| type == PUSH_MESSAGE_TYPE_TASK_GRAPSUCCESS/* 400 */
							|| type == PUSH_MESSAGE_TYPE_TASK_PAYED /* 500 */
							) {
						// For example, {"messageType":"400","taskNum":"37"} builds a Task with id
						// 37 and passes "37" as task_id.
						Task task = new Task();
						task.setTaskId(Integer.parseInt(extraPair.get("taskNum")));

						Intent intent = new Intent(mContext, TaskDetailsDialogActivity.class);
						// NEW_TASK is needed because mContext is the receiver's Context rather
						// than an Activity.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("to.task.info.activity.task.key", (Serializable) task);
						intent.putExtra("task_id", extraPair.get("taskNum"));

						intent.putExtra("messageType", extraPair.get("messageType"));

						mContext.startActivity(intent);

					}
				}
			}
		}

	}
}
