/*
 * Shows a short or long Toast; it must be called on a thread with a Looper, normally the UI
 * thread.
 */
package com.privinia.utils;

import android.content.Context;
import android.widget.Toast;

public class ShowToast {

	public static void showShort(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showLong(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
}
