/*
 * Adds no behaviour to EnoughtHeightGridView; it only forwards the context-and-attributes
 * constructor.
 */
package com.privinia.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 展开全部高度的GridView(同EnoughtHeightGridView)
 */
public class OtherGridView extends EnoughtHeightGridView {

	public OtherGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
