/*
 * Stand-in for AMap's 3D map SDK: LatLngBounds, the box between a south-west and a north-east corner.
 */
package com.amap.api.maps.model;

public class LatLngBounds {

	private final LatLng southwest, northeast;

	public LatLngBounds(LatLng southwest, LatLng northeast) {
		this.southwest = southwest;
		this.northeast = northeast;
	}

	public boolean contains(LatLng p) {
		return p.latitude >= southwest.latitude && p.latitude <= northeast.latitude
				&& p.longitude >= southwest.longitude && p.longitude <= northeast.longitude;
	}
}
