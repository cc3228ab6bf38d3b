/*
 * Draws a 270-degree arc centred in the view; while it runs, each draw moves the start angle on by
 * 10 degrees and schedules the next frame about 16 ms later.
 */
package com.privinia.ui.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 旋转的圆弧等待动画
 */
public class CircleProgress extends View {

	/** 半径占控件短边一半的比例 */
	private float mRadius = 0.6f;
	private float mAngle;
	private boolean mRunning;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();

	public CircleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(6);
		mPaint.setColor(0xff2bb5f5);
	}

	public void setRadius(float radius) {
		mRadius = radius;
		invalidate();
	}

	public void startAnim() {
		mRunning = true;
		invalidate();
	}

	public void stopAnim() {
		mRunning = false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// mRadius scales half the short side; e.g. a 200×100 view with 0.6 gives r = 30 and an
		// oval centred at (100, 50).
		float r = Math.min(getWidth(), getHeight()) / 2f * mRadius;
		mOval.set(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r);
		canvas.drawArc(mOval, mAngle, 270, false, mPaint);
		// stopAnim only clears the flag, so the loop ends after the current frame and the arc
		// stays at its last angle.
		if (mRunning) {
			mAngle = (mAngle + 10) % 360;
			postInvalidateDelayed(16);
		}
	}
}
