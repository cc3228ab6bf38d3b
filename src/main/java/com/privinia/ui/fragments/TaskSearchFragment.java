/*
 * Builds a search screen with a text field, a wrapping row of hot-label chips and one operation
 * button whose meaning depends on the input. initView inflates and finds the views, initListener
 * wires the click, back-key and text listeners, and initData fills the chips and seeds the field
 * with the first label. afterTextChanged switches the button text between confirm and cancel.
 * onClick reads that text back to choose between searching and going back, so the button label is
 * the state linking the two.
 */
package com.privinia.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.privinia.R;
import com.privinia.interfaces.OnBackKeyClickedListener;
import com.privinia.interfaces.SetableBackKeyPressedListener;
import com.privinia.ui.customviews.FlowLayout;
import com.privinia.ui.customviews.RectStrokeTextView;
import com.privinia.utils.HomeTopBarAnimaUtils;
import com.privinia.utils.ShowToast;
import com.privinia.utils.ViewUtils;

import java.util.ArrayList;

public class TaskSearchFragment extends BaseFragment implements OnClickListener, TextWatcher, OnBackKeyClickedListener {
	
	private View rootViews;
	private TextView tvOpration;
	private FlowLayout lables;
	private EditText editInput;
	
	
	@Override
	protected void executeDone(boolean hasSavedInstance) {
		// toggleSoftInput flips the keyboard's current state, so it opens the keyboard only if it
		// is hidden at this point.
		showInputMethod();
	}

	@Override
	protected void restoreInstance(Bundle savedInstanceState) {

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	
	}
	

	@NonNull
	@Override
	protected View initView(ViewGroup container) {
		rootViews =  getLayoutInflater().inflate(R.layout.fragment_search_task, container, false);
		tvOpration = (TextView) rootViews.findViewById(R.id.tv_fragment_search_friends_opration);
		lables = (FlowLayout) rootViews.findViewById(R.id.fl_fragment_search_friends_labels);
		editInput = (EditText) rootViews.findViewById(R.id.et_fragment_search_friends_search_input);
		return rootViews;
	}
	



	@Override
	protected void initListener(boolean hasRestoreInstance) {
		tvOpration.setOnClickListener(this);
		
		// Back presses are routed here only when the host activity supports it; onBackPressed
		// removes this registration again.
		if (activity instanceof SetableBackKeyPressedListener) {
			((SetableBackKeyPressedListener) activity).setOnBackKeyPressedListener(this);
		}
		
		editInput.addTextChangedListener(this);
	}

	@Override
	protected void initData(boolean hasRestoreInstance) {
		ArrayList<String> hotLables = new ArrayList<String>();
		hotLables.add("样");
		hotLables.add("范冰冰");
		hotLables.add("萌妹子");
		hotLables.add("段子");
		hotLables.add("平板电脑");
		hotLables.add("护美高手");
		hotLables.add("零基础素描");
		
		// One MarginLayoutParams instance is shared by every chip, with margins converted from dp
		// so spacing follows screen density.
		MarginLayoutParams lp = new MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT);
		lp.topMargin = ViewUtils.dp2Pix(10);
		lp.leftMargin = ViewUtils.dp2Pix(5);
		for (String str : hotLables) {
			View view = createViewWithLable(str);
			lables.addView(view, lp);
		}
		
		// Calling afterTextChanged directly sets the button label from the seeded text without
		// depending on the watcher's registration order; with one label seeded the button reads
		// confirm.
		if (hotLables.size() > 0) {
			editInput.setText(hotLables.get(0));
			// Places the cursor after the seeded text so typing continues from the end.
			editInput.setSelection(editInput.length());
			afterTextChanged(editInput.getEditableText());
		}
		
	}
	
	
	
	private View createViewWithLable(String lable) {
		TextView tv = new RectStrokeTextView(activity);
		tv.setTextColor(0xffacacac);
		// Padding here is in raw pixels, unlike the dp-converted margins in initData.
		tv.setPadding(10, 5, 10, 5);
		tv.setText(lable);
		return tv;
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_fragment_search_friends_opration:
			// Blank input shows cancel, so a click on it leaves the screen; any other label means
			// confirm and runs search.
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


	private void search() {
		ShowToast.showLong(activity, "search");
	}
	
	private void showInputMethod() {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	@Override
	public boolean onBackPressed() {
		// Plays the top bar animation and detaches from the activity so later back presses are no
		// longer sent here; returning true reports the key as consumed.
		HomeTopBarAnimaUtils.sendShowTopBarAnima(activity);
		if (activity instanceof SetableBackKeyPressedListener) {
			((SetableBackKeyPressedListener) activity).setOnBackKeyPressedListener(null);
		}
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
		// Trimming makes whitespace-only input count as empty, so "  " shows cancel.
		if (s.toString().trim().length() > 0) {
			tvOpration.setText(R.string.confirm);
		} else {
			tvOpration.setText(R.string.cancel);
		}
		
	}
}
