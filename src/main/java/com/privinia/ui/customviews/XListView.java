/*
 * Adds a pull-down header and a footer to a ListView and turns drags into refresh and load-more
 * requests for an IXListViewListener. onTouchEvent stretches the header while the list is at its
 * top. On release it either holds the header at the trigger height and calls onRefresh, or
 * collapses it. A long upward drag at the bottom, or a click on the footer, goes through
 * startLoadMore to onLoadMore. The busy flags stay set until the caller answers with stopRefresh
 * or stopLoadMore.
 */
package com.privinia.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉(或点击底部)加载更多的ListView; 头部占position 0
 */
public class XListView extends ListView {

	private IXListViewListener mListener;
	private LinearLayout mHeader;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private TextView mFooter;
	/**
	 * Drag distance that triggers a request: 60 dp in pixels, so 120 px at density 2. It is also
	 * the footer's minimum height and the height the header holds while refreshing.
	 */
	private final int mTriggerHeight;
	/**
	 * Raw Y of the previous event; -1 means no drag is being measured.
	 */
	private float mLastY = -1;
	/**
	 * Upward finger travel summed while the last row is shown; reset on down and on release.
	 */
	private float mPullUp;
	private boolean mEnablePullRefresh = true;
	private boolean mEnablePullLoad;
	private boolean mPullRefreshing;
	private boolean mPullLoading;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTriggerHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		mHeader = new LinearLayout(context);
		mHeader.setOrientation(LinearLayout.VERTICAL);
		mHeader.setGravity(Gravity.CENTER);
		mHeaderHint = new TextView(context);
		mHeaderTime = new TextView(context);
		mHeader.addView(mHeaderHint);
		mHeader.addView(mHeaderTime);
		// Creates the header's layout params at height 0 before the header is added, so
		// getHeaderHeight never reads null params.
		setHeaderHeight(0);
		addHeaderView(mHeader, null, false);
		mFooter = new TextView(context);
		mFooter.setGravity(Gravity.CENTER);
		mFooter.setMinHeight(mTriggerHeight);
		mFooter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// 底部放在容器中,隐藏时不占高度
		LinearLayout footer = new LinearLayout(context);
		footer.addView(mFooter, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		addFooterView(footer, null, false);
		// Load-more starts disabled with the footer gone, so onLoadMore is never called until the
		// caller enables it.
		setPullLoadEnable(false);
	}

	private void setHeaderHeight(int height) {
		if (mHeader.getLayoutParams() == null) {
			mHeader.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
		}
		// 保留列表给头部的参数(视图类型), 只改高度
		mHeader.getLayoutParams().height = Math.max(height, 0);
		// 高度为 0 时列表按内容量头部: 收起时文字也不占位
		mHeaderHint.setVisibility(height > 0 ? View.VISIBLE : View.GONE);
		mHeaderTime.setVisibility(height > 0 ? View.VISIBLE : View.GONE);
		mHeader.requestLayout();
	}

	private int getHeaderHeight() {
		return mHeader.getLayoutParams().height;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Toggling also drops a pending load, so a later stopLoadMore does nothing.
		mPullLoading = false;
		mFooter.setText("查看更多");
		mFooter.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooter.setText("查看更多");
		}
	}

	private void startLoadMore() {
		// Only one request at a time: the call is ignored while load-more is disabled, already
		// loading, or refreshing.
		if (!mEnablePullLoad || mPullLoading || mPullRefreshing)
			return;
		mPullLoading = true;
		mFooter.setText("正在加载...");
		if (mListener != null)
			mListener.onLoadMore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mPullUp = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mLastY == -1)
				mLastY = ev.getRawY();
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Only applies when the header row is at the top and the header is already open or the
			// finger moves down, so an open header can also be pushed back shut.
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				// Dividing by 1.8 damps the pull: a 90 px drag opens the header by 50 px, and a
				// drag past closed is clamped to 0.
				setHeaderHeight(getHeaderHeight() + (int) (deltaY / 1.8f));
				mHeaderHint.setText(getHeaderHeight() > mTriggerHeight ? "松开刷新数据" : "下拉刷新");
				// Consuming the move stops the list from scrolling while the header is resized.
				return true;
			} else if (getLastVisiblePosition() >= getCount() - 1 && deltaY < 0) {
				mPullUp -= deltaY;
			}
			break;
		// Up, cancel and every other action end the drag.
		default:
			mLastY = -1;
			if (getHeaderHeight() > 0 && !mPullRefreshing) {
				if (getHeaderHeight() > mTriggerHeight) {
					mPullRefreshing = true;
					setHeaderHeight(mTriggerHeight);
					mHeaderHint.setText("正在刷新...");
					if (mListener != null)
						mListener.onRefresh();
				} else {
					setHeaderHeight(0);
				}
			} else if (mPullUp > mTriggerHeight) {
				startLoadMore();
			}
			mPullUp = 0;
			break;
		}
		return super.onTouchEvent(ev);
	}

	/** 刷新和加载更多的回调 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
