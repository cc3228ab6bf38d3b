/*
 * Holds server base addresses copied from NetworkAddress at class load.
 */
package com.easemob;

import com.privinia.tool.NetworkAddress;

public class HttpIp {

	public static String ip =NetworkAddress.IP2;
	public static String imgip=NetworkAddress.ADDRESS_FILE_;
}
