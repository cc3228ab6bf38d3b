/*
 * Stand-in for AMap's 3D map SDK: AMapUtils, the real distance in metres between two points (WGS84 ellipsoid).
 */
package com.amap.api.maps;

import android.location.Location;

import com.amap.api.maps.model.LatLng;

public class AMapUtils {

	public static float calculateLineDistance(LatLng start, LatLng end) {
		float[] result = new float[1];
		Location.distanceBetween(start.latitude, start.longitude, end.latitude, end.longitude, result);
		return result[0];
	}
}
