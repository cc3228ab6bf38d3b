/*
 * Single callback for the back key that returns a boolean result to its caller.
 */
package com.privinia.interfaces;

/**
 * 返回键监听
 */
public interface OnBackKeyClickedListener {
	boolean onBackPressed();
}
