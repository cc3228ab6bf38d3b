/*
 * Read-only certification result filled by Gson from JSON keys matching the three field names; a
 * missing key leaves its field null.
 */
package com.privinia.entities;

/**
 * 认证成功的数据（Gson解析）
 */
public class SuccessfulCertification {
	private String auth_cer_pic1, auth_realname, auth_cer_remark;

	public String getAuth_cer_pic1() {
		return auth_cer_pic1;
	}

	public String getAuth_realname() {
		return auth_realname;
	}

	public String getAuth_cer_remark() {
		return auth_cer_remark;
	}
}
