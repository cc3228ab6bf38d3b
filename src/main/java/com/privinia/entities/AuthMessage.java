/*
 * Turns an authentication state into the icon, title and text of a conversation list entry. The
 * state alone picks each value: 3 means passed, 2 means in progress, and any other value means
 * refused. The icon and title are resource ids, while the content is finished text, so onInit must
 * supply a Context first.
 */
package com.privinia.entities;

import android.content.Context;

import com.privinia.R;

public class AuthMessage implements LocalConversationMessage {

	public static final int MESSAGE_TYPE_AUTH = 1;
	public int type;
	public int state;
	public int iconSourceType;
	public Object icon;
	public int titleSourceType;
	public Object title;
	public long time;
	private String remark;
	private Context mContext;

	@Override
	public int getRoughlyType() {
		return 1;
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

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	// 图标来源为资源id
	@Override
	public int getIconSourceType() {
		return Conversation.IMAGE_TYPE_RES;
	}

	@Override
	public void setIconSourceType(int iconSourceType) {
		this.iconSourceType = iconSourceType;
	}

	@Override
	public Object getIcon() {

		// Any state other than 3 or 2, including 0, falls through to the refuse icon.
		return state == 3 ? R.drawable.icon_auth_pass : (state == 2 ? R.drawable.icon_conversation_auth_msg : R.drawable.icon_auth_refuse);
	}

	@Override
	public void setIcon(Object icon) {
		this.icon = icon;
	}

	@Override
	public int getTitleSourceType() {
		// The title is returned as a string resource id, matching getTitle's R.string values.
		return Conversation.DISPLAY_NAME_TYPE_STRING_ID;
	}
	@Override
	public void setTitleSourceType(int titleSourceType) {
		this.titleSourceType = titleSourceType;
	}

	// 第一行字 如：认证通过 认证中 认证被拒
	@Override
	public Object getTitle() {

		return state == 3?R.string.auth_passed:(state==2?R.string.auth_authing:R.string.auth_refuse);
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
	public int getContentSourceType() {// 第二行字 如：认证成功
		// Unlike the title, the content is already resolved text.
		return Conversation.DISPLAY_NAME_TYPE_STRING_CONST;
	}

	@Override
	public Object getContent() {
		// Only the refused branch appends remark. For example, state 1 yields the refuse details
		// followed by the remark.
		return state == 3?mContext.getString(R.string.auth_passed_details):(state==2?mContext.getString(R.string.auth_authing_details):mContext.getString(R.string.auth_refuse_details)+ remark);
	}
	
	@Override
	public void setContentSourceType(int type) {

	}

	@Override
	public void setContent(Object object) {

	}
	@Override
	public void onInit(Context context) {
		// This must run before getContent, which reads mContext.
		mContext = context;
	}

}
