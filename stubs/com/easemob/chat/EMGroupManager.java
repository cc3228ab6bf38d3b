// Stand-in for the EaseMob (环信) SDK 2.x com.easemob.chat.EMGroupManager: the in-process chat stand-in has no groups.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

public class EMGroupManager {
	private static final EMGroupManager instance = new EMGroupManager();

	public static EMGroupManager getInstance() {
		return instance;
	}

	public void loadAllGroups() {
	}

	public void getGroupsFromServer() throws EaseMobException {
	}
}
