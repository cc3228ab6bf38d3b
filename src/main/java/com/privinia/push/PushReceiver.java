/*
 * Turns JPush SDK broadcasts into listener callbacks, activity launches and local notifications.
 * onReceive makes four fresh listener objects, registers them, routes the intent by its action,
 * and then removes them. Registering, dispatching and removing are all posted to one static
 * Handler, so they run in posting order on its looper, and the static listener list is changed
 * only there. Notification payloads have their extras JSON flattened into a String map before
 * every listener gets them. Each listener uses the messageType value to choose an activity to
 * open, or whether to post a system notification.
 */
package com.privinia.push;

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

import cn.jpush.android.api.JPushInterface;

import com.privinia.R;
import com.privinia.Zubu;
import com.privinia.app.home.ZubuActivity;
import com.privinia.app.task.JSON;
import com.privinia.app.task.MyAlertTaskDetailActivity;
import com.privinia.app.task.TaskAlertResultActivity;
import com.privinia.app.task.TaskNearbyActivity;
import com.privinia.receiver.UnMessageTask;
import com.privinia.utils.AndroidUtils;
import com.privinia.utils.L;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {
    /**
     * Numeric messageType codes. TaskReceivedListener parses the pushed messageType as an int and
     * compares it with RECEIVED_TASK (200), TASK_GRAPSUCCESS (400) and TASK_PAYED (500); the other
     * branches compare messageType as a string.
     */
    public static final int PUSH_MESSAGE_TYPE_RECEIVED_TASK_PERSON = 100;
    public static final int PUSH_MESSAGE_TYPE_RECEIVED_TASK = 200;
    public static final int PUSH_MESSAGE_TYPE_TASK_CANCEL = 11;
    public static final int PUSH_MESSAGE_TYPE_TASK_NOTIFY_CLICKED = 12;
    public static final int PUSH_MESSAGE_TYPE_OS = 9;
    public static final int PUSH_MESSAGE_TYPE_TASK_GRAPSUCCESS = 400;
    public static final int PUSH_MESSAGE_TYPE_TASK_PAYED = 500;
    /**
     * Key of the push type inside the extras JSON; it is also used as an intent extra name when
     * launching result screens.
     */
    public static final String PUSH_MESSAGE_TYPE_KEY = "messageType";
    public static final String PUSH_EXTRA = "extra";

    private static final String TAG = "PushReceiver";

    /**
     * Handler() with no Looper binds to the Looper of whichever thread first initialises this
     * class, and throws if that thread has none. Every posted runnable below runs on that one
     * thread, in FIFO order.
     */
    private static final Handler handler = new PushReceiverHandler();

    /**
     * Changed only inside runnables posted to handler, so add, dispatch and remove run one after
     * another and never overlap on this list.
     */
    private static final ArrayList<OnReceivedPushMessageListener> mListeners = new ArrayList<OnReceivedPushMessageListener>();
    /**
     * Public static slot that other code can assign; in this file it is only printed in the
     * notification-opened log.
     */
    public static Handler handler_SYS_MSG = null;

    /**
     * A null listener is ignored. The add is posted rather than done at once, so a dispatch posted
     * after this call already sees the listener. The same listener may be added more than once.
     */
    public static final void addPushListener(final OnReceivedPushMessageListener listener) {
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                mListeners.add(listener);
            }
        });

    }

    /**
     * Posted, so dispatches that were queued before this call still reach the listeners it will
     * clear.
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
     * ArrayList.remove(Object) drops the first element that equals the argument. For
     * TaskReceivedListener, whose equals matches any instance of its class, that may be an
     * instance added by an earlier broadcast.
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
     * Matches listeners by exact runtime class name, so subclasses do not match. It reads
     * mListeners directly, without posting, so it should be called on the handler's thread to
     * avoid racing with the posted changes.
     */
    private static boolean contain(String className) {
        boolean contained = false;
        for (OnReceivedPushMessageListener listener : mListeners) {
            if (listener != null && listener.getClass().getName().equals(className)) {
                contained = true;
                break;
            }
        }
        return contained;
    }

    //此处获取意图状态
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        L.e(TAG, "[接收到广播] Action - " + intent);

        // Stored before any branch runs, because isAppForeground and postMessageToTaskDetail read
        // this field instead of the context parameter.
        contextJplushReceive = context;

        TaskReceivedListener taskMessageListener = new TaskReceivedListener(context);
        RemoteTaskStateChangedListener remoteTaskStateChangedListener = new RemoteTaskStateChangedListener(context);
        LocalPushReceiverListener localPushReceiverListener = new LocalPushReceiverListener(context);
        PublishTaskClickedListener publishTaskClickedListener = new PublishTaskClickedListener(context);

        // These adds are queued ahead of the dispatch runnables posted by the branches below, so
        // the new listeners receive this broadcast's callbacks. The matching removals at the end
        // are queued after those dispatches.
        addPushListener(taskMessageListener);
        addPushListener(remoteTaskStateChangedListener);
        addPushListener(localPushReceiverListener);
        addPushListener(publishTaskClickedListener);

        Bundle bundle = intent.getExtras();
        L.e(TAG, "[有新的推送]" + bundle);

        // Every branch below reads extras, so a broadcast without extras is dropped. In that case
        // the listeners queued above are never removed.
        if (null == bundle) {
            return;
        }
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            L.e(TAG, "[极光id]" + regId);

            postRegsitRationId(regId);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {

            L.i(TAG, "[有新的推送消息]" + "[有跑客抢单!]" + bundle + "\n [getAction]: " + intent.getAction());

            //判断app是否在前端运行，不在前台则发送通知到系统通知栏
            boolean isForegroud = isAppForeground(contextJplushReceive, "com.privinia");
            if (isForegroud) {
                L.i(TAG, "应用前台运行");
                postMessage(bundle);
                postNotifycation(bundle);
            } else {
                L.i(TAG, "应用未前台运行");
                postNotifycation(bundle);
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {

            L.i(TAG, "[有新的推送!]" + "[通知栏]" + bundle + "\n [getAction]: " + intent.getAction());

            // A stored unread-message record is kept only when messageType is the JSON string
            // "666". extraJsond.get returns the raw value, so {"messageType":666} (a number) is an
            // Integer and does not match. A missing key throws a JSONException that is caught and
            // logged, and processing continues.
            try {//系统通知
                String extraJson = bundle.getString(JPushInterface.EXTRA_EXTRA);
                JSONObject extraJsond = new JSONObject(extraJson);
                if (extraJsond != null) {
                    if ("666".equals(extraJsond.get(PUSH_MESSAGE_TYPE_KEY))) {
                        L.i(TAG, "[未读消息推送]" + extraJson);
                        UnMessageTask.doSave(extraJsond);
                    }
                }
            } catch (JSONException e) {
                L.e(TAG, "[解析极光推送 ][错误]" + e);
            }

            //判断app是否在前端运行，不在前台则发送通知到系统通知栏

            L.i(TAG, "非系统消息");
            // In the foreground, the app opens a screen directly through postMessageToTaskDetail,
            // which runs at once. The listener dispatch still happens later on the handler.
            boolean isForegroud2 = isAppForeground(contextJplushReceive, "com.privinia");
            if (isForegroud2) {
                L.i(TAG, "应用前台运行");
                postMessageToTaskDetail(bundle);
                postNotifycation(bundle);
            } else {
                L.i(TAG, "应用未前台运行");
                postNotifycation(bundle);
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {

            L.i(TAG, "[极光推送]" + "[通知栏 ][点击]" + bundle + "\n [getAction]: " + intent.getAction());
            // Parses the extras only to log a malformed payload; the parsed object is discarded.
            try {
                String extraJson = bundle.getString(JPushInterface.EXTRA_EXTRA);
                new JSONObject(extraJson);
                L.i(TAG, "[这里处理  系统消息 通知栏点击]" + handler_SYS_MSG);
            } catch (JSONException e) {
                L.i(TAG, "[解析极光推送 通知栏点击 ][错误]" + e);
            }

            boolean isForegroud3 = isAppForeground(contextJplushReceive, "com.privinia");
            // When the app is not in front, the click is queued for the listeners and then
            // ZubuActivity is started. FLAG_ACTIVITY_NEW_TASK is required because a receiver's
            // context is not an Activity. The removals are posted after the click dispatch, so
            // listeners still see the click, and the early return keeps the common removal below
            // from running a second time.
            if (!isForegroud3) {
                L.i(TAG, "可点击通知栏   应用未前台运行");
                postOnNotificationClicked(bundle, context);
                //打开一个Activity.
                Intent intent2 = new Intent(context, ZubuActivity.class);
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent2.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                context.startActivity(intent2);
                removePushListener(taskMessageListener);
                removePushListener(remoteTaskStateChangedListener);
                removePushListener(localPushReceiverListener);
                removePushListener(publishTaskClickedListener);
                return;
            } else {
                L.i(TAG, "可点击通知栏  应用前台运行");
                postOnNotificationClicked(bundle, context);
            }
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {

            L.i(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // Defaults to false (disconnected) when the extra is missing.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            postConnectStatusChanged(connected);
        } else {
            L.e(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }

        // Queued after every dispatch this broadcast posted, so each broadcast adds and removes
        // one listener of each kind and the list does not grow across broadcasts.
        removePushListener(taskMessageListener);
        removePushListener(remoteTaskStateChangedListener);
        removePushListener(localPushReceiverListener);
        removePushListener(publishTaskClickedListener);
    }

    private Context contextJplushReceive;

    /**
     * Reads the bundle when the runnable runs, not when it is posted. A missing notification id
     * gives Bundle.getInt's default of 0. JSON values are turned into strings, for example
     * {"taskId":42} becomes "taskId" -> "42". If parsing fails, the map keeps whatever entries
     * were added before the failure, which may be none, and listeners are still called.
     */
    private void postOnNotificationClicked(final Bundle bundle, Context context) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
                String json = bundle.getString(JPushInterface.EXTRA_EXTRA);
                int notifycationId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
                String notifycationTitle = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);

                HashMap<String, String> pair = new HashMap<String, String>();
                try {
                    JSONObject js = new JSONObject(json);
                    for (Iterator<String> iter = js.keys(); iter.hasNext(); ) {
                        String key = iter.next();
                        pair.put(key, js.getString(key));
                    }
                } catch (JSONException e) {
                    L.e(TAG, e.toString());
                }
                for (OnReceivedPushMessageListener listener : mListeners) {
                    if (listener != null) {
                        listener.onNotificationClicked(notifycationId, notifycationTitle, message, pair);
                    }
                }
            }
        });
    }

    /**
     * Same flattening as the click path, but it calls onReceivedNotifycation. Here alert carries
     * EXTRA_MESSAGE, not EXTRA_ALERT.
     */
    private void postNotifycation(final Bundle bundle) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
                String json = bundle.getString(JPushInterface.EXTRA_EXTRA);
                int notifycationId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
                String notifycationTitle = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);

                HashMap<String, String> pair = new HashMap<String, String>();
                try {
                    JSONObject js = new JSONObject(json);
                    for (Iterator<String> iter = js.keys(); iter.hasNext(); ) {
                        String key = iter.next();
                        pair.put(key, js.getString(key));
                    }
                } catch (JSONException e) {
                    L.e(TAG, e.toString());
                }

                L.i(TAG, "received notification >>>> pair " + pair);

                for (OnReceivedPushMessageListener listener : mListeners) {
                    if (listener != null) {
                        listener.onReceivedNotifycation(notifycationId, notifycationTitle, message, pair);
                    }
                }
            }
        });
    }

    /**
     * Runs synchronously on the receiver's thread and launches a screen chosen by messageType.
     * "12" opens TaskNearbyActivity with the reformatted extras. "13", "300" and "700" open
     * TaskAlertResultActivity with the type, the alert text and the extras. Any exception from
     * parsing or launching, including a missing messageType key, is caught and logged here, so
     * onReceive continues and still queues its notification dispatch.
     */
    private void postMessageToTaskDetail(final Bundle bundle) {
        Set<String> ks = bundle.keySet();
        for (String k : ks) {
            Object o = bundle.get(k);
            L.i(TAG, "[推送键值对]" + k + ":" + o);
        }

        String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);//推送的消息
        int notifycationId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);//通知ID
        String notifycationTitle = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);//通知标题
        String alert = bundle.getString(JPushInterface.EXTRA_ALERT);//提示
        L.i(TAG, "message:" + message);
        L.i(TAG, "notifycationId:" + notifycationId);
        L.i(TAG, "notifycationTitle:" + notifycationTitle);
        L.i(TAG, "alert:" + alert);
        try {
            String json = bundle.getString(JPushInterface.EXTRA_EXTRA);
            JSONObject jo = new JSONObject(json);
            // jon is the extras object passed through JSON.j().basestringtify; it is what the
            // launched screen receives under PUSH_EXTRA.
            String jon = JSON.j().basestringtify(jo);
            L.i(TAG, "[推送]extras" + json + "json : " + jon);
            String mt = jo.getString(PUSH_MESSAGE_TYPE_KEY);
            L.i(TAG, "[送][messageType]" + mt);
            if (mt.isEmpty()) {
                L.i(TAG, "任务订单号非法");
            } else {
                Intent intent = null;
                if (mt.equals("12")) {
                    intent = new Intent(contextJplushReceive, TaskNearbyActivity.class);
                    intent.putExtra(PUSH_EXTRA, jon);
                } else if (mt.equals("13")) {
                    intent = new Intent(contextJplushReceive, TaskAlertResultActivity.class);
                    String titl1 = bundle.getString(JPushInterface.EXTRA_ALERT);
                    intent.putExtra(PUSH_MESSAGE_TYPE_KEY, mt);
                    intent.putExtra("alert", alert);
                    intent.putExtra(PUSH_EXTRA, jon);
                } else if (mt.equals("300")) {
                    intent = new Intent(contextJplushReceive, TaskAlertResultActivity.class);
                    String titl1 = bundle.getString(JPushInterface.EXTRA_ALERT);
                    intent.putExtra(PUSH_MESSAGE_TYPE_KEY, mt);
                    intent.putExtra("alert", alert);
                    intent.putExtra(PUSH_EXTRA, jon);
                } else if (mt.equals("700")) {

                    intent = new Intent(contextJplushReceive, TaskAlertResultActivity.class);
                    intent.putExtra(PUSH_MESSAGE_TYPE_KEY, mt);
                    intent.putExtra("alert", alert);
                    intent.putExtra(PUSH_EXTRA, jon);
                    intent.putExtra(PUSH_EXTRA, jon);
                } else if (mt.equals(200 + "")) {//200
                } else if (mt.equals(400 + "")) {//400
                    intent.putExtra("task_alret", "" + bundle.getString(JPushInterface.EXTRA_MESSAGE));//点击通知栏数据显示的信息
                } else if (mt.equals(500 + "")) {//500
                    intent.putExtra("task_alret", "" + bundle.getString(JPushInterface.EXTRA_MESSAGE));//点击通知栏数据显示的信息
                } else {
                    intent.putExtra("task_alret", "任务");
                }
                // NEW_TASK is needed to start an activity from a non-Activity context. SINGLE_TOP
                // reuses the screen if it is already on top instead of stacking a copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                contextJplushReceive.startActivity(intent);

            }
        } catch (Exception mEXception) {
            L.e(TAG, "[推送][跳转 任务详情页面][错误]:" + mEXception);
        }
    }

    /**
     * Compares the full class name of the top activity in the most recent task. For example,
     * "com.privinia.app.home.ZubuActivity" matches only while that exact screen is on top. A null
     * context or an empty name returns false.
     */
    private boolean isActivityForeground(Context context, String className) {
        boolean isForeground = false;
        if (context == null || className.length() <= 0) {
            return isForeground;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (className.equals(cpn.getClassName())) {
                isForeground = true;
            }
        }
        return isForeground;
    }

    /**
     * Like isActivityForeground, but compares the package name of the top activity, so callers
     * pass a package such as "com.privinia" despite the parameter name. Only the single most
     * recent task is examined.
     */
    private boolean isAppForeground(Context context, String className) {
        boolean isForeground = false;
        if (context == null || className.length() <= 0) {
            return isForeground;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (className.equals(cpn.getPackageName())) {
                isForeground = true;
            }
        }
        return isForeground;
    }

    /**
     * Only validates and logs. taskNum must be a string that parses as an int. "0" or a negative
     * value logs an invalid order number, while "abc" or a missing key throws, and the generic
     * catch logs it.
     */
    private void postMessage(final Bundle bundle) {
        Set<String> ks = bundle.keySet();
        for (String k : ks) {
            Object o = bundle.get(k);
            L.i(TAG, "[抢单=0=推送]" + k + ":" + o);
        }

        try {
            String json = bundle.getString(JPushInterface.EXTRA_EXTRA);
            JSONObject jo = new JSONObject(json);
            L.i(TAG, "[抢单=0=推送]extras" + json + "jo : " + jo);

            int wid = Integer.parseInt(jo.getString("taskNum"));//推送的任务单号，即跑客获取任务的单号
            String mt = jo.getString("messageType");
            if (wid <= 0) {
                L.i(TAG, "任务订单号非法");
            }
        } catch (Exception mEXception) {
            L.e(TAG, "[抢单 推送][跳转 任务详情页面][错误]:" + mEXception);
        }

    }

    /**
     * Hands the registration id, possibly null if the extra was absent, to every listener on the
     * handler thread.
     */
    private void postRegsitRationId(final String registrationId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (OnReceivedPushMessageListener listener : mListeners) {
                    if (listener != null) {
                        listener.onRegisted(registrationId);
                    }
                }
            }
        });
    }

    private void postConnectStatusChanged(final boolean isConnected) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (OnReceivedPushMessageListener listener : mListeners) {
                    if (listener != null) {
                        listener.onConnectStatusChanged(isConnected);
                    }
                }
            }
        });
    }

    /**
     * Every callback is invoked on the handler's thread. The pair map holds the extras JSON with
     * each value converted to a string.
     */
    public interface OnReceivedPushMessageListener {
        public void onReceivedMessage(int notifycationId, String msgTitle, String alert, HashMap<String, String> pair);

        public void onRegisted(String registrationId);

        public void onConnectStatusChanged(boolean isConnected);

        public void onNotificationClicked(int notifyId, String notifyTitle, String notifyContent,
                                          HashMap<String, String> pair);

        public void onReceivedNotifycation(int notifycationId, String notifycationTitle, String alert,
                                           HashMap<String, String> pair);
    }

    /**
     * No-op adapter, so the listeners below override only the callbacks they need.
     */
    public static class SimpleJPushListener implements OnReceivedPushMessageListener {

        @Override
        public void onReceivedMessage(int notifycationId, String msgTitle, String alert, HashMap<String, String> pair) {
        }

        @Override
        public void onRegisted(String registrationId) {
        }

        @Override
        public void onConnectStatusChanged(boolean isConnected) {
        }

        @Override
        public void onNotificationClicked(int notifyId, String notifyTitle, String notifyContent,
                                          HashMap<String, String> pair) {
        }

        @Override
        public void onReceivedNotifycation(int notifycationId, String notifycationTitle, String alert,
                                           HashMap<String, String> pair) {
        }
    }

    /**
     * Handler.post stores the runnable as the message callback, which dispatchMessage runs without
     * calling handleMessage. This method only matters for messages sent with a Runnable in obj.
     */
    private static class PushReceiverHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj instanceof Runnable) {
                ((Runnable) msg.obj).run();
            }
        }
    }

    /**
     * 远程任务状态推送接收监听器
     */
    private static class RemoteTaskStateChangedListener extends PushReceiver.SimpleJPushListener {
        /**
         * Kept for the listener's lifetime. Its only override, onReceivedMessage, does nothing.
         */
        private final Context mContext;

        public RemoteTaskStateChangedListener(final Context context) {
            mContext = context;
        }

        @Override
        public void onReceivedMessage(int notifycationId, String msgTitle, String alert, HashMap<String, String> pair) {
        }
    }

    /**
     * 任务消息监听器
     */
    private static class TaskReceivedListener extends PushReceiver.SimpleJPushListener {

        /**
         * The receiver's context, used both for the foreground check and for building the local
         * notification.
         */
        private final Context mContext;

        public TaskReceivedListener(final Context context) {
            mContext = context;
        }

        /**
         * Tries messageType against 200, then 400, then 500. For example "400" fails the first
         * test and matches the second, then goes through the same background check. In every
         * matching case a notification is sent only when AndroidUtils reports the app is not in
         * the foreground. Any other type is logged and ignored.
         */
        @Override
        public void onReceivedMessage(int notifycationId, String msgTitle, String alert, HashMap<String, String> pair) {
            String typeE = pair.get("messageType");//messageType
            if (typeE != null && PUSH_MESSAGE_TYPE_RECEIVED_TASK == Integer.parseInt(typeE)) {
                if (AndroidUtils.appIsForeground(mContext)) {
                    L.i(TAG, "current app is foreground.so not execute nothing operator");
                } else {
                    L.i(TAG, "current app is running background or not running. so send notification.");
                    sendLocalNotification(msgTitle, alert, pair, Integer.parseInt(typeE));
                }
            } else {
                String typeE1 = pair.get("messageType");//messageType
                if (typeE1 != null && PUSH_MESSAGE_TYPE_TASK_GRAPSUCCESS == Integer.parseInt(typeE1)) {
                    if (AndroidUtils.appIsForeground(mContext)) {
                        L.i(TAG, "current app is foreground.so not execute nothing operator");
                    } else {
                        L.i(TAG, "current app is running background or not running. so send notification.");
                        sendLocalNotification(msgTitle, alert, pair, Integer.parseInt(typeE1));
                    }
                } else {
                    String typetask = pair.get("messageType");//messageType
                    if (typetask != null && PUSH_MESSAGE_TYPE_TASK_PAYED == Integer.parseInt(typetask)) {
                        if (AndroidUtils.appIsForeground(mContext)) {
                            L.i(TAG, "current app is foreground.so not execute nothing operator");
                        } else {
                            L.i(TAG, "current app is running background or not running. so send notification.");
                            sendLocalNotification(msgTitle, alert, pair, Integer.parseInt(typetask));
                        }
                    } else {
                        L.i(TAG, String.format("received push message. but got message type %s not pattern expect message type % d", typetask, PUSH_MESSAGE_TYPE_RECEIVED_TASK));
                    }
                }
            }
        }

        @SuppressWarnings("ResourceType")
        private void sendLocalNotification(String msgTitle, String alert, HashMap<String, String> pair, int type) {

            L.i(TAG, "sendLocalNotification  >>>> " + pair);

            Bundle bundle = new Bundle();
            try {
                Field fMap = bundle.getClass().getDeclaredField("mMap");
                if (fMap != null) {
                    fMap.setAccessible(true);
                    fMap.set(bundle, pair);
                } else {
                    L.i(TAG, "reflect failure,fMap is NULL.");
                }
            } catch (Exception e) {
                L.i(TAG, "reflect failure." + e.getMessage());
            }

            Intent intentPush = null;

            boolean isSendNotification = false;
            L.i(TAG, "[=============推送也有用户抢单弹出框=======================]");
            switch (type) {
                case PUSH_MESSAGE_TYPE_RECEIVED_TASK:
                    break;
                case PUSH_MESSAGE_TYPE_TASK_GRAPSUCCESS:
                    break;
                default:
                    intentPush = null;
                    isSendNotification = false;
                    break;
            }

            // The PendingIntent uses request code 100 with FLAG_UPDATE_CURRENT, so an earlier
            // pending intent with the same code has its extras replaced. notify(100, ...) likewise
            // replaces the previous notification of this kind instead of adding another one.
            if (isSendNotification) {
                intentPush.addCategory("android.intent.category.LAUNCHER");
                intentPush.setAction("android.intent.action.MAIN");

                intentPush.putExtra("task_id", pair.get("taskNum"));
                intentPush.putExtra("to.received.task.alert.activity.task", pair.get("taskNum"));
                intentPush.putExtra("to.received.task.alert.activity.user", pair.get("receiveTaskUid"));
                L.e(TAG, "抢单跑客的userid" + pair.get("receiveTaskUid"));
                PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 100, intentPush, PendingIntent.FLAG_UPDATE_CURRENT);

                Zubu mZubu = Zubu.getmInstance();

                // Sound and vibration are added only when the user's sound setting is on; lights
                // are always used.
                Notification n = new NotificationCompat.Builder(mContext)
                        .setContentTitle(mContext.getString(R.string.task_notify))
                        .setContentText(mContext.getResources().getString(R.string.task_received))
                        .setAutoCancel(true)
                        .setDefaults(mZubu.notifySoundIsOpenSound()
                                ? Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS
                                : Notification.DEFAULT_LIGHTS)
                        .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher))
                        .setContentIntent(pendingIntent)
                        .setSmallIcon(R.drawable.ic_launcher).getNotification();
                NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.notify(100, n);
            }
        }

        /**
         * Every instance has the same hash and equals every other instance of this exact class.
         * That is consistent with the class-only equals below and lets removePushListener remove
         * any one TaskReceivedListener.
         */
        @Override
        public int hashCode() {
            return getClass().hashCode();
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }

            return true;
        }

    }

    /**
     * 任务通知栏消息监听器
     */
    private static class PublishTaskClickedListener extends PushReceiver.SimpleJPushListener {
        private final Context mContext;

        public PublishTaskClickedListener(final Context context) {
            mContext = context;
        }

        /**
         * Acts only when messageType is present and non-empty. taskId is parsed as an int before
         * branching, so a missing or non-numeric taskId throws, is caught and logged, and no
         * screen opens even for types that do not use it. Types "13", "300" and "700" open
         * TaskAlertResultActivity with the notification text as alert. Types "12", "200", "400",
         * "500", "600", "800" and "900" open MyAlertTaskDetailActivity with the int taskId.
         */
        @Override
        public void onNotificationClicked(int notifyId, String notifyTitle, String notifyContent, HashMap<String, String> pair) {
            if (pair.containsKey(PUSH_MESSAGE_TYPE_KEY)) {
                String messageType = pair.get(PUSH_MESSAGE_TYPE_KEY);
                if (!TextUtils.isEmpty(messageType)) {
                    L.i(TAG, "[通知栏点击]" + pair);
                    try {

                        if (messageType.isEmpty()) {
                            L.i(TAG, "任务订单号非法");
                        } else {
                            // The whole string map, serialised by JSON.j().parseString, is passed
                            // to the alert result screen under PUSH_EXTRA.
                            String jon = JSON.j().parseString(pair);
                            int wid = Integer.parseInt(pair.get("taskId"));

                            Intent intent = null;

                            if (messageType.equals("12")) {
                                intent = new Intent(mContext, MyAlertTaskDetailActivity.class);
                                intent.putExtra("taskId", wid);
                            } else if (messageType.equals("13")) {
                                intent = new Intent(mContext, TaskAlertResultActivity.class);
                                intent.putExtra(PUSH_MESSAGE_TYPE_KEY, messageType);
                                intent.putExtra("alert", notifyContent);
                                intent.putExtra(PUSH_EXTRA, jon);

                            } else if (messageType.equals("300")) {
                                intent = new Intent(mContext, TaskAlertResultActivity.class);
                                intent.putExtra(PUSH_MESSAGE_TYPE_KEY, messageType);
                                intent.putExtra("alert", notifyContent);
                                intent.putExtra(PUSH_EXTRA, jon);
                            } else if (messageType.equals("700")) {

                                intent = new Intent(mContext, TaskAlertResultActivity.class);
                                intent.putExtra(PUSH_MESSAGE_TYPE_KEY, messageType);
                                intent.putExtra("alert", notifyContent);
                                intent.putExtra(PUSH_EXTRA, jon);
                            } else if (messageType.equals("200")) {
                                intent = new Intent(mContext, MyAlertTaskDetailActivity.class);
                                intent.putExtra("taskId", wid);
                            } else if (messageType.equals("400")) {

                                intent = new Intent(mContext, MyAlertTaskDetailActivity.class);
                                intent.putExtra("taskId", wid);
                            } else if (messageType.equals("500")) {

                                intent = new Intent(mContext, MyAlertTaskDetailActivity.class);
                                intent.putExtra("taskId", wid);
                            } else if (messageType.equals("600")) {

                                intent = new Intent(mContext, MyAlertTaskDetailActivity.class);
                                intent.putExtra("taskId", wid);
                            } else if (messageType.equals("800")) {

                                intent = new Intent(mContext, MyAlertTaskDetailActivity.class);
                                intent.putExtra("taskId", wid);
                            } else if (messageType.equals("900")) {

                                intent = new Intent(mContext, MyAlertTaskDetailActivity.class);
                                intent.putExtra("taskId", wid);
                            }
                            // As in postMessageToTaskDetail, NEW_TASK is required because mContext
                            // is a receiver context and not an Activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            mContext.startActivity(intent);

                        }
                    } catch (Exception mEXception) {
                        L.e(TAG, "[推送][跳转 任务详情页面][错误]:" + mEXception);
                    }

                }
            }
        }
    }
}
