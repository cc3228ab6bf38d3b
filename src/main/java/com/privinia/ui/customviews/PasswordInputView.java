/*
 * EditText fixed to masked numeric entry of at most six digits; setFilters replaces any input
 * filters set from XML, such as maxLength.
 */
package com.privinia.ui.customviews;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 6位数字密码输入框; 输入完成由调用者的TextWatcher判断
 */
public class PasswordInputView extends EditText {

	public PasswordInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
	}
}
