/*
 * CustomStrokeTextView subclass adding nothing except a context-only constructor.
 */
package com.privinia.ui.customviews;

import android.content.Context;

/**
 * 四边描边的TextView(标签),同CustomStrokeTextView的默认样式
 */
public class RectStrokeTextView extends CustomStrokeTextView {

	public RectStrokeTextView(Context context) {
		super(context);
	}
}
