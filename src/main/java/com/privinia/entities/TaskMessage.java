/*
 * Turns a task accept-or-cancel event into a LocalConversationMessage. The state value decides
 * what is shown: 1 selects the running icon, running title and received text, and any other value
 * selects the cancel variants. Icon and title are returned as resource ids chosen from state, not
 * taken from the stored fields. onInit must supply a Context and setRequestUser a User before
 * getContent is called, since getContent uses both.
 */
package com.privinia.entities;

import android.content.Context;

import com.privinia.R;

/**
 * 本地消息：任务信息的消息
 */
public class TaskMessage implements LocalConversationMessage {

	public static final int MESSAGE_TYPE_TASK = 5;

	private User requestUser;
	
	/**
	 * 消息的类型：邀请动态等
	 */
	public int type;
	
	/**
	 * 标题图片类型：1-本地数据
	 */
	public int iconSourceType;

	/**
	 * 图标内容
	 */
	public Object icon;
	
	/**
	 * 标题文字类型：11-任务（取件）信息
	 */
	public int titleSourceType;

	/**
	 * 标题文字
	 */
	public Object title;

	/**
	 * 上下文
	 */
	private Context mContext;
	/**
	 * 时间
	 */
	public long time;
	
	/**
	 * 状态：1-跑客已接单，其余-已取消
	 */
	public int state;
	
	/**
	 * 消息的大体类型
	 * @return 消息的大体类型：5-任务信息的消息
	 */
	@Override
	public int getRoughlyType() {
		// Always 5, independent of the type field.
		return MESSAGE_TYPE_TASK;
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
	@Override
	public int getIconSourceType() {
		// Always 1, the local-data icon source, matching getIcon returning drawable resource ids.
		return 1;
	}
	@Override
	public void setIconSourceType(int iconSourceType) {
		this.iconSourceType = iconSourceType;
	}
	@Override
	public Object getIcon() {
		// Returns a drawable resource id as an Integer: icon_runing for state 1, pop_icon_cancel
		// for any other state, including 0.
		return state == 1 ? R.drawable.icon_runing : R.drawable.pop_icon_cancel;
	}
	@Override
	public void setIcon(Object icon) {
		this.icon = icon;
	}

	/**
	 * 标题文字类型
	 * 
	 * @return 标题文字类型：11-任务（取件）信息
	 */
	@Override
	public int getTitleSourceType() {
		return 11;
	}

	@Override
	public void setTitleSourceType(int titleSourceType) {
		this.titleSourceType = titleSourceType;
	}

	/**
	 * 获取标题文字内容
	 * 
	 * @return 标题文字资源id
	 */
	@Override
	public Object getTitle() {
		// Returns a string resource id as an Integer on the same state split as getIcon.
		return state == 1 ? R.string.paoke_running
				: R.string.paoke_canceled;
	}

	@Override
	public void setTitle(Object title) {
		this.title = title;
	}
	
	/**
	 * 获取时间
	 * 
	 * @return 时间
	 */
	@Override
	public long getTime() {
		return time;
	}

	@Override
	public void setTime(long time) {
		this.time = time;
	}

	/**
	 * 内容显示的方式
	 * @return 内容显示的方式：10
	 */
	@Override
	public int getContentSourceType() {
		return 10;
	}

	/**
	 * 获取内容
	 * 
	 * @return 请求用户名加上任务被接受或取消的说明
	 */
	@Override
	public Object getContent() {
		// Joins the user name, a space and a localized phrase; String.valueOf turns a null name
		// into "null". A user named runner01 with state 1 yields "runner01 " followed by the
		// received_your_task string.
		return new StringBuilder(String.valueOf(requestUser.getUserName())).append(" ").append(state == 1 ? mContext
				.getString(R.string.received_your_task) : mContext
				.getString(R.string.canceled_your_task)).toString();
	}

	@Override
	public void setContentSourceType(int type) {

	}


	@Override
	public void setContent(Object object) {
	}

	@Override
	public void onInit(Context context) {
		mContext = context;

	}

	public void setRequestUser(User requestUser) {
		this.requestUser = requestUser;
	}
	public User getRequestUser() {
		return requestUser;
	}
}
