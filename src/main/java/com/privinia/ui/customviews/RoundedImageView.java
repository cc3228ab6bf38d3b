/*
 * Same-named subclass of com.privinia.widget.RoundedImageView that forwards both of its
 * constructors and adds no behaviour.
 */
package com.privinia.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 同com.privinia.widget.RoundedImageView
 */
public class RoundedImageView extends com.privinia.widget.RoundedImageView {

	public RoundedImageView(Context context) {
		super(context);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
