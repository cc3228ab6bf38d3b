package com.easemob.applib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 好友列表的搜索输入框
 */
public class ClearEditText extends EditText {

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
