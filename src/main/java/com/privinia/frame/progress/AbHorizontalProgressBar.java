/*
 * ProgressBar that applies the platform horizontal style attribute, so an XML tag of this class
 * draws a horizontal bar without a style of its own.
 */
package com.privinia.frame.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 横向进度条
 */
public class AbHorizontalProgressBar extends ProgressBar {

	public AbHorizontalProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
	}
}
