/*
 * Dialog built entirely in code: a vertical layout holding a rules label, a do-not-show-again
 * checkbox, and close and publish buttons. The views are created once in the constructor, and
 * callers attach behaviour through the three setters. No button dismisses the dialog by itself, so
 * the close and publish listeners must do that.
 */
package com.privinia.tool.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 抢单、发布前的任务规则提示：不再提示、关闭、发布
 */
public class Dialog3Task extends Dialog {

	private final CheckBox mCheckBox;
	private final Button mClose;
	private final Button mPublish;

	public Dialog3Task(Context context) {
		super(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView rules = new TextView(context);
		rules.setText("任务规则");
		layout.addView(rules);
		mCheckBox = new CheckBox(context);
		mCheckBox.setText("不再提示");
		layout.addView(mCheckBox);
		mClose = new Button(context);
		mClose.setText("关闭");
		layout.addView(mClose);
		mPublish = new Button(context);
		mPublish.setText("发布");
		layout.addView(mPublish);
		setContentView(layout);
	}

	public void setOnCheckBoxListener(CompoundButton.OnCheckedChangeListener listener) {
		mCheckBox.setOnCheckedChangeListener(listener);
	}

	public void setOnCloseListener(View.OnClickListener listener) {
		mClose.setOnClickListener(listener);
	}

	public void setOnPublishListener(View.OnClickListener listener) {
		mPublish.setOnClickListener(listener);
	}
}
