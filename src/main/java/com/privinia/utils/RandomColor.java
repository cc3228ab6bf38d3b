/*
 * Picks a display color. getColor draws a random index and getNewColor maps it to a fixed RGB
 * value, while getSTColor always returns one fixed color.
 */
package com.privinia.utils;

import android.graphics.Color;

import java.util.Random;

/**
 * it is for getting random color
 * 
 * 
 */
public class RandomColor {

	/**
	 * it is return one of 7 colors
	 * 
	 * @return
	 */
	public static int getColor() {

		// nextInt(7) yields 0 through 6, each equally likely, and a new Random is made on every
		// call.
		int i = new Random().nextInt(7);
		return getNewColor(i);
	}

	/**
	 * 
	 * @param i
	 * @return color int
	 */
	private static int getNewColor(int i) {
		int c;
		switch (i) {
		case 0:
			c = Color.rgb(255, 0, 0);
			break;
		case 1:
			c = Color.rgb(255, 44, 207);
			break;
		case 2:
			c = Color.rgb(168, 44, 255);
			break;
		case 3:
			c = Color.rgb(44, 79, 255);
			break;
		case 4:
			c = Color.rgb(44, 163, 255);
			break;
		case 5:
			c = Color.rgb(44, 255, 188);
			break;
		case 6:
			c = Color.rgb(50, 255, 50);
			break;
		case 7:
			c = Color.rgb(170, 255, 25);
			break;
		case 8:
			c = Color.rgb(255, 144, 25);
			break;

		// Any index outside 0 to 8 falls back to the same red as case 0.
		default:
			c = Color.rgb(255, 0, 0);
			break;
		}
		return c;
	}

	public static int getSTColor() {
		return Color.rgb(71, 173, 252);
	}

}
