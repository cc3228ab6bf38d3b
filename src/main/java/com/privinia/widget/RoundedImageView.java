/*
 * ImageView that clips its drawing to a rounded rectangle covering the whole view, with an
 * optional border stroked along it. The setters store the radius, width or color and invalidate.
 * onDraw rebuilds the path on every draw, so the shape follows size changes such as the radius
 * that CircleImageView sets.
 */
package com.privinia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角(可带边框)的ImageView
 */
public class RoundedImageView extends ImageView {

	private float mCornerRadius;
	private float mBorderWidth;
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mPath = new Path();
	private final RectF mRect = new RectF();

	public RoundedImageView(Context context) {
		this(context, null);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mBorderPaint.setStyle(Paint.Style.STROKE);
	}

	public void setCornerRadius(float radius) {
		mCornerRadius = radius;
		invalidate();
	}

	public void setBorderWidth(float width) {
		mBorderWidth = width;
		invalidate();
	}

	public void setBorderColor(int color) {
		mBorderPaint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mRect.set(0, 0, getWidth(), getHeight());
		mPath.reset();
		mPath.addRoundRect(mRect, mCornerRadius, mCornerRadius, Path.Direction.CW);
		// The saved count lets restoreToCount remove the clip before the border is drawn.
		int count = canvas.save();
		canvas.clipPath(mPath);
		super.onDraw(canvas);
		canvas.restoreToCount(count);
		// A width of zero, the default, draws no border.
		if (mBorderWidth > 0) {
			mBorderPaint.setStrokeWidth(mBorderWidth);
			// A stroke is centered on its path, so the rectangle is inset by half the width: width
			// 4 on a 100 px view puts the path at 2 and 98, keeping the stroke within 0 to 100.
			mRect.inset(mBorderWidth / 2, mBorderWidth / 2);
			canvas.drawRoundRect(mRect, mCornerRadius, mCornerRadius, mBorderPaint);
		}
	}
}
