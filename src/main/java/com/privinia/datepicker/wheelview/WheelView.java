/*
 * A View subclass that adds only a context constructor and no drawing.
 */
package com.privinia.datepicker.wheelview;

import android.content.Context;
import android.view.View;

/**
 * 滚轮控件
 */
public class WheelView extends View {

	public WheelView(Context context) {
		super(context);
	}
}
