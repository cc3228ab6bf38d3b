/*
 * Stand-in for AMap's 3D map SDK: CameraPosition, where the camera looks.
 */
package com.amap.api.maps.model;

public class CameraPosition {

	public final LatLng target;

	public CameraPosition(LatLng target) {
		this.target = target;
	}
}
