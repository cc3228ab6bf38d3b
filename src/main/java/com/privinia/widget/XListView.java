/*
 * Adds nothing to the customviews XListView except this name for layouts.
 */
package com.privinia.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 同com.privinia.ui.customviews.XListView
 */
public class XListView extends com.privinia.ui.customviews.XListView {

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
