/*
 * Stands in for cube-sdk's newer load-more container (in.srain.cube.views.loadmore; Maven Central serves
 * only cube-sdk 1.0.44, an older API): wraps the list that is its first child; reaching the bottom
 * (reported by the subclass's scroll listener) or a click on the footer asks the LoadMoreHandler for more,
 * loadMoreFinish / loadMoreError end the load and show the state in the footer.
 */
package in.srain.cube.views.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.srain.cube.R;

public abstract class LoadMoreContainerBase extends LinearLayout implements LoadMoreContainer {

	private LoadMoreHandler mLoadMoreHandler;
	private TextView mFooterView;
	private boolean mIsLoading, mHasMore = true, mAutoLoadMore = true;

	public LoadMoreContainerBase(Context context) {
		super(context);
	}

	public LoadMoreContainerBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		retrieveAbsListView();
		initScrollListener();
	}

	/** 使用默认的底部: 一行文字, 点击加载更多 */
	public void useDefaultHeader() {
		mFooterView = new TextView(getContext());
		mFooterView.setGravity(Gravity.CENTER);
		mFooterView.setPadding(0, 30, 0, 30);
		mFooterView.setVisibility(GONE);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				performLoadMore();
			}
		});
		addFooterView(mFooterView);
	}

	public void setLoadMoreHandler(LoadMoreHandler loadMoreHandler) {
		mLoadMoreHandler = loadMoreHandler;
	}

	public void setAutoLoadMore(boolean autoLoadMore) {
		mAutoLoadMore = autoLoadMore;
	}

	/** 滑到了底部 */
	protected void onReachBottom() {
		if (mAutoLoadMore)
			performLoadMore();
		else if (mHasMore && !mIsLoading)
			showFooter(getContext().getString(R.string.cube_views_load_more_click_to_load_more));
	}

	private void performLoadMore() {
		if (mIsLoading || !mHasMore || mLoadMoreHandler == null)
			return;
		mIsLoading = true;
		showFooter(getContext().getString(R.string.cube_views_load_more_loading));
		mLoadMoreHandler.onLoadMore(this);
	}

	@Override
	public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
		mIsLoading = false;
		mHasMore = hasMore;
		showFooter(hasMore ? null : getContext().getString(R.string.cube_views_load_more_loaded_no_more));
	}

	@Override
	public void loadMoreError(int errorCode, String errorMessage) {
		mIsLoading = false;
		showFooter(errorMessage);
	}

	/** text 为 null 时隐藏底部 */
	private void showFooter(String text) {
		if (mFooterView != null) {
			mFooterView.setText(text);
			mFooterView.setVisibility(text == null ? GONE : VISIBLE);
		}
	}

	/** 取得第一个子View (列表) */
	protected abstract View retrieveAbsListView();

	/** 列表滑到底部时调用 onReachBottom() */
	protected abstract void initScrollListener();

	protected abstract void addFooterView(View footerView);

	protected abstract void removeFooterView(View footerView);
}
