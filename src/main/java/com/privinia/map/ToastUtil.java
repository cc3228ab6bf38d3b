/*
 * Shows a short Toast on the given Activity; it must be called on a thread with a Looper, normally
 * the main thread.
 */
package com.privinia.map;

import android.app.Activity;
import android.widget.Toast;

public class ToastUtil {

	public static void show(Activity activity, String info) {
		Toast.makeText(activity, info, Toast.LENGTH_SHORT).show();
	}
}
