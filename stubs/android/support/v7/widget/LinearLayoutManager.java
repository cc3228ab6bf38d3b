/*
 * Stand-in for android.support.v7.widget.LinearLayoutManager (recyclerview-v7, not on Maven Central):
 * reports the RecyclerView stand-in's item count and last visible item. The app sets only VERTICAL,
 * the one way the stand-in lays out.
 */
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

	public static final int VERTICAL = 1;

	public LinearLayoutManager(Context context) {
	}

	/**
	 * Orientation ignored; layout is always vertical.
	 */
	public void setOrientation(int orientation) {
	}

	public int findLastVisibleItemPosition() {
		return mRecyclerView == null ? -1 : mRecyclerView.lastVisiblePosition();
	}
}
