/*
 * Stand-in for AMap's location SDK: LocationProviderProxy, the name of AMap's network provider.
 */
package com.amap.api.location;

public class LocationProviderProxy {

	public static final String AMapNetwork = "lbs";
}
