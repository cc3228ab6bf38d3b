/*
 * Wraps the text in a SpannableString without adding any spans, so callers get plain text as a
 * Spannable.
 */
package com.privinia.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

public class SmileUtils {

	/** 表情文字转为图片；应用中没有表情图，原样返回 */
	public static Spannable getSmiledText(Context context, String text) {
		return new SpannableString(text);
	}
}
