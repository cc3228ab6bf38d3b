/*
 * Messages go to the given callback first; the constructing thread needs a Looper.
 */
package com.privinia.utils;

import android.content.Context;

/**
 * 界面的 Handler：消息交给 callback 处理
 */
public class Handler extends android.os.Handler {

	public Handler(Context context, Callback callback) {
		super(callback);
	}
}
