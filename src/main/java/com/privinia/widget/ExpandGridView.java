/*
 * GridView that shows its full height; it adds nothing to EnoughtHeightGridView except this name
 * for layouts.
 */
package com.privinia.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.privinia.ui.customviews.EnoughtHeightGridView;

/**
 * 展开全部高度的GridView(同EnoughtHeightGridView)
 */
public class ExpandGridView extends EnoughtHeightGridView {

	public ExpandGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
