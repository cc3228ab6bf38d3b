/*
 * Static alias returning what Md5Utils.getMD5Str returns for the same string.
 */
package com.privinia.tool;

import com.privinia.utils.Md5Utils;

public class Md5 {

	/** 同 Md5Utils.getMD5Str */
	public static String MD5(String str) {
		return Md5Utils.getMD5Str(str);
	}
}
