/*
 * Logging wrapper that prefixes the tag with [ZubuLog.class] and sends both info and error text to
 * Log.e, each level switched by its own public flag.
 */
package com.privinia.app;

import com.privinia.utils.Log;

public class ZubuLog {
	private static final String TAG = "[ZubuLog.class]";
	public static boolean IS_INFO = true;
	public static boolean IS_ERR = true;
	
	public static void i(String cls , Object conters){
		if(ZubuLog.IS_INFO){
			try{
				Log.e(TAG + cls, conters);
			}catch(Exception e){
				Log.e(TAG + cls, "[打印异常出现问题]" + e);
			}
		}
	}
	public static void e(String cls , Object conters){
		if(ZubuLog.IS_ERR){
			try{
				Log.e(TAG + cls, conters);
			}catch(Exception e){
				Log.e(TAG + cls, "[打印异常出现问题]" + e);
			}
		}
	}
}
