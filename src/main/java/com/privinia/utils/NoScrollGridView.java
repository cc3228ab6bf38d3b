/*
 * GridView that shows its full height; it adds nothing to EnoughtHeightGridView except this name
 * for layouts.
 */
package com.privinia.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.privinia.ui.customviews.EnoughtHeightGridView;

/**
 * 不滚动、展开全部高度的GridView(同EnoughtHeightGridView)
 */
public class NoScrollGridView extends EnoughtHeightGridView {

	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
