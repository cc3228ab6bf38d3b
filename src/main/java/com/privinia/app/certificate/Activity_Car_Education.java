/*
 * Reuses the certificate form for schooling, with jobType 3 and school and certificate number
 * hints.
 */
package com.privinia.app.certificate;

/**
 * 学历认证: 学校和证书编号(资质认证 jobType 3)
 */
public class Activity_Car_Education extends Activity_Car_Certificate {
	{
		jobType = "3";
		title = "学历认证";
		hintName = "学校";
		hintNumber = "学历证书编号";
	}
}
