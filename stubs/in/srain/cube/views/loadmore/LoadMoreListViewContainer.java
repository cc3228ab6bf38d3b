/*
 * Stands in for cube-sdk's newer load-more container for a ListView (in.srain.cube.views.loadmore; Maven
 * Central serves only cube-sdk 1.0.44, an older API): the ListView is its first child and carries the footer;
 * the list coming to rest on its last item is the bottom.
 */
package in.srain.cube.views.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class LoadMoreListViewContainer extends LoadMoreContainerBase {

	private ListView mListView;

	public LoadMoreListViewContainer(Context context) {
		super(context);
	}

	public LoadMoreListViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initScrollListener() {
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1)
					onReachBottom();
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	@Override
	protected void addFooterView(View footerView) {
		mListView.addFooterView(footerView);
	}

	@Override
	protected void removeFooterView(View footerView) {
		mListView.removeFooterView(footerView);
	}

	@Override
	protected View retrieveAbsListView() {
		mListView = (ListView) getChildAt(0);
		return mListView;
	}
}
