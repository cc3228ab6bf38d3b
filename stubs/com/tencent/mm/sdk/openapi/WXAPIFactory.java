// Stand-in for the WeChat SDK (libammsdk) com.tencent.mm.sdk.openapi.WXAPIFactory. Billing stand-in: no WeChat client can be
// had, nothing is paid. sendReq answers a payment as WeChat would, by starting the app's <package>.wxapi.WXPayEntryActivity,
// whose handleIntent gives it a pay answer (type 5) with errCode -2 (cancelled: unpaid). Only a test may set another errCode.
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
	private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
	private static int payErrCode = -2;

	/** 仅供测试：设定微信对支付的回答 */
	public static void setPayErrCode(int errCode) {
		payErrCode = errCode;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	/**
	 * checkSignature is ignored here; WeChat's factory uses it to verify the WeChat app's
	 * signature.
	 */
	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				return true;
			}

			public boolean sendReq(BaseReq req) {
				String pkg = context.getPackageName();
				context.startActivity(new Intent().setComponent(new ComponentName(pkg, pkg + ".wxapi.WXPayEntryActivity"))
						.putExtra(EXTRA_ERR_CODE, payErrCode).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				return true;
			}

			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
					return false;
				}
				BaseResp resp = new BaseResp() {
					public int getType() {
						return 5; // COMMAND_PAY_BY_WX
					}
				};
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
