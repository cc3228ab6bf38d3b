/*
 * Shows AbAlertDialogFragment on an Activity's fragment manager under one fixed tag and dismisses
 * the dialog found under that tag. Every method casts a Context to Activity, so it needs an
 * Activity context, not an application one.
 */
package com.privinia.frame.util;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.view.View;

import com.privinia.frame.fragment.AbAlertDialogFragment;

/**
 * 在界面上显示、移除提示框
 */
public class AbDialogUtil {

	/**
	 * One shared tag lets removeDialog find a dialog from either show method.
	 */
	private static final String TAG = "AbAlertDialogFragment";

	public static AbAlertDialogFragment showAlertDialog(Context context, String title, String message,
			AbAlertDialogFragment.AbDialogOnClickListener listener) {
		return show((Activity) context, AbAlertDialogFragment.newInstance(title, message, null, listener));
	}

	/** 显示自定义 View（view 须由界面的 Context 创建） */
	public static AbAlertDialogFragment showAlertDialog(String title, View view) {
		// The Activity is taken from the view's own context, so a view created with a non-Activity
		// context fails the cast.
		return show((Activity) view.getContext(), AbAlertDialogFragment.newInstance(title, null, view, null));
	}

	private static AbAlertDialogFragment show(Activity activity, AbAlertDialogFragment fragment) {
		fragment.show(activity.getFragmentManager(), TAG);
		return fragment;
	}

	public static void removeDialog(Context context) {
		DialogFragment fragment = (DialogFragment) ((Activity) context).getFragmentManager().findFragmentByTag(TAG);
		// Nothing happens when no dialog with the tag is attached.
		if (fragment != null) {
			fragment.dismiss();
		}
	}
}
