/*
 * Version data from the server: VersionController in the same package fills the package-private
 * fields, and other code reads them through the getters.
 */
package com.privinia.utils.version;

/**
 * 服务器上的版本信息
 */
public class Version {

	int versionNumber;
	String versionName;
	String message;
	String downloadAddress;

	public int getVersionNumber() {
		return versionNumber;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getMessage() {
		return message;
	}

	public String getDownloadAddress() {
		return downloadAddress;
	}
}
