/*
 * Reuses the certificate form with jobType 1 and its own title, keeping the default hints.
 */
package com.privinia.app.certificate;

/**
 * 驾驶员从业资格证认证(资质认证 jobType 1)
 */
public class Activity_Car_Professions extends Activity_Car_Certificate {
	{
		jobType = "1";
		title = "从业资格证认证";
	}
}
