/*
 * Stand-in for AMap's 3D map SDK: CameraUpdate, a change of the camera's target and/or zoom.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public final class CameraUpdate {

	final LatLng target; // null: 不变
	final float zoom; // NaN: 不变

	CameraUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
