// Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK: no share platform can be reached; nothing is authorised or sent.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	public static void initSDK(Context context) {
	}

	public static Platform getPlatform(String name) {
		// Any name gives a plain Platform here; ShareSDK returns the named one.
		return new Platform(null);
	}

	public static void removeCookieOnAuthorize(boolean remove) {
	}
}
