/*
 * Shows a toast with the caller's text and duration; it must run on a Looper thread, usually the
 * main one.
 */
package com.privinia.tool.toast;

import android.content.Context;
import android.widget.Toast;

public class ZubuToast {

	/** duration 同 Toast.LENGTH_SHORT / LENGTH_LONG */
	public static void toastS(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}
}
