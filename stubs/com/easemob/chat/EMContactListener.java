// Stand-in for the EaseMob (环信) SDK 2.x com.easemob.chat.EMContactListener: hears contact changes of the logged-in account.
package com.easemob.chat;

import java.util.List;

public interface EMContactListener {
	void onContactAdded(List<String> usernameList);

	void onContactDeleted(List<String> usernameList);

	void onContactInvited(String username, String reason);

	void onContactAgreed(String username);

	void onContactRefused(String username);
}
