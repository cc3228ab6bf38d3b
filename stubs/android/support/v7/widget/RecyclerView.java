/*
 * Stand-in for android.support.v7.widget.RecyclerView (recyclerview-v7, not on Maven Central).
 * A working list: every adapter position gets a view holder (re-used by view type on
 * notifyDataSetChanged), laid out top to bottom (the app asks for nothing else), scrolled by dragging,
 * with OnScrollListener callbacks. Called members only.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {

	public static final int SCROLL_STATE_IDLE = 0;
	private static final int SCROLL_STATE_DRAGGING = 1;

	private Adapter mAdapter;
	private final List<ViewHolder> mHolders = new ArrayList<ViewHolder>();
	private final List<OnScrollListener> mScrollListeners = new ArrayList<OnScrollListener>();
	private int mContentLength, mScrollState;
	private float mLastY;
	private boolean mFilled;

	public RecyclerView(Context context) {
		super(context);
	}

	public RecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLayoutManager(LayoutManager layout) {
		layout.mRecyclerView = this;
	}

	public void setAdapter(Adapter adapter) {
		mAdapter = adapter;
		adapter.mRecyclerView = this;
		fill();
	}

	/**
	 * Decorations are dropped. The library applies their offsets and drawing.
	 */
	public void addItemDecoration(ItemDecoration decor) {
	}

	public void addOnScrollListener(OnScrollListener listener) {
		mScrollListeners.add(listener);
	}

	/** 按位置建立/复用 ViewHolder 并绑定 */
	@SuppressWarnings("unchecked")
	void fill() {
		// The library creates and binds holders only for the rows on screen during layout. This
		// binds every position at once, whenever setAdapter or notifyDataSetChanged runs.
		List<ViewHolder> scrap = new ArrayList<ViewHolder>(mHolders);
		mHolders.clear();
		removeAllViews();
		int count = mAdapter == null ? 0 : mAdapter.getItemCount();
		for (int i = 0; i < count; i++) {
			int type = mAdapter.getItemViewType(i);
			ViewHolder holder = null;
			for (ViewHolder h : scrap)
				if (h.mItemViewType == type) {
					holder = h;
					break;
				}
			if (holder != null)
				scrap.remove(holder);
			else {
				holder = mAdapter.onCreateViewHolder(this, type);
				holder.mItemViewType = type;
			}
			mAdapter.onBindViewHolder(holder, i);
			mHolders.add(holder);
			addView(holder.itemView);
		}
		mFilled = true;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		mContentLength = 0;
		int width = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			measureChild(child, widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			mContentLength += child.getMeasuredHeight();
			width = Math.max(width, child.getMeasuredWidth());
		}
		setMeasuredDimension(resolveSize(width, widthSpec), resolveSize(mContentLength, heightSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int top = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(0, top, child.getMeasuredWidth(), top + child.getMeasuredHeight());
			top += child.getMeasuredHeight();
		}
		if (mFilled) {
			mFilled = false;
			dispatchScrolled(0, 0);
		}
	}

	@Override
	protected int computeVerticalScrollRange() {
		return mContentLength;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		if (e.getActionMasked() == MotionEvent.ACTION_DOWN)
			mLastY = e.getY();
		return e.getActionMasked() == MotionEvent.ACTION_MOVE
				&& Math.abs(e.getY() - mLastY) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	/**
	 * Only dragging scrolls. There is no fling or settling after ACTION_UP as in the library, so
	 * the state goes straight back to idle.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			setScrollState(SCROLL_STATE_DRAGGING);
			int max = Math.max(0, mContentLength - getHeight());
			int dy = Math.max(-getScrollY(), Math.min(max - getScrollY(), (int) (mLastY - e.getY())));
			scrollBy(0, dy);
			dispatchScrolled(0, dy);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setScrollState(SCROLL_STATE_IDLE);
			break;
		}
		mLastY = e.getY();
		return true;
	}

	private void setScrollState(int state) {
		if (state == mScrollState)
			return;
		mScrollState = state;
		for (OnScrollListener l : new ArrayList<OnScrollListener>(mScrollListeners))
			l.onScrollStateChanged(this, state);
	}

	private void dispatchScrolled(int dx, int dy) {
		for (OnScrollListener l : new ArrayList<OnScrollListener>(mScrollListeners))
			l.onScrolled(this, dx, dy);
	}

	/** 最后一个(部分)可见的位置, 没有则 -1 */
	int lastVisiblePosition() {
		for (int i = getChildCount() - 1; i >= 0; i--)
			if (getChildAt(i).getTop() < getScrollY() + getHeight())
				return i;
		return -1;
	}

	public static abstract class Adapter<VH extends ViewHolder> {
		RecyclerView mRecyclerView;

		public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

		public abstract void onBindViewHolder(VH holder, int position);

		public abstract int getItemCount();

		public int getItemViewType(int position) {
			return 0;
		}

		public final void notifyDataSetChanged() {
			if (mRecyclerView != null)
				mRecyclerView.fill();
		}
	}

	public static abstract class ViewHolder {
		public final View itemView;
		int mItemViewType;

		public ViewHolder(View itemView) {
			this.itemView = itemView;
		}
	}

	public static abstract class LayoutManager {
		RecyclerView mRecyclerView;

		public int getItemCount() {
			return mRecyclerView == null || mRecyclerView.mAdapter == null ? 0 : mRecyclerView.mAdapter.getItemCount();
		}
	}

	public static abstract class ItemDecoration {
	}

	public static abstract class OnScrollListener {
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		}

		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		}
	}
}
