// Stand-in for the EaseMob (环信) SDK 2.x com.easemob.chat.EMContactManager: contacts of the in-process chat stand-in. Adding a
// contact links both accounts at once (no invitation round) and the contact listener hears it; there is no black list.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMContactManager {
	private static final EMContactManager instance = new EMContactManager();
	private final Map<String, List<String>> contacts = new HashMap<String, List<String>>();
	private EMContactListener listener;

	public static EMContactManager getInstance() {
		return instance;
	}

	private List<String> contactsOf(String username) {
		List<String> list = contacts.get(username);
		if (list == null) {
			contacts.put(username, list = new ArrayList<String>());
		}
		return list;
	}

	public synchronized List<String> getContactUserNames() throws EaseMobException {
		return new ArrayList<String>(contactsOf(EMChatManager.getInstance().current));
	}

	public void addContact(String username, String reason) throws EaseMobException {
		EMChatManager manager = EMChatManager.getInstance();
		String me = manager.current;
		synchronized (this) {
			if (me == null || !manager.accounts.containsKey(username)) {
				throw new EaseMobException(-1005, me == null ? "not logged in" : "no such user: " + username);
			}
			if (contactsOf(me).contains(username)) {
				return;
			}
			contactsOf(me).add(username);
			contactsOf(username).add(me);
		}
		if (listener != null) {
			listener.onContactAdded(Collections.singletonList(username));
		}
	}

	public void setContactListener(EMContactListener listener) {
		this.listener = listener;
	}

	public List<String> getBlackListUsernamesFromServer() throws EaseMobException {
		return new ArrayList<String>();
	}

	public void saveBlackList(List<String> blackList) {
	}
}
