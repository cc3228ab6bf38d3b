/*
 * RecyclerView item decoration whose constructor takes a context and an orientation, keeping every
 * default of RecyclerView.ItemDecoration.
 */
package com.privinia.ui.customviews;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView的分割线(orientation: 1 竖直)
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

	public DividerItemDecoration(Context context, int orientation) {
	}
}
