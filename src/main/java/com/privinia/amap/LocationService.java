package com.privinia.amap;

import com.amap.api.location.AMapLocation;

/**
 * 定位服务(同com.privinia.utils.LocationService),另存高德定位结果
 */
public class LocationService extends com.privinia.utils.LocationService {
	public static AMapLocation currentLocation;
	public static AMapLocation ZUBU_AMapLocation;
}
