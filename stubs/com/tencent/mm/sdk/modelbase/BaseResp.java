// Stand-in for the WeChat SDK (libammsdk) com.tencent.mm.sdk.modelbase.BaseResp: WeChat's answer (errCode 0 = done).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public int errCode;

	public abstract int getType();
}
