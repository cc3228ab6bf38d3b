/*
 * Draws a gray full ring, a blue arc clockwise from the top for progress out of 1000, and centered
 * text. The setters write volatile fields and call postInvalidate, so any thread can call them;
 * onDraw reads the fields.
 */
package com.privinia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度(满值1000)和中间文字; 可在子线程中设置
 */
public class CircleView extends View {

	private static final int MAX = 1000;
	private volatile int mProgress;
	private volatile String mText = "";
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();

	public CircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStrokeWidth(8);
		mPaint.setTextAlign(Paint.Align.CENTER);
		// 14 sp turned into pixels with scaledDensity, so the text follows the user's font size.
		mPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public void setProgress(int progress) {
		mProgress = progress;
		postInvalidate();
	}

	public void setText(String text) {
		mText = text;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The radius is 8 px less than half the shorter side, which keeps the 8 px stroke inside
		// the view: a 200 px square gives r = 92.
		float r = Math.min(getWidth(), getHeight()) / 2f - 8;
		mOval.set(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(0xffdddddd);
		canvas.drawArc(mOval, 0, 360, false, mPaint);
		mPaint.setColor(0xff2bb5f5);
		// -90 starts the arc at the top, and progress 250 sweeps 90 degrees; the sweep is not
		// clamped.
		canvas.drawArc(mOval, -90, 360f * mProgress / MAX, false, mPaint);
		mPaint.setStyle(Paint.Style.FILL);
		// The y coordinate is the text baseline, so the text sits slightly above center.
		canvas.drawText(mText, getWidth() / 2f, getHeight() / 2f, mPaint);
	}
}
