/*
 * Subclass of com.privinia.widget.PickerView that only adds the constructor taking a context and
 * XML attributes.
 */
package com.privinia.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 筛选用的文字滚轮,同com.privinia.widget.PickerView
 */
public class PickerViewshaixuan extends com.privinia.widget.PickerView {

	public PickerViewshaixuan(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
