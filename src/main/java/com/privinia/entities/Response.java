/*
 * Fields start as false, null and 0 until a controller sets them.
 */
package com.privinia.entities;

/**
 * 控制器通过 Handler 传给界面的请求结果
 */
public class Response {

	public boolean isSuccessful;

	public Object obj;

	public int errorCode;

	/** 附加值（如页码） */
	public int addtinal;

	public String errerMsg;

	public String errorMsg;
}
