// Stand-in for the EaseMob (环信) SDK 2.x com.easemob.chat.EMChatManager. EaseMob's server can't be had: this is a small
// in-process replacement. Accounts (name and password) are remembered; login succeeds only with the right password; each
// account has its conversations. A sent message is put into the sender's and the receiver's conversation (unread there);
// the receiver is told of it (new-message broadcast, notification) when it next logs in.
package com.easemob.chat;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
	private static final EMChatManager instance = new EMChatManager();
	/** 当前登录的帐号 */
	String current;
	final Map<String, String> accounts = new HashMap<String, String>();
	private final Map<String, Map<String, EMConversation>> conversations = new HashMap<String, Map<String, EMConversation>>();
	private final Map<String, List<EMMessage>> offline = new HashMap<String, List<EMMessage>>();
	private final Map<String, EMMessage> messages = new HashMap<String, EMMessage>();
	private final List<EMConnectionListener> connectionListeners = new ArrayList<EMConnectionListener>();
	private EMChatOptions options = new EMChatOptions();

	public static EMChatManager getInstance() {
		return instance;
	}

	public synchronized void createAccountOnServer(String username, String password) throws EaseMobException {
		if (accounts.containsKey(username)) {
			throw new EaseMobException(-1015, "user already exists");
		}
		accounts.put(username, password);
	}

	/**
	 * Runs entirely on the caller's thread: the connection listeners, onSuccess or onError, and
	 * the broadcasts for held messages all run before login returns, whereas EaseMob's SDK answers
	 * from its own worker threads.
	 */
	public void login(String username, String password, EMCallBack callback) {
		List<EMMessage> received;
		synchronized (this) {
			if (password == null || !password.equals(accounts.get(username))) {
				callback.onError(-1005, "invalid username or password");
				return;
			}
			current = username;
			received = offline.remove(username);
		}
		for (EMConnectionListener l : connectionListeners) {
			l.onConnected();
		}
		callback.onSuccess();
		if (received != null) {
			for (EMMessage m : received) {
				onReceived(m);
			}
		}
	}

	public void logout() {
		if (current == null) {
			return;
		}
		current = null;
		for (EMConnectionListener l : connectionListeners) {
			l.onDisconnected(-1013); // 连接已关闭
		}
	}

	/**
	 * Calls onSuccess at once on the caller's thread; EaseMob's logout with a callback answers
	 * asynchronously.
	 */
	public void logout(EMCallBack callback) {
		logout();
		callback.onSuccess();
	}

	/**
	 * Empty: EaseMob's version loads stored conversations from its local database, while here they
	 * live only in these maps and are lost when the process ends.
	 */
	public void loadAllConversations() {
	}

	/** 消息放入双方的会话；接收方在下次登录时收到（进程内同一时刻只有一个帐号登录） */
	public synchronized void sendMessage(EMMessage message) throws EaseMobException {
		String to = message.getTo();
		if (current == null || !accounts.containsKey(to)) {
			throw new EaseMobException(-1005, current == null ? "not logged in" : "no such user: " + to);
		}
		messages.put(message.msgId, message);
		EMConversation sent = conversationOf(current, to), received = conversationOf(to, current);
		sent.getAllMessages().add(message);
		if (received != sent) {
			received.getAllMessages().add(message);
		}
		received.unread++;
		List<EMMessage> list = offline.get(to);
		if (list == null) {
			offline.put(to, list = new ArrayList<EMMessage>());
		}
		list.add(message);
	}

	/** 新消息广播（msgid、from、type）和状态栏通知 */
	private void onReceived(EMMessage message) {
		Context context = EMChat.context;
		if (context == null) {
			return;
		}
		Intent intent = new Intent(getNewMessageBroadcastAction()).putExtra("msgid", message.msgId)
				.putExtra("from", message.getFrom()).putExtra("type", message.getType().ordinal());
		context.sendOrderedBroadcast(intent, null);
		OnMessageNotifyListener text = options.notifyListener;
		if (options.notificationEnable && text != null) {
			Notification.Builder builder = new Notification.Builder(context).setAutoCancel(true)
					.setSmallIcon(text.onSetSmallIcon(message)).setContentTitle(text.onSetNotificationTitle(message))
					.setContentText(text.onNewMessageNotify(message));
			if (options.clickListener != null) {
				builder.setContentIntent(PendingIntent.getActivity(context, 0,
						options.clickListener.onNotificationClick(message), PendingIntent.FLAG_IMMUTABLE));
			}
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(0x4d5347, builder.build());
		}
	}

	private EMConversation conversationOf(String owner, String username) {
		Map<String, EMConversation> map = conversations.get(owner);
		if (map == null) {
			conversations.put(owner, map = new LinkedHashMap<String, EMConversation>());
		}
		EMConversation conversation = map.get(username);
		if (conversation == null) {
			map.put(username, conversation = new EMConversation(username));
		}
		return conversation;
	}

	public synchronized EMConversation getConversation(String username) {
		return conversationOf(current, username);
	}

	/** 当前帐号的所有会话 */
	public synchronized Map<String, EMConversation> getAllConversations() {
		Map<String, EMConversation> map = conversations.get(current);
		return map == null ? new LinkedHashMap<String, EMConversation>() : new LinkedHashMap<String, EMConversation>(map);
	}

	public synchronized int getUnreadMsgsCount() {
		int count = 0;
		for (EMConversation c : getAllConversations().values()) {
			count += c.unread;
		}
		return count;
	}

	public synchronized EMMessage getMessage(String msgId) {
		return messages.get(msgId);
	}

	public EMChatOptions getChatOptions() {
		return options;
	}

	public void setChatOptions(EMChatOptions options) {
		this.options = options;
	}

	public String getNewMessageBroadcastAction() {
		return "easemob.newmsg";
	}

	public String getIncomingCallBroadcastAction() {
		return "easemob.incomingcall.invite";
	}

	public void addConnectionListener(EMConnectionListener listener) {
		connectionListeners.add(listener);
	}

	public void acceptInvitation(String username) throws EaseMobException {
		EMContactManager.getInstance().addContact(username, null);
	}
}
