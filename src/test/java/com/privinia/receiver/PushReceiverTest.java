/*
 * Sends JPush broadcasts to the app's own package and checks what the receivers do with each
 * message type: open a screen, post a notification or store a conversation. push delivers the
 * broadcast and idles the main looper, so receivers and the activity starts they trigger run
 * before the assertions. Tests that need a user go through logInInBackground. It logs in through
 * the real login screen against a ZubuServer, then reports the app process as cached. Started
 * activities are read back from Robolectric's shadows in launch order.
 */
package com.privinia.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.privinia.R;
import com.privinia.app.task.MyAlertTaskDetailActivity;
import com.privinia.app.task.TaskNearbyActivity;
import com.privinia.app.user.activity.UserLogin;
import com.privinia.entities.Conversation;
import com.privinia.entities.FriendsConversation;
import com.privinia.testsupport.LocalHttp;
import com.privinia.tool.Md5;
import com.privinia.ui.activities.SearchFriendsActivity;
import com.privinia.ui.activities.TaskDetailsDialogActivity;
import com.privinia.ui.fragments.MessageFragment;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cn.jpush.android.api.JPushInterface;
import zubu.server.Store;
import zubu.server.ZubuServer;

@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

	/**
	 * setPackage limits delivery to this app, and the EXTRA_EXTRA JSON carries the messageType and
	 * task fields that each test varies.
	 */
	private static void push(String action, String extra) {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, extra)
				.putExtra(JPushInterface.EXTRA_MESSAGE, "推送"));
		ShadowLooper.idleMainLooper();
	}

	/** 通过登录页登录一个用户, 返回其 id; 应用在后台 */
	private static int logInInBackground(ZubuServer server) throws Exception {
		PushReceiver.clear(); // 先前测试里打开的页面 (如 MyActivityPush) 留下的监听器
		Store.User me = new Store.User();
		me.id = server.store.next();
		// The phone number is the login name, and building it from the id keeps it unique within
		// the store.
		me.phone = "1380000" + me.id;
		me.name = "我";
		me.password = Md5.MD5("secret1");
		server.store.users.put(me.id, me);
		UserLogin login = Robolectric.buildActivity(UserLogin.class).setup().get();
		((EditText) login.findViewById(R.id.user_name)).setText(me.phone);
		((EditText) login.findViewById(R.id.user_password)).setText("secret1");
		login.findViewById(R.id.login).performClick();
		// Login is complete once the screen starts its next activity; only then does the app hold
		// the logged-in user.
		LocalHttp.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
		process.processName = login.getPackageName();
		// Registering the app's process as cached makes the app count as running in the
		// background.
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) login.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
		return me.id;
	}

	/** 极光的“通知被点击”广播送达应用的 PushReceiver，其监听器打开该任务（类型 100）的详情。 */
	@Test
	public void openedTaskNotificationOpensTaskDetails() {
		Application app = RuntimeEnvironment.getApplication();
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"messageType\":\"100\",\"taskNum\":\"7\"}");
		Intent started;
		// The same broadcast may start other activities first, so the loop skips intents until it
		// reaches the task details screen; assertNotNull fails the test if the queue runs out
		// before then.
		do {
			started = shadowOf(app).getNextStartedActivity();
			assertNotNull(started);
		} while (!TaskDetailsDialogActivity.class.getName().equals(started.getComponent().getClassName()));
		assertEquals("7", started.getStringExtra("task_id"));
	}

	/** 应用在后台时, “任务被接单”(类型 200)的推送消息交给监听器, 发出一条通知, 点开是该任务。 */
	@Test
	public void taskGrabbedMessageInBackgroundPostsNotification() throws Exception {
		ZubuServer server = new ZubuServer(0).start();
		System.setProperty("zubu.server", server.baseUrl());
		try {
			logInInBackground(server);
			push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"messageType\":\"200\",\"taskNum\":\"7\"}");
			Application app = RuntimeEnvironment.getApplication();
			Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(100);
			assertNotNull("no notification", n);
			assertEquals("您的任务已被跑客接单", shadowOf(n).getContentText());
			// getSavedIntent exposes the intent wrapped in the PendingIntent, so the tap target
			// can be checked without firing it.
			Intent open = shadowOf(n.contentIntent).getSavedIntent();
			assertEquals(TaskDetailsDialogActivity.class.getName(), open.getComponent().getClassName());
			assertEquals("7", open.getStringExtra("task_id"));
		} finally {
			server.stop();
			System.clearProperty("zubu.server");
		}
	}

	/** 好友请求(类型 2)的推送消息存为本地的好友会话, 消息列表列出它。 */
	@Test
	public void friendRequestMessageIsStoredAndListed() throws Exception {
		ZubuServer server = new ZubuServer(0).start();
		System.setProperty("zubu.server", server.baseUrl());
		try {
			logInInBackground(server);
			push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"messageType\":\"2\",\"noReadNum\":\"1\"}");
			// SearchFriendsActivity is used here only as a host that supplies a support fragment
			// manager for the message list.
			SearchFriendsActivity host = Robolectric.buildActivity(SearchFriendsActivity.class).setup().get();
			MessageFragment list = new MessageFragment();
			host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commit();
			// executePendingTransactions attaches the fragment now, and idling the looper lets its
			// list load before the view is read.
			host.getSupportFragmentManager().executePendingTransactions();
			ShadowLooper.idleMainLooper();
			ListView lv = (ListView) ((ViewGroup) list.getView()).getChildAt(0); // support-v4 wraps the fragment's view
			// The single friend-request push must become one conversation, with the pushed
			// noReadNum of 1 as its unread count.
			assertEquals(1, lv.getCount());
			Conversation c = (Conversation) lv.getItemAtPosition(0);
			assertEquals(FriendsConversation.FRIENDS_CONVERSATION_TYPE, c.getConversationType());
			assertEquals(1, c.getUnReadNumber());
		} finally {
			server.stop();
			System.clearProperty("zubu.server");
		}
	}

	/** 后一版本的类型 12 的通知(应用在前台)收到和点开时都只由 push.PushReceiver 打开它的页面。 */
	@Test
	public void laterVersionsNotificationOpensOneScreen() {
		Application app = RuntimeEnvironment.getApplication();
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(app.getPackageName(), TaskNearbyActivity.class.getName());
		// Making TaskNearbyActivity the top task puts the app in the foreground for this test.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"messageType\":\"12\",\"taskNum\":\"7\",\"taskId\":\"7\"}");
		assertEquals(TaskNearbyActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// After one intent has been read, assertNull proves that the received notification started
		// exactly one activity.
		assertNull(shadowOf(app).getNextStartedActivity());
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"messageType\":\"12\",\"taskNum\":\"7\",\"taskId\":\"7\"}");
		assertEquals(MyAlertTaskDetailActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
