/*
 * Push listener that inherits all its behaviour from PushReceiver.SimpleJPushListener; the Context
 * constructor adds nothing of its own.
 */
package com.privinia.push;

import android.content.Context;

/**
 * 推送监听器(同com.privinia.receiver.LocalPushReceiverListener,挂在本包的PushReceiver上)
 */
public class LocalPushReceiverListener extends PushReceiver.SimpleJPushListener {

	public LocalPushReceiverListener(Context context) {
	}
}
