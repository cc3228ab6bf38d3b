/*
 * A system message for the local conversation list. Type, state, title, content and time live in
 * public fields, while the icon and the three source types are fixed. The setters for those fixed
 * values do nothing, so calls to them are ignored.
 */
package com.privinia.entities;

import android.content.Context;

import com.privinia.R;

/**
 * 系统消息
 */
public class OSMessage implements LocalConversationMessage {

	public int type;
	public int state;
	public Object title;
	public Object content;
	public long time;

	@Override
	public int getRoughlyType() {
		// Every system message reports rough type 4.
		return 4;
	}

	@Override
	public int getType() {
		return type;
	}

	@Override
	public void setType(int type) {
		this.type = type;
	}

	@Override
	public int getState() {
		return state;
	}

	@Override
	public void setState(int state) {
		this.state = state;
	}

	// 图标来源为资源id
	@Override
	public int getIconSourceType() {
		return Conversation.IMAGE_TYPE_RES;
	}

	@Override
	public void setIconSourceType(int iconSourceType) {
	}

	@Override
	public Object getIcon() {
		// Always this drawable; setIcon cannot change it.
		return R.drawable.icon_conversation_os_msg;
	}

	@Override
	public void setIcon(Object icon) {
	}

	@Override
	public int getTitleSourceType() {
		return Conversation.DISPLAY_NAME_TYPE_STRING_CONST;
	}

	@Override
	public void setTitleSourceType(int titleSourceType) {
	}

	@Override
	public Object getTitle() {
		return title;
	}

	@Override
	public void setTitle(Object title) {
		this.title = title;
	}

	@Override
	public long getTime() {
		return time;
	}

	@Override
	public void setTime(long time) {
		this.time = time;
	}

	@Override
	public int getContentSourceType() {
		// Content uses the same string source type as the title.
		return Conversation.DISPLAY_NAME_TYPE_STRING_CONST;
	}

	@Override
	public void setContentSourceType(int type) {
	}

	@Override
	public Object getContent() {
		return content;
	}

	@Override
	public void setContent(Object content) {
		this.content = content;
	}

	@Override
	public void onInit(Context context) {
	}
}
