/*
 * Modal wait dialog built in code. createDialog stacks a spinner above the message, hides the
 * title and turns off dismissal by touching outside. The caller then shows it, and stop dismisses
 * it.
 */
package com.privinia.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 带文字的等待框: createDialog创建, show显示, stop关闭
 */
public class CustomProgressDialog extends Dialog {

	/**
	 * Private, so instances come only from createDialog with their content set.
	 */
	private CustomProgressDialog(Context context) {
		super(context);
	}

	public static CustomProgressDialog createDialog(Context context, String msg) {
		CustomProgressDialog dialog = new CustomProgressDialog(context);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.CENTER);
		content.setPadding(40, 40, 40, 40);
		content.addView(new ProgressBar(context));
		TextView tvMsg = new TextView(context);
		tvMsg.setText(msg);
		content.addView(tvMsg);
		// Must come before setContentView, or the framework throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(content);
		// The back key can still cancel the dialog, because only touch-outside cancel is turned
		// off.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	public void stop() {
		dismiss();
	}
}
