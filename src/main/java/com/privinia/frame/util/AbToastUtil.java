/*
 * Forwards to ShowToast.showShort, so callers get that class's short toast.
 */
package com.privinia.frame.util;

import android.content.Context;

import com.privinia.utils.ShowToast;

public class AbToastUtil {

	public static void showToast(Context context, String text) {
		ShowToast.showShort(context, text);
	}
}
