/*
 * Scroll listener that calls the callback with its fixed URL whenever scrolling stops with the
 * last item visible.
 */
package com.privinia.app.auction;

import android.widget.AbsListView;

/**
 * 列表滑到底部时自动加载
 */
public class AutoLoadListener implements AbsListView.OnScrollListener {

	public interface AutoLoadCallBack {
		void execute(String url);
	}

	private final AutoLoadCallBack callBack;
	private final String url;

	public AutoLoadListener(AutoLoadCallBack callBack, String url) {
		this.callBack = callBack;
		this.url = url;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Checked only when scrolling settles, so one fling gives at most one call. Settling at
		// the bottom again calls again.
		if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
			callBack.execute(url);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
