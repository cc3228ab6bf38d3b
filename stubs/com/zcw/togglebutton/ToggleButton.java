/*
 * Stand-in for com.zcw.togglebutton.ToggleButton (a JCenter artifact, not on Maven Central):
 * an on/off switch View. A click or toggle() flips it and tells the OnToggleChanged listener;
 * setToggleOn/setToggleOff set it quietly. The boolean arguments ask for animation, which a plain View has not.
 */
package com.zcw.togglebutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ToggleButton extends View {

	private boolean mOn;
	private OnToggleChanged mListener;

	public ToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	@Override
	public boolean performClick() {
		toggle();
		return super.performClick();
	}

	public void toggle() {
		toggle(true);
	}

	public void toggle(boolean animate) {
		mOn = !mOn;
		setActivated(mOn);
		if (mListener != null)
			mListener.onToggle(mOn);
	}

	public void setToggleOn(boolean animate) {
		mOn = true;
		setActivated(true);
	}

	public void setToggleOff(boolean animate) {
		mOn = false;
		setActivated(false);
	}

	public void setOnToggleChanged(OnToggleChanged listener) {
		mListener = listener;
	}

	public interface OnToggleChanged {
		void onToggle(boolean on);
	}
}
