/*
 * Callback pair telling a listener to show or hide an operation bar when the screen switches to or
 * from full screen.
 */
package com.privinia.interfaces;

/**
 * 全屏切换时显示/隐藏操作栏
 */
public interface FullScreenTranslateCallBack {
	void showOprationBar();

	void hidenOprationBar();
}
