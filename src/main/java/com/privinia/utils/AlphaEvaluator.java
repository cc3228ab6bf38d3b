/*
 * Animates only the alpha byte between two ARGB colours and always takes the RGB bytes from the
 * end value; e.g. 0x80FF0000 to 0xFF00FF00 at 0.5 gives alpha 191, so 0xBF00FF00.
 */
package com.privinia.utils;

import android.animation.TypeEvaluator;

/**
 * 颜色动画：只渐变透明度，颜色取终值的
 */
public class AlphaEvaluator implements TypeEvaluator<Integer> {

	@Override
	public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
		int start = startValue >>> 24;
		int alpha = (int) (start + ((endValue >>> 24) - start) * fraction);
		return alpha << 24 | endValue & 0xFFFFFF;
	}
}
