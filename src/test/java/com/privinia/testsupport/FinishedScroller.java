package com.privinia.testsupport;

import android.widget.Scroller;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Robolectric's clock stands still while the main looper idles, so a scroll that re-posts itself until its
 * Scroller is done (pull-to-refresh's auto refresh) would never end: here a scroll ends at its first step.
 */
@Implements(Scroller.class)
public class FinishedScroller {

	@RealObject
	private Scroller real;

	@Implementation
	protected boolean computeScrollOffset() {
		// Returns false once the scroll is finished, so the caller stops re-posting.
		if (real.isFinished()) {
			return false;
		}
		// Jumps to the final position, so this one step reports the end of the scroll.
		real.abortAnimation();
		return true;
	}
}
