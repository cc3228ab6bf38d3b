// Stand-in for the EaseMob (环信) SDK 2.x com.easemob.exceptions.EaseMobException, carrying the error code the app compares.
package com.easemob.exceptions;

public class EaseMobException extends Exception {
	private final int errorCode;

	public EaseMobException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
