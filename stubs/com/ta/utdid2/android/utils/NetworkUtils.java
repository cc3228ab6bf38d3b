/*
 * Stand-in for com.ta.utdid2.android.utils.NetworkUtils (Alibaba utdid, not on Maven Central):
 * reports the real network state from ConnectivityManager.
 */
package com.ta.utdid2.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

	public static boolean isConnectInternet(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
