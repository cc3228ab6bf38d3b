/*
 * Stand-in for AMap's location error: the stand-in's fixes never fail, so the code is always 0 (success).
 */
package com.amap.api.location.core;

public class AMapLocException extends Exception {

	public int getErrorCode() {
		return 0;
	}
}
