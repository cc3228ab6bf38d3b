/*
 * Stand-in for AMap's 3D map SDK: Projection, Web Mercator (256 px tiles, scale 2^zoom) centred on the camera
 * target in the middle of the MapView.
 */
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;

public class Projection {

	private final double mScale, mCenterX, mCenterY;
	private final int mWidth, mHeight;

	Projection(LatLng target, float zoom, int width, int height) {
		mScale = 256 * Math.pow(2, zoom);
		mCenterX = x(target.longitude);
		mCenterY = y(target.latitude);
		mWidth = width;
		mHeight = height;
	}

	private static double x(double lng) {
		return (lng + 180) / 360;
	}

	private static double y(double lat) {
		double sin = Math.sin(Math.toRadians(lat));
		return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}

	public Point toScreenLocation(LatLng latLng) {
		return new Point((int) Math.round((x(latLng.longitude) - mCenterX) * mScale + mWidth / 2.0),
				(int) Math.round((y(latLng.latitude) - mCenterY) * mScale + mHeight / 2.0));
	}

	public LatLng fromScreenLocation(Point point) {
		double x = mCenterX + (point.x - mWidth / 2.0) / mScale;
		double y = mCenterY + (point.y - mHeight / 2.0) / mScale;
		return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360 - 180);
	}
}
