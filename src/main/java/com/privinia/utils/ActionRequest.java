package com.privinia.utils;

/**
 * it is contains of request codes whith startActivityForResult methond request
 * 
 * 
 */
public class ActionRequest {
	/**
	 * Keep each code distinct so onActivityResult can tell which request returned.
	 */
	public static final int REQUESTCODEADDRESS = 2;
	public static final int REQUESTCODEG = 3;
	public static final int REQUESTCODEFOLDERIMG = 4;
	public static final int REQUESTCODEPHOTO = 5;
	public static final int REQUESTOTHER = 6;
}
