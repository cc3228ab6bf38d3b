/*
 * RoundedImageView that sets its corner radius to half the shorter side on every size change: a
 * 100×60 view gets radius 30, a pill shape, and a square view becomes a circle.
 */
package com.privinia.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形的ImageView
 */
public class CircleImageView extends RoundedImageView {

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		setCornerRadius(Math.min(w, h) / 2f);
	}
}
