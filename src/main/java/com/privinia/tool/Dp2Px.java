/*
 * Converts dp to pixels by screen density, rounding to nearest: 10 dp at density 1.5 gives 15, and
 * 3 dp gives 4.5 + 0.5 = 5.
 */
package com.privinia.tool;

import android.util.DisplayMetrics;

public class Dp2Px {

	public static int Dp2Px(DisplayMetrics metrics, float dp) {
		return (int) (dp * metrics.density + 0.5f);
	}
}
