/*
 * TextView subclass for auction countdown text that adds no behaviour and inflates from XML
 * attributes.
 */
package com.privinia.app.auction;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 拍卖倒计时文字
 */
public class CountDownTextView extends TextView {

	public CountDownTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
