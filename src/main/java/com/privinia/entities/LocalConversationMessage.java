/*
 * Contract for local conversation entries. The icon, title and content are untyped Objects, each
 * paired with a source-type int, and onInit hands an implementation a Context.
 */
package com.privinia.entities;

import android.content.Context;

/**
 * 本地会话消息(认证/好友/任务消息); 来源类型见Conversation的常量
 */
public interface LocalConversationMessage {

	int getRoughlyType();

	int getType();

	void setType(int type);

	int getState();

	void setState(int state);

	int getIconSourceType();

	void setIconSourceType(int iconSourceType);

	Object getIcon();

	void setIcon(Object icon);

	int getTitleSourceType();

	void setTitleSourceType(int titleSourceType);

	Object getTitle();

	void setTitle(Object title);

	long getTime();

	void setTime(long time);

	int getContentSourceType();

	void setContentSourceType(int type);

	Object getContent();

	void setContent(Object content);

	void onInit(Context context);
}
