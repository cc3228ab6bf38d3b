/*
 * Countdown shown as day/hour/minute/second text in one TextView. setTimes loads the four fields
 * and shows them. run schedules mTick, which each second counts down with borrowing, redisplays,
 * and schedules itself again while the remaining total is positive. Detaching from the window
 * cancels the pending tick.
 */
package com.privinia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 倒计时: setTimes({天,时,分,秒}), run()开始每秒减一
 */
public class TimeDownView extends LinearLayout {

	private final TextView mText;
	private int mDay, mHour, mMin, mSecond;
	private boolean mRun;

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			// Borrowing cascades: 1 day 0:00:00 becomes 0 days 23:59:59.
			if (--mSecond < 0) {
				mSecond = 59;
				if (--mMin < 0) {
					mMin = 59;
					if (--mHour < 0) {
						mHour = 23;
						mDay--;
					}
				}
			}
			show();
			next();
		}
	};

	public TimeDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mText = new TextView(context);
		addView(mText);
	}

	public void setTimes(int[] times) {
		// times needs at least four entries, in the order day, hour, minute, second.
		mDay = times[0];
		mHour = times[1];
		mMin = times[2];
		mSecond = times[3];
		show();
	}

	public boolean isRun() {
		return mRun;
	}

	public void run() {
		// Removing first stops repeated run calls from starting a second chain of ticks.
		removeCallbacks(mTick);
		next();
	}

	private void next() {
		// With 0 days 0:00:01 left, one more tick reaches all zeros, and then the countdown stops.
		mRun = mDay + mHour + mMin + mSecond > 0;
		if (mRun)
			postDelayed(mTick, 1000);
	}

	private void show() {
		mText.setText(mDay + "天" + mHour + "时" + mMin + "分" + mSecond + "秒");
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		removeCallbacks(mTick);
		// isRun reports false after the view is detached.
		mRun = false;
	}
}
