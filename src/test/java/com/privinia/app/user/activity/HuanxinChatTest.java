package com.privinia.app.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.activity.HuanXinXiaoXiMainActivity;
import com.privinia.R;
import com.privinia.Zubu;
import com.privinia.ui.activities.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** 环信聊天经应用自己的代码：UserLogin 登录环信，ChatActivity 发送，HuanXinXiaoXiMainActivity 列出会话，ZubuApp 设的新消息通知。 */
@RunWith(RobolectricTestRunner.class)
public class HuanxinChatTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * One chat manager is shared by both accounts. Each account logs out before the next one logs
	 * in.
	 */
	private final EMChatManager chat = EMChatManager.getInstance();

	/** UserLogin 以 huanxin（"zubu_"+用户id）作环信帐号和密码登录 */
	private void login(String huanxin) {
		UserLogin activity = Robolectric.buildActivity(UserLogin.class).setup().get();
		// Sets the 环信 account name directly instead of going through a server login, then calls
		// the app's own 环信 login with it.
		activity.huanxin = huanxin;
		activity.huanxinLogin();
		// The login result is posted to the main thread. Running it here lets Zubu record the user
		// name before the test checks it.
		ShadowLooper.idleMainLooper();
	}

	/** 一个帐号在聊天界面输入发送的文本，另一个帐号登录后在消息列表里看到（未读 1）、点开聊天看到，并收到应用的新消息通知。 */
	@Test
	public void textSentInTheChatScreenArrivesInTheOthersConversation() throws Exception {
		chat.createAccountOnServer("zubu_101", "zubu_101"); // 服务端注册时建的环信帐号
		chat.createAccountOnServer("zubu_102", "zubu_102");
		login("zubu_101");
		assertEquals("zubu_101", Zubu.getmInstance().getUserName());
		ChatActivity send = Robolectric.buildActivity(ChatActivity.class, new Intent(app, ChatActivity.class)
				.putExtra("friends_id", "zubu_102").putExtra("friendName", "小王")).setup().get();
		((EditText) send.findViewById(R.id.et_activity_chat_content)).setText("你好");
		send.findViewById(R.id.btn_activity_chat_send).performClick();
		// Logs out the sender, so the same client can log in as the receiver.
		chat.logout();

		login("zubu_102");
		HuanXinXiaoXiMainActivity main = Robolectric.buildActivity(HuanXinXiaoXiMainActivity.class).setup().get();
		ListView conversations = (ListView) main.findViewById(R.id.list_view);
		// The conversation row shows the sender, the text and the unread count (1).
		assertEquals("zubu_101: 你好  (1)", conversations.getAdapter().getItem(0));
		shadowOf(conversations).performItemClick(0);
		// The chat screen is built from the intent the row click started, so it opens the
		// conversation with zubu_101.
		ChatActivity read = Robolectric.buildActivity(ChatActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals("zubu_101: 你好", ((ListView) read.findViewById(R.id.lv_activity_chat_messages)).getAdapter().getItem(0));
		// Opening the conversation marks its message read, and the unread count drops to 0.
		assertEquals(0, chat.getUnreadMsgsCount());
		// The notification for the incoming message is the app's own text, not the message itself.
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().get(0);
		assertEquals("有云友发来了一条消息", n.extras.getString(Notification.EXTRA_TEXT));
	}

	/** 帐号的密码（如 UserRegister.huanxin() 用的 12345678）不是 UserLogin 送的 zubu_<id>：登录被拒。 */
	@Test
	public void wrongPasswordIsRefused() throws Exception {
		// Makes sure no account from another test is still logged in.
		chat.logout();
		chat.createAccountOnServer("zubu_103", "12345678");
		login("zubu_103");
		assertFalse(EMChat.getInstance().isLoggedIn());
		// Zubu must not take the refused account's name.
		assertNotEquals("zubu_103", Zubu.getmInstance().getUserName());
	}
}
