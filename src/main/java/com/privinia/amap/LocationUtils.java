/*
 * Checks whether the device's LocationManager lists a given provider, GPS or network. A missing
 * manager or provider list counts as absent.
 */
package com.privinia.amap;

import android.content.Context;
import android.location.LocationManager;

public class LocationUtils {

	/** 设备是否有GPS定位 */
	public static boolean hasGPSDevice(Context context) {
		return hasProvider(context, LocationManager.GPS_PROVIDER);
	}

	/** 设备是否有网络定位 */
	public static boolean hasNetDevice(Context context) {
		return hasProvider(context, LocationManager.NETWORK_PROVIDER);
	}

	private static boolean hasProvider(Context context, String provider) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// getAllProviders includes disabled providers, so this reports whether the provider
		// exists, not whether the user has turned it on.
		return manager != null && manager.getAllProviders() != null && manager.getAllProviders().contains(provider);
	}
}
