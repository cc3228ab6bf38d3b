/*
 * Hides the soft keyboard by asking the InputMethodManager to close it for the window that holds
 * the given EditText, with no hide flags.
 */
package com.privinia.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyBoardUtils {

	/** 关闭输入框的软键盘 */
	public static void closeKeybord(EditText editText, Context context) {
		((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
}
