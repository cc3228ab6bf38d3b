/*
 * Subclass of EnoughtHeightGridView that adds only the constructor used for inflation from XML.
 */
package com.privinia.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 频道管理中用户频道的GridView(同EnoughtHeightGridView)
 */
public class DragGrid extends EnoughtHeightGridView {

	public DragGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
