/*
 * Builds a WeChat Pay request from the given signed order fields and hands it to the WeChat app
 * through the SDK's IWXAPI.
 */
package com.talvedex.pay.wxapi;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.privinia.Zubu;
import com.privinia.frame.http.AbHttpUtil;

public class ActivityPay {
    public static final String APPID = "YOUR_WECHAT_APP_ID";
    IWXAPI api;
    AbHttpUtil abHttpUtil;
	public void pay(String sign,String timeStamp,String partnerId,String nonceStr,String prepayId,String packageValue) {
         // The API object is created and registered with APPID on every pay call before the
         // request is sent, and the same APPID goes into the request.
         api = WXAPIFactory.createWXAPI(Zubu.getContext(), APPID, true);
         api.registerApp(APPID);
         abHttpUtil = AbHttpUtil.getInstance(Zubu.getContext());
         System.out.println("调用成功");
		final PayReq req = new PayReq();
		req.appId = APPID;
		req.partnerId = partnerId;
		req.prepayId = prepayId;
		req.nonceStr = nonceStr;
		req.timeStamp = timeStamp;
		req.packageValue = packageValue;
		req.sign = sign;
        api.sendReq(req);
	}
}
