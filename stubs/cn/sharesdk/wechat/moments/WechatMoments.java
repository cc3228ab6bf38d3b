// Stand-in for ShareSDK's cn.sharesdk.wechat.moments.WechatMoments platform: sends nothing (see Platform).
package cn.sharesdk.wechat.moments;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
	public WechatMoments(Context context) {
		super(context);
	}

	public static class ShareParams extends Platform.ShareParams {
	}
}
