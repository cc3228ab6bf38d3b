/*
 * A GridView whose measured height is grown or shrunk to fit every row, so it can sit inside a
 * scrolling parent without scrolling itself. After the normal measure, it measures adapter item 0
 * with the grid's own specs and treats that as the height of every row. It multiplies that height
 * by the row count, adds the spacing between rows and the top and bottom padding, and keeps the
 * width from the normal measure.
 */
package com.privinia.ui.customviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import java.lang.reflect.Field;

public class EnoughtHeightGridView extends GridView {
	
	public EnoughtHeightGridView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs,defStyle);
	}
	public EnoughtHeightGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public EnoughtHeightGridView(Context context) {
		super(context);
	}
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (null != getAdapter()) {
			int count = getAdapter().getCount();
			if (count > 0) {
				int verticalSpacing = verticalSpacing();
				int column = getNumColumns();
				int rows;
				// Rounds the row count up so a partial last row still counts; for example 7 items
				// in 3 columns give 7 / 3 + 1 = 3 rows.
				if (count % column == 0) {
					rows = count / column;
				} else {
					rows = count / column + 1;
				}
				int singleItemHeight = 0;
				// Only the first item is inflated and measured, so rows taller than item 0 are cut
				// off.
				View temp = getAdapter().getView(0, null, this);
				temp.measure(widthMeasureSpec, heightMeasureSpec);
				singleItemHeight = temp.getMeasuredHeight();
				// Spacing lies only between rows; for example item 100px, 3 rows and spacing 10px
				// give 300 + 2 * 10 = 320 before padding.
				int height = singleItemHeight * rows + (rows - 1)
						* verticalSpacing;
				height += getPaddingTop() + getPaddingBottom();
				setMeasuredDimension(getMeasuredWidth(), height);
			}
		}
	}
	@SuppressLint("NewApi") 
	private int verticalSpacing() {
		int verticalSpacing = 0;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			verticalSpacing = super.getVerticalSpacing();
		} else {
			// If the reflective read throws, the trace is printed and the spacing stays 0, so the
			// height then counts no gaps between rows.
			try {
				Field mNumColumns = super.getClass().getDeclaredField("mVerticalSpacing");
				mNumColumns.setAccessible(true);
				verticalSpacing = mNumColumns.getInt(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return verticalSpacing;
	}
}
