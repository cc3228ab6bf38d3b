/*
 * Great-circle distance in meters by the haversine formula on a sphere of radius 6378137 m.
 */
package com.privinia.utils;

public class LocationUtils {

	/** WGS84 坐标两点间的距离（米） */
	public static double getWGS84Distance(double lat1, double lng1, double lat2, double lng2) {
		double a = Math.sin(Math.toRadians(lat2 - lat1) / 2), b = Math.sin(Math.toRadians(lng2 - lng1) / 2);
		double h = a * a + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * b * b;
		// For example, two points on the equator one degree of longitude apart come out about 111
		// km apart.
		return 2 * 6378137 * Math.asin(Math.sqrt(h));
	}
}
