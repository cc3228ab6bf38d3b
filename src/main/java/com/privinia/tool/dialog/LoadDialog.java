/*
 * Dialog whose only content is a default indeterminate ProgressBar, built in code without a layout
 * file.
 */
package com.privinia.tool.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * 加载中
 */
public class LoadDialog extends Dialog {

	public LoadDialog(Context context) {
		super(context);
		setContentView(new ProgressBar(context));
	}
}
