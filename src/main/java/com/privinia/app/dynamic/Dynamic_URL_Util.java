/*
 * Collects the fixed request URLs of the dynamic feature as constants, each made of
 * NetworkAddress.IP2 plus a server path.
 */
package com.privinia.app.dynamic;

import com.privinia.tool.NetworkAddress;

public final class Dynamic_URL_Util {

	/**
	 * http交互的默认路径
	 *
	 */
	public static final class URLS {
		public static final String IPS = "http://203.0.113.10:8080";
		public static final String DANAMIC_PUB = NetworkAddress.IP2+"/Zubu/dynamic/add.do?";
		/**
		 * Ends in "DATA=" so the caller appends the query JSON right after it.
		 */
		public static final String DYNAMIC_LIST = NetworkAddress.IP2+"/Zubu/dynamic/getDynamic.do?DATA=";
		public static final String DYNAMIC_LIKES = NetworkAddress.IP2+"/Zubu/dynamic/praise.do?";
		public static final String DYNAMIC_TRASMIT = NetworkAddress.IP2+"/Zubu/dynamic/forward.do?";//转发
		
		
	}

}
