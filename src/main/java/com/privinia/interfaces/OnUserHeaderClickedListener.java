/*
 * Callback that receives the User whose avatar was tapped.
 */
package com.privinia.interfaces;

import com.privinia.entities.User;

/**
 * 用户头像点击监听
 */
public interface OnUserHeaderClickedListener {
	void onUserHeadClicked(User user);
}
