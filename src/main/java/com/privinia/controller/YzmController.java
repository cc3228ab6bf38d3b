/*
 * Declares only a public log tag and a private context field, with no methods.
 */
package com.privinia.controller;

import android.content.Context;

public class YzmController {

	public static final String TAG = "YZM";
	private Context mcontext;

}
