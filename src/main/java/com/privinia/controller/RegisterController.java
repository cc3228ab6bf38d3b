/*
 * Declares only a log tag constant and no request logic.
 */
package com.privinia.controller;

public class RegisterController {
	public static final String TAG = "RegisterController";
}
