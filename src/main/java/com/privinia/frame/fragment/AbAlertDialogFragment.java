/*
 * DialogFragment that builds a plain AlertDialog from the title, message and optional custom view
 * given to newInstance. The factory stores them in fields that onCreateDialog reads when the
 * dialog is created. OK and Cancel buttons are added only when a listener is given.
 */
package com.privinia.frame.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;

/**
 * 提示框：标题、内容或自定义 View；有监听时带确定、取消按钮
 */
public class AbAlertDialogFragment extends DialogFragment {

	private String mTitle;
	private String mMessage;
	private View mView;
	private AbDialogOnClickListener mListener;

	public interface AbDialogOnClickListener {
		void onPositiveClick();

		void onNegativeClick();
	}

	public static AbAlertDialogFragment newInstance(String title, String message, View view,
			AbDialogOnClickListener listener) {
		AbAlertDialogFragment fragment = new AbAlertDialogFragment();
		fragment.mTitle = title;
		fragment.mMessage = message;
		fragment.mView = view;
		fragment.mListener = listener;
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Null title, message or view are handed to the builder as they are.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(mTitle).setMessage(mMessage)
				.setView(mView);
		if (mListener != null) {
			// Each button calls the matching listener method, and AlertDialog dismisses the dialog
			// after a button click.
			builder.setPositiveButton(android.R.string.ok, (dialog, which) -> mListener.onPositiveClick());
			builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> mListener.onNegativeClick());
		}
		return builder.create();
	}
}
