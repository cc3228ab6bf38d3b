/*
 * Sets a GridView's height so every row shows at once, which lets it sit inside a scrolling
 * parent; the first item's measured height is used for every row.
 */
package com.privinia.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

public class GridViewUtils {

	/** 按列数把 GridView 的高度设为能放下全部条目（GridView 在可滚动的界面中时） */
	public static void updateGridViewLayoutParams(GridView gridView, int numColumns) {
		ListAdapter adapter = gridView.getAdapter();
		if (adapter == null || adapter.getCount() == 0) {
			return;
		}
		View item = adapter.getView(0, null, gridView);
		item.measure(0, 0);
		// Ceiling division: 7 items in 3 columns give (7 + 3 - 1) / 3 = 3 rows.
		int rows = (adapter.getCount() + numColumns - 1) / numColumns;
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		// Spacing goes only between rows: 3 rows of 100 px with spacing 10 give 320.
		params.height = rows * item.getMeasuredHeight() + (rows - 1) * gridView.getVerticalSpacing();
		gridView.setLayoutParams(params);
	}
}
