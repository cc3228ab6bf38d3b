/*
 * Stand-in for com.jungly.gridpasswordview.GridPasswordView 0.1/0.2 (a JCenter artifact, not on Maven Central):
 * a 6-digit password field (one EditText child) that reports every change through onChanged
 * and the full password through onMaxLength.
 */
package com.jungly.gridpasswordview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A single numeric EditText stands in for the library's row of password cells, and the length is
 * fixed at six here, so a gpvPasswordLength attribute in layout XML has no effect.
 */
public class GridPasswordView extends LinearLayout {

	private static final int PASSWORD_LENGTH = 6;
	private final EditText mInput;
	private OnPasswordChangedListener mListener;

	public GridPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mInput = new EditText(context);
		mInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		mInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(PASSWORD_LENGTH) });
		mInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (mListener == null)
					return;
				String psw = s.toString();
				mListener.onChanged(psw);
				if (psw.length() == PASSWORD_LENGTH)
					mListener.onMaxLength(psw);
			}
		});
		addView(mInput, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
		mListener = listener;
	}

	public void clearPassword() {
		mInput.setText("");
	}

	public interface OnPasswordChangedListener {
		void onChanged(String psw);

		void onMaxLength(String psw);
	}
}
