/*
 * Four distinct int codes, 1 to 4, for the init, out, in and move image states.
 */
package com.privinia.utils;

/**
 * Image status constants
 * 
 */
public final class ImageCommon {

	public static final int STATUS_INIT = 1;
	public static final int STATUS_OUT = 2;
	public static final int STATUS_IN = 3;
	public static final int STATUS_MOVE = 4;

}
