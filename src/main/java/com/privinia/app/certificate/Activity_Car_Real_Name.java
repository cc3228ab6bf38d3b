/*
 * Reuses the certificate form for real name and ID card, but overrides submit to post to the
 * identity endpoint with no jobType.
 */
package com.privinia.app.certificate;

import com.privinia.tool.NetworkAddress;

import java.util.Arrays;

/**
 * 实名认证: 姓名和身份证号
 */
public class Activity_Car_Real_Name extends Activity_Car_Certificate {
	{
		title = "实名认证";
		hintName = "真实姓名";
		hintNumber = "身份证号";
	}

	/** 写入身份认证 */
	@Override
	protected String submit(String userId, String name, String number) {
		return new NetworkAddress().request(NetworkAddress.ADDRESS_USERIDENTITY_ATTESTATION_WRITE,
				Arrays.asList("userId", "namess", "idCard"), Arrays.<Object>asList(userId, name, number));
	}
}
