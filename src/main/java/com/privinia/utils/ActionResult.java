/*
 * Holds two int result codes, 1 for OK and 0 for NO, plus four string key constants.
 */
package com.privinia.utils;

/**
 * it is contains of result codes
 * 
 * 
 */
public class ActionResult {
	public static final int RESULTCODEOK = 1;
	public static final int RESULTCODENO = 0;
	public static final String BDDATA = "bddata";
	public static final String DATA = "data";
	public static final String USERID = "userId";
	public static final String POSITION = "position";
}
