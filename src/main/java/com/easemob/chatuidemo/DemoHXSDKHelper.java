package com.easemob.chatuidemo;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.domain.User;
import com.privinia.Zubu;

import java.util.Map;

/**
 * 环信帮助类：保存环信账号、密码（本地）和联系人（内存）
 */
public class DemoHXSDKHelper {

	private static final String PREF_USERNAME = "username";
	private static final String PREF_PWD = "pwd";
	private SharedPreferences preferences;
	private Map<String, User> contactList;

	/** 应用中唯一的一个，由Zubu创建 */
	public static DemoHXSDKHelper getInstance() {
		return Zubu.hxSDKHelper;
	}

	public void onInit(Context context) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/** 是否已登录过环信（保存有账号和密码） */
	public boolean isLogined() {
		return getHXId() != null && getPassword() != null;
	}

	public Map<String, User> getContactList() {
		return contactList;
	}

	public void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
	}

	public String getHXId() {
		return preferences == null ? null : preferences.getString(PREF_USERNAME, null);
	}

	public void setHXId(String hxId) {
		preferences.edit().putString(PREF_USERNAME, hxId).commit();
	}

	public String getPassword() {
		return preferences == null ? null : preferences.getString(PREF_PWD, null);
	}

	public void setPassword(String password) {
		preferences.edit().putString(PREF_PWD, password).commit();
	}

	/** 退出环信：清掉密码和联系人 */
	public void logout(EMCallBack callback) {
		setPassword(null);
		contactList = null;
		EMChatManager.getInstance().logout(callback);
	}
}
