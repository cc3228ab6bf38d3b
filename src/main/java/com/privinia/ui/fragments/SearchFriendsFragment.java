/*
 * Runs a search screen whose single action button acts as cancel or confirm. afterTextChanged sets
 * its label to confirm when the input holds non-blank text and to cancel otherwise. onClick then
 * closes the screen or searches by comparing that label with the cancel string. While shown, the
 * fragment is the activity's back-key listener. Closing it by the button or the back key calls
 * ConversationTopBarAnimaUtils.sendShowBroadcast and clears that listener. executeDone brings up
 * the soft keyboard.
 */
package com.privinia.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.privinia.R;
import com.privinia.interfaces.OnBackKeyClickedListener;
import com.privinia.interfaces.SetableBackKeyPressedListener;
import com.privinia.ui.customviews.RectStrokeTextView;
import com.privinia.utils.ConversationTopBarAnimaUtils;
import com.privinia.utils.ShowToast;

public class SearchFriendsFragment extends BaseFragment implements View.OnClickListener, OnBackKeyClickedListener, TextWatcher {

	private View rootViews;
	private TextView tvOpration;
	private EditText editInput;

	@Override
	protected void restoreInstance(Bundle savedInstanceState) {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	@Override
	@NonNull
	protected View initView(ViewGroup container) {
		rootViews = getLayoutInflater().inflate(R.layout.fragment_search_friends, container, false);
		tvOpration = (TextView) rootViews.findViewById(R.id.tv_fragment_search_friends_opration);
		editInput = (EditText) rootViews.findViewById(R.id.et_fragment_search_friends_search_input);
		return rootViews;
	}

	@Override
	protected void initListener(boolean hasRestoreInstance) {
		tvOpration.setOnClickListener(this);
		// Only activities that implement SetableBackKeyPressedListener send back presses here.
		if (activity instanceof SetableBackKeyPressedListener)
			((SetableBackKeyPressedListener) activity).setOnBackKeyPressedListener(this);
		editInput.addTextChangedListener(this);
	}

	@Override
	protected void initData(boolean hasRestoreInstance) {
	}

	private View createViewWithLable(String lable) {
		TextView tv = new RectStrokeTextView(activity);
		tv.setPadding(10, 5, 10, 5);
		tv.setText(lable);
		return tv;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_fragment_search_friends_opration:
			// The mode comes only from the label that afterTextChanged sets; typing nothing but
			// spaces, for example, keeps cancel, so a tap closes the screen.
			if (getString(R.string.cancel).equals(tvOpration.getText().toString())) {
				onBackPressed();
			} else {
				search();
			}

			break;

		default:
			break;
		}
	}

	/**
	 * 执行搜索
	 */
	private void search() {
		ShowToast.showLong(activity, "search");
	}

	private void showInputMethod() {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput switches the keyboard between shown and hidden, so it depends on the
		// keyboard being closed when called.
		imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
	}

	@Override
	public boolean onBackPressed() {
		ConversationTopBarAnimaUtils.sendShowBroadcast(activity);
		if (activity instanceof SetableBackKeyPressedListener)
			((SetableBackKeyPressedListener) activity).setOnBackKeyPressedListener(null);
		return true;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Trimming makes input of only whitespace count as empty.
		if (s.toString().trim().length() > 0) {
			tvOpration.setText(R.string.confirm);
		} else {
			tvOpration.setText(R.string.cancel);
		}

	}

	@Override
	protected void executeDone(boolean hasSavedInstance) {
		showInputMethod();
	}

}
