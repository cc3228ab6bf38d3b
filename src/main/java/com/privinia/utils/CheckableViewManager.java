/*
 * add registers a view and sets its click listener, replacing any earlier one. A click checks that
 * view, unchecks every other registered view, then passes the checked views and mode 0 to the
 * listener. getCheckedViews builds a new list on each call, so callers may keep it.
 */
package com.privinia.utils;

import android.view.View;
import android.widget.Checkable;

import java.util.ArrayList;

/**
 * 一组可选中的 View 单选：点击其中一个时选中它，其余取消
 */
public class CheckableViewManager<T extends View & Checkable> {

	private final ArrayList<T> mViews = new ArrayList<T>();

	private OnChoicedListener<T> mListener;

	public interface OnChoicedListener<T> {
		/** @param checkables 选中的 View */
		void onChoiced(ArrayList<T> checkables, int currentMode);
	}

	public void add(T view) {
		mViews.add(view);
		view.setOnClickListener(v -> {
			for (T t : mViews) {
				t.setChecked(t == v);
			}
			if (mListener != null) {
				mListener.onChoiced(getCheckedViews(), 0);
			}
		});
	}

	public ArrayList<T> getCheckedViews() {
		ArrayList<T> checked = new ArrayList<T>();
		for (T t : mViews) {
			if (t.isChecked()) {
				checked.add(t);
			}
		}
		return checked;
	}

	public void setOnChoiceListener(OnChoicedListener<T> listener) {
		mListener = listener;
	}
}
