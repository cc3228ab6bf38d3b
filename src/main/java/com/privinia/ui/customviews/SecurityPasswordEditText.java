/*
 * Wraps one full-width PasswordInputView and exposes its text; the inner view is built with null
 * attributes, so XML attributes given to this layout never reach it.
 */
package com.privinia.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 6位支付密码输入
 */
public class SecurityPasswordEditText extends LinearLayout {

	private final PasswordInputView mInput;

	public SecurityPasswordEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mInput = new PasswordInputView(context, null);
		addView(mInput, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** 已输入的密码, 未输入时为null */
	public String getInputnumber() {
		String number = mInput.getText().toString();
		return number.length() == 0 ? null : number;
	}

	public void setInputnumber(String number) {
		mInput.setText(number);
	}
}
