/*
 * Integer codes naming the share target: QQ, WeChat Moments, Sina Weibo or the QQ client.
 */
package com.privinia.constent;

public class SharePlatform {

    //qq分享
    public static final int QQ_PLATFORM = 4081;

    //微信朋友圈
    public static final int WECHAT_MOMENTS_PLATFORM = 4082;

    //新浪微博
    public static final int SINA_WEIBO_PLATFORM = 4083;

    //qq客户端
    public static final int QQ_KEHUDUAN = 4084;

}
