/*
 * Helper that reads the trimmed text of a map input box and tolerates a null box or null text.
 */
package com.privinia.amap;

import android.widget.AutoCompleteTextView;

public class AMapUtil {

	/** 取输入框内容(去掉首尾空格),为空时返回"" */
	public static String checkEditText(AutoCompleteTextView editText) {
		if (editText != null && editText.getText() != null) {
			return editText.getText().toString().trim();
		}
		return "";
	}
}
