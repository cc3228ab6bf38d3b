/*
 * Stand-in for AMap's search SDK: RegeocodeQuery, a point to name, with a search radius in metres.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {

	private final LatLonPoint point;
	final float radius;

	/**
	 * The latLonType argument is dropped here; AMap's query keeps it.
	 */
	public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
		this.point = point;
		this.radius = radius;
	}

	public LatLonPoint getPoint() {
		return point;
	}
}
