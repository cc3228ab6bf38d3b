/*
 * Converts GCJ-02 coordinates to WGS-84 by computing the offset at the given point and subtracting
 * it. Points outside a bounding box around China are returned unchanged.
 */
package com.privinia.amap;

import com.privinia.entities.Latlng;

/**
 * 坐标系转换
 */
public class LatLngTransformUtils {
	private static final double A = 6378245.0;// 克拉索夫斯基椭球长半轴
	private static final double EE = 0.00669342162296594323;// 偏心率平方

	/** 火星坐标(gcj_02)转84坐标:减去该点的偏移量 */
	public static Latlng gcj_To_84(double lat, double lng) {
		if (outOfChina(lat, lng)) {
			return new Latlng(lat, lng, null);
		}
		// The offset polynomials are evaluated relative to 105°E, 35°N and give metres before the
		// scaling below.
		double x = lng - 105.0, y = lat - 35.0;
		double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
				+ wave(x, y * Math.PI, 160.0, 320.0);
		double dLng = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
				+ wave(x, x * Math.PI, 150.0, 300.0);
		double radLat = lat / 180.0 * Math.PI;
		double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
		double sqrtMagic = Math.sqrt(magic);
		// Divides by the meridian radius of curvature A(1−e²)/(1−e²sin²φ)^1.5 times π/180, which
		// turns the metre offset into degrees of latitude.
		dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
		// Uses the radius of the parallel, N·cos φ with N = A/√(1−e²sin²φ), to turn the offset
		// into degrees of longitude.
		dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
		// The offset is evaluated at the input point rather than at the unknown WGS-84 point, so
		// the result is a one-step approximation.
		return new Latlng(lat - dLat, lng - dLng, null);
	}

	private static double wave(double x, double p, double c1, double c2) {
		double r = (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
		r += (20.0 * Math.sin(p) + 40.0 * Math.sin(p / 3.0)) * 2.0 / 3.0;
		r += (c1 * Math.sin(p / 12.0) + c2 * Math.sin(p / 30.0)) * 2.0 / 3.0;
		return r;
	}

	private static boolean outOfChina(double lat, double lng) {
		// For example, lat 60 exceeds 55.8271, so gcj_To_84 returns the input unchanged.
		return lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271;
	}
}
