/*
 * Stand-in for AMap's search SDK: LatLonPoint, a point in degrees.
 */
package com.amap.api.services.core;

public class LatLonPoint {

	private final double latitude, longitude;

	public LatLonPoint(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	@Override
	public String toString() {
		return latitude + "," + longitude;
	}
}
