/*
 * Shows short toasts with custom views. e uses the warning layout centered, while iu and id use
 * the black layout placed below center or near the bottom. The three error methods fetch a fixed
 * string resource through the app-wide context from Zubu and show it with iu.
 */
package com.privinia.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.privinia.R;
import com.privinia.Zubu;

public class T {
	/**
	 * it is for Toast for warning alert
	 * 
	 * @param context
	 * @param message
	 */
	public static void e(Context context, String message) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.custom_warntoast, null);
		TextView text = (TextView) view.findViewById(R.id.toast_message);
		text.setText(message);
		Toast toast = new Toast(context);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setView(view);
		toast.show();
	}

	public static void iu(Context context, String message) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.custom_blacktoast, null);
		TextView text = (TextView) view.findViewById(R.id.tv_toast);
		text.setText(message);
		Toast toast = new Toast(context);
		toast.setDuration(Toast.LENGTH_SHORT);
		// With CENTER gravity a positive y offset moves the toast down, here 300 pixels below
		// center.
		toast.setGravity(Gravity.CENTER, 0, 300);
		toast.setView(view);
		toast.show();
	}

	public static void id(Context context, String message) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.custom_blacktoast, null);
		TextView text = (TextView) view.findViewById(R.id.tv_toast);
		text.setText(message);
		Toast toast = new Toast(context);
		toast.setDuration(Toast.LENGTH_SHORT);
		// With BOTTOM gravity the y offset lifts the toast 100 pixels above the bottom edge.
		toast.setGravity(Gravity.BOTTOM, 0, 100);
		toast.setView(view);
		toast.show();
	}

	/**
	 * Uses the app context rather than one from the caller, so no Activity is needed. The three
	 * error methods differ only in the string id.
	 */
	public static void netError() {
		String neterror = StringUtils.getResourceString(Zubu.getContext(),
				R.string.neterror);
		iu(Zubu.getContext(), neterror);
	}

	public static void itemError() {
		String neterror = StringUtils.getResourceString(Zubu.getContext(),
				R.string.itemnessary);
		iu(Zubu.getContext(), neterror);
	}

	public static void serevrError() {
		String neterror = StringUtils.getResourceString(Zubu.getContext(),
				R.string.servererror);
		iu(Zubu.getContext(), neterror);
	}
}
