/*
 * Tracks in a static flag whether unread messages exist, setting it from each incoming broadcast,
 * and fetches the current user's unread messages from the server on request. doGetMsg appends the
 * user id to the unread-message URL and hands the raw response text to the callback's success or
 * failed method on the main thread.
 */
package com.privinia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.privinia.app.Zubu;
import com.privinia.app.task.RequestURLUtils;
import com.privinia.frame.http.AbHttpUtil;
import com.privinia.frame.http.AbStringHttpResponseListener;

/**
 * 未读消息广播接收
 */
public class UnMessageReceiver extends BroadcastReceiver {
	/** 是否有未读消息 */
	public static boolean hasUnMessage;

	@Override
	public void onReceive(Context context, Intent intent) {
		// The flag is overwritten on every broadcast; an intent without the extra resets it to
		// false.
		hasUnMessage = intent.getBooleanExtra("com.privinia.receiver\u3002UnMessageReceiver.Intent.Data", false);
	}

	/** 从服务器获取当前用户的未读消息 */
	public static void doGetMsg(final UnMessageTask.Icallback c) {
		// AbHttpUtil.getInstance does not read its context, so null is accepted here.
		AbHttpUtil.getInstance(null).get(RequestURLUtils.URL.UNREADMSG + Zubu.getSelf_UserId(),
				new AbStringHttpResponseListener() {
					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						c.success(content);
					}

					@Override
					public void onFailure(int statusCode, String content, Throwable error) {
						// content is null here in every failure case, because AbHttpUtil assigns
						// it only after a successful read.
						c.failed(content);
					}

					@Override
					public void onFinish() {
					}
				});
	}
}
