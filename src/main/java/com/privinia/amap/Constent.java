/*
 * Static fields caching the latest fix. LocationService writes them on each update, and readers
 * see the last values written.
 */
package com.privinia.amap;

import com.amap.api.location.AMapLocation;

/**
 * 定位结果的全局缓存
 */
public class Constent {

	public static double latitude;

	public static double longitude;

	public static AMapLocation CurrentLocation;

	/** 当前位置的地址 */
	public static String CurrentWeizhi;

	public static AMapLocation aloction;
}
