// Stand-in for ShareSDK's cn.sharesdk.tencent.qzone.QZone platform: sends nothing (see Platform).
package cn.sharesdk.tencent.qzone;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {
	public QZone(Context context) {
		super(context);
	}

	public static class ShareParams extends Platform.ShareParams {
	}
}
