package com.privinia.app.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.privinia.Zubu;
import com.privinia.entities.HXConversation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** 环信聊天经应用自己的代码：UserLogin 登录环信，HXConversation 展示会话，ZubuApp 设的新消息通知。 */
@RunWith(RobolectricTestRunner.class)
public class HuanxinChatTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final EMChatManager chat = EMChatManager.getInstance();

	/** UserLogin 以 huanxin（"zubu_"+用户id）作环信帐号和密码登录 */
	private void login(String huanxin) {
		UserLogin activity = Robolectric.buildActivity(UserLogin.class).setup().get();
		activity.huanxin = huanxin;
		activity.huanxinLogin();
		ShadowLooper.idleMainLooper();
	}

	/** 一个帐号发的文本，另一个帐号登录后在会话里看到（未读 1），并收到应用的新消息通知。 */
	@Test
	public void textFromOneAccountArrivesInTheOthersConversation() throws Exception {
		chat.createAccountOnServer("zubu_101", "zubu_101");
		chat.createAccountOnServer("zubu_102", "zubu_102");
		login("zubu_101");
		assertEquals("zubu_101", Zubu.getmInstance().getUserName());
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT); // 聊天界面的工作
		message.addBody(new TextMessageBody("你好"));
		message.setReceipt("zubu_102");
		chat.sendMessage(message);
		chat.logout();

		login("zubu_102");
		HXConversation conversation = new HXConversation(app, chat.getConversation("zubu_101"));
		assertEquals("你好", conversation.getLastMessageContent());
		assertEquals(1, conversation.getUnReadNumber());
		assertEquals("zubu_101", conversation.getFromUser().getUserName());
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().get(0);
		assertEquals("有云友发来了一条消息", n.extras.getString(Notification.EXTRA_TEXT));
	}

	/** 帐号的密码（UserRegister 建帐号用 12345678）不是 UserLogin 送的：登录被拒。 */
	@Test
	public void wrongPasswordIsRefused() throws Exception {
		chat.logout();
		chat.createAccountOnServer("zubu_103", "12345678");
		login("zubu_103");
		assertFalse(EMChat.getInstance().isLoggedIn());
		assertNotEquals("zubu_103", Zubu.getmInstance().getUserName());
	}
}
