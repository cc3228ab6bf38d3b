/*
 * Collects the action strings for app-wide broadcasts: friend requests handled, news deleted,
 * added or praised, task deletion, payment and state changes. It also holds the keys under which
 * broadcast data is put. A receiver only gets a broadcast whose action string matches exactly, so
 * senders and receivers should both use these constants.
 */
package com.privinia.constent;

public final class BroadCastReceiverAction {
	
	/** 请求刷新未读消息数量 **/
	public static final String ACTION_REQUEST_REFRESH_UNREAD_MESSAGE_NUMBER = "action.request.refresh.unread.message.number";
	
	public static final String ACTION_FRIENDS_REQUEST_HANDLED = "action.friends.request.handled";
	/** 广播数据的key **/
	public static class DataKey {
		/**
		 * One key uses dots and two use underscores, so copy these constants rather than retyping
		 * their values.
		 */
		public static final String FRIENDS_MESSAGE_KEY = "friends.message.key";
		public static final String NEWS_KEY = "news_key";
		public static final String TASK_KEY = "task_key";
	}

	/** 删除动态成功 **/
	public static final String ACTION_DELETE_SUCCESSFUL_NEWS = "actio.delete.successful.news";
	
	/** 发布成功的动态 **/
	public static final String ACTION_ADD_NEWS_SUCCESSFUL_NEWS = "action.add.news.successful.news";
	
	/** 发布给我的任务 --- 删除任务 **/
	public static final String ACTION_PUBLISHED_TASk_FOR_ME_DELETE_TASK = "action.published.task.for.me.delete.task";
	
	/** 接收给我的任务 --- 删除任务 **/
	public static final String ACTION_RECEIVED_TASk_FOR_ME_DELETE_TASK = "action.received.task.for.me.delete.task";
	
	/** 发布给我的任务 --- 完成付款的任务 **/
	public static final String ACTION_PUBLISHED_TASk_FOR_ME_PAY_DONE_TASK = "action.published.task.for.me.pay.done.task";
	
	/** 任务更新了状态的广播 **/
	public static final String ACTION_TASK_STATE_CHANGED = "action.task.state.changed";
	
	/** 动态的点赞状态变更 **/
	public static final String ACTION_NEWS_PRAISE_STATE_CHANGED = "action.news.praise.state.changed";

}
