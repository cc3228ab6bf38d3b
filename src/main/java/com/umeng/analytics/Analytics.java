/*
 * Static wrappers that forward activity lifecycle, page and custom events to the Umeng
 * MobclickAgent SDK.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.HashMap;

public class Analytics {
	public static void zusendUMC(Context cx){
		MobclickAgent.updateOnlineConfig(cx);
	}

	
	public static void zuActivityResume(Context cx){
		MobclickAgent.onResume(cx);
	}
	
	public static void zuActivityPause(Context cx){
		MobclickAgent.onPause(cx);
	}
	
	/**
	 * Page time is measured between onPageStart and onPageEnd with the same name, so the pause
	 * call must pass the same FName.
	 */
	public static void zuFragmentResume(String FName){
		MobclickAgent.onPageStart(FName);
	}
	
	public static void zuFragmentPause(String FName){
		MobclickAgent.onPageEnd(FName);
	}

	public static void All(){
	}
	
	public static void zbDownloadCount(Context cx){
		MobclickAgent.onEvent(cx, "download");
	}
	/**
	 * The map's key-value pairs are sent as attributes of the update event.
	 */
	public static void zbUpdateCount(Context cx, HashMap<String, String> map){
		MobclickAgent.onEvent(cx, "update", map);
	}
	public static void zbLoginCount(String str){
		MobclickAgent.onProfileSignIn(str);
	}
	public static void zbRegister(Context cx, HashMap<String, String> map){
		MobclickAgent.onEvent(cx, "register", map);
	}
	/**
	 * Sets how long, in milliseconds, the app may stay in the background before a return counts as
	 * a new session.
	 */
	public static void zbTimeIntervalCount(long i){
		MobclickAgent.setSessionContinueMillis(i);
	}
	public static void zbExitCount(){
		
	}
	/**
	 * Call before the process is killed so the SDK can save pending data.
	 */
	public static void zbQuitCount(Context cx){
		MobclickAgent.onKillProcess(cx);
	}
	public static void zbOnClickCount(){
	}
}
