/*
 * Gives the straight-line distance in metres between two LatLng points using the AMap SDK.
 */
package com.privinia.amap.utils;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

public class AMapDistance {

	/**
	 * 根据两点的经纬度，计算两点间直线距离，单位为米
	 *
	 * **/
	public static float getDistance(LatLng start, LatLng end) {
		float distance = AMapUtils.calculateLineDistance(start, end);
		return distance;
	}
}
