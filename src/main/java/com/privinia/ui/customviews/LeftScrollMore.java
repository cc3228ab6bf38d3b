/*
 * A horizontal scroller that snaps between two positions: scroll 0 (closed) and scroll blackWidth
 * (open, showing a strip that many pixels wide). In open mode, lifting or cancelling a touch snaps
 * to the nearer end and reports the result to the listener. In close mode a release does nothing
 * extra, so the position stays wherever the base scroll view leaves it. The show and close methods
 * set the same two positions from code, either animated or at once, and each one updates isOpend
 * and notifies the listener.
 */
package com.privinia.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.HorizontalScrollView;

public class LeftScrollMore extends HorizontalScrollView {

	private VelocityTracker mVelocityTracker;
	private static final String TAG = "loadmore";
	private int mTapSlop;
	public static final int DP = -1;
	public static final int PIX = -2;

	private OnSlideStateChangedListener slideListener;
	/**
	 * The last state set by a snap or by the show and close methods; it does not follow scrolling
	 * from any other source.
	 */
	private boolean isOpend;
	/**
	 * 偏移量
	 */
	private int blackWidth = (int) (100 * getResources().getDisplayMetrics().density + 0.5);

	private LeftSlidingMenuState state = LeftSlidingMenuState.open;

	public LeftScrollMore(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LeftScrollMore(Context context) {
		super(context);
		init();
	}

	public LeftScrollMore(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mTapSlop = ViewConfiguration.get(getContext()).getScaledDoubleTapSlop();
	}

	/**
	 * DP scales by density and rounds, PIX truncates, and any other style leaves the width
	 * unchanged; for example 50 DP at density 3.0 gives 150.
	 */
	public void setBlackWidth(float pix, int style) {
		switch (style) {
		case DP:
			blackWidth = (int) (pix * getResources().getDisplayMetrics().density + 0.5);
			break;
		case PIX:
			blackWidth = (int) pix;
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The base class runs first so dragging and flinging still work, and returning true claims
		// every event in the gesture.
		super.onTouchEvent(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:

			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			switch (state) {
			case open:
				switch (ev.getAction()) {
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					int lx = getScrollX();
					// Snaps to whichever end is nearer; with a width of 200, scrollX 99 closes and
					// 100 opens.
					if (lx < blackWidth / 2) {
						smoothScrollTo(0, getScrollY());
						isOpend = false;
						if (slideListener != null) {
							slideListener.onClosed();
						}
					} else {
						smoothScrollTo(blackWidth, getScrollY());
						isOpend = true;
						if (slideListener != null) {
							slideListener.onOpend();
						}
					}
					break;
				}
				break;
			case close:

				break;
			}
			break;
		default:
			break;
		}
		return true;
	}

	private void initVelocityTrackerIfNotExists() {
		mVelocityTracker = VelocityTracker.obtain();
	}

	public void showBlack() {
		smoothScrollTo(blackWidth, getScrollY());
		isOpend = true;
		if (slideListener != null) {
			slideListener.onOpend();
		}
	}

	public void closeBlack() {
		smoothScrollTo(0, getScrollY());
		isOpend = false;
		if (slideListener != null) {
			slideListener.onClosed();
		}
	}
	
	public void promptlyCloseBlack(){
		// Jumps with no animation, so the listener runs after the position has already changed.
		scrollTo(0, getScrollY());
		isOpend = false;
		if (slideListener != null) {
			slideListener.onClosed();
		}
	}
	public void promptlyShowBlack(){
		scrollTo(blackWidth, getScrollY());
		isOpend = true;
		if (slideListener != null) {
			slideListener.onOpend();
		}
	}

	public boolean isShow() {
		return isOpend;
	}

	/**
	 * 配置侧滑模式（默认为open）
	 * 
	 * @param state
	 */
	public void setMenuState(LeftSlidingMenuState state) {
		// Passing close turns off the snap on release; the show and close methods still work.
		this.state = state;
	}

	/**
	 * 侧滑状态监听
	 * 
	 * @param slideListener
	 */
	public void setOnSlideStateChangeListener(
			OnSlideStateChangedListener slideListener) {
		this.slideListener = slideListener;
	}

	public static interface OnSlideStateChangedListener {
		void onOpend();

		void onClosed();
	}

	/**
	 * 侧滑模式
	 */
	public static enum LeftSlidingMenuState {
		/**关闭侧滑功能*/
		close,
		/**打开侧滑功能*/
		open;
	}
}
