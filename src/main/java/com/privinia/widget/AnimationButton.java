/*
 * Button drawn scaled down around its center by a step count. Each animationStart call moves one
 * of 20 steps and asks for a redraw from any thread, returning false once all steps are done;
 * initView resets it to full size.
 */
package com.privinia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 按下时逐步缩小到0.8的按钮; animationStart()由定时器在子线程中反复调用,动画完成时返回false
 */
public class AnimationButton extends Button {

	private static final int STEPS = 20;
	/**
	 * Volatile because a timer thread writes it while onDraw reads it on the UI thread.
	 */
	private volatile int mStep;

	public AnimationButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 恢复原大小 */
	public void initView() {
		mStep = 0;
		postInvalidate();
	}

	public boolean animationStart() {
		if (mStep >= STEPS)
			return false;
		mStep++;
		postInvalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Scale falls linearly from 1 at step 0 to 0.8 at step 20; step 10 gives 0.9.
		float scale = 1 - 0.2f * mStep / STEPS;
		canvas.save();
		canvas.scale(scale, scale, getWidth() / 2f, getHeight() / 2f);
		super.onDraw(canvas);
		canvas.restore();
	}
}
