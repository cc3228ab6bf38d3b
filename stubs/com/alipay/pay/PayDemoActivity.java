// Stand-in for the Alipay (支付宝) demo payment class com.alipay.pay.PayDemoActivity that the app calls. Billing stand-in: no
// Alipay client can be had, nothing is paid. pay() answers, like the Alipay SDK, with a Message (what 1, obj the raw result)
// to the caller's Handler; the result status is "6001" (cancelled: unpaid). Only a test may set another status.
package com.alipay.pay;

import android.app.Activity;
import android.os.Handler;

public class PayDemoActivity extends Activity {
	private static String resultStatus = "6001";

	/** 仅供测试：设定支付宝对支付的回答 */
	public static void setResultStatus(String status) {
		resultStatus = status;
	}

	public void pay(Handler handler, Activity activity, String subject, String body, String price) {
		handler.obtainMessage(1, "resultStatus={" + resultStatus + "};memo={};result={}").sendToTarget();
	}
}
