/*
 * Fixes the generic customviews PickerView to String items and nests a String listener type, so
 * code can name the listener through this class.
 */
package com.privinia.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 文字滚轮,同com.privinia.ui.customviews.PickerView
 */
public class PickerView extends com.privinia.ui.customviews.PickerView<String> {

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface onSelectListener extends com.privinia.ui.customviews.PickerView.onSelectListener<String> {
	}
}
