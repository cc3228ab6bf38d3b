package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.view.View;

/**
 * 聊天相关界面的基类
 */
public class BaseActivity extends Activity {

	/**
	 * 返回（布局中标题栏返回键的onClick）
	 */
	public void back(View view) {
		finish();
	}
}
