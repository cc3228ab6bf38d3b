/*
 * Host side of OnBackKeyClickedListener: one setter through which a component registers its
 * back-key handler.
 */
package com.privinia.interfaces;

/**
 * 可设置返回键监听的宿主(传null清除)
 */
public interface SetableBackKeyPressedListener {
	void setOnBackKeyPressedListener(OnBackKeyClickedListener listener);
}
