// Stand-in for the Alipay (支付宝) demo class com.alipay.pay.PayResult: parses the raw result that PayDemoActivity.pay returns,
// "resultStatus={..};memo={..};result={..}".
package com.alipay.pay;

public class PayResult {
	private String resultStatus;
	private String result;

	public PayResult(String raw) {
		for (String part : raw.split(";")) {
			String value = part.substring(part.indexOf("={") + 2, part.lastIndexOf('}'));
			if (part.startsWith("resultStatus=")) {
				resultStatus = value;
			} else if (part.startsWith("result=")) {
				result = value;
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
