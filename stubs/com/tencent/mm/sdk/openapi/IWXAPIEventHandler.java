// Stand-in for the WeChat SDK (libammsdk) com.tencent.mm.sdk.openapi.IWXAPIEventHandler: hears WeChat's answer.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
