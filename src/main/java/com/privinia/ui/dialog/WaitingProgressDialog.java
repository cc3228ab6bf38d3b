/*
 * Shows a translucent, non-cancelable modal holding a CircleProgress while work runs.
 * onCreateDialog builds the window and wires the progress view. A long press on that view forces
 * the dialog closed. dismiss also stops the view's animation so it does not keep running after the
 * window closes.
 */
package com.privinia.ui.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;

import com.umeng.socialize.utils.Log;
import com.privinia.R;
import com.privinia.ui.customviews.CircleProgress;

public class WaitingProgressDialog extends DialogFragment{
	
	public final static String STATE_KEY = "current_is_showing";
	
	public final static String TAG = "[WaitingProgressDialog.class]";
	
	private CircleProgress mCircleProgress;

	public final static WaitingProgressDialog newInstance(){
		return new WaitingProgressDialog();
	}
	
	private Dialog dialog;
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		dialog = createDialog(savedInstanceState);
		
		return dialog;
	}

	private Dialog createDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity(), R.style.Translucent_NoTitle);
		dialog.setContentView(R.layout.view_waiting_dialog);
		// Set on the fragment, this blocks back-press and outside-touch dismissal, leaving only
		// the long press or a dismiss() call.
		setCancelable(false);
		mCircleProgress = (CircleProgress)dialog.findViewById(R.id.cp_view_waiting_dialog);
		mCircleProgress.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			
			@Override
			public void onLayoutChange(View v, int left, int top, int right,
					int bottom, int oldLeft, int oldTop, int oldRight,
					int oldBottom) {
				// Re-applied after every layout pass, since the view's size may change after the
				// radius was last set.
				mCircleProgress.setRadius(0.6f);
			}
		});
		mCircleProgress.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View view) {
				WaitingProgressDialog.this.dismiss();
				Log.e(TAG, "强制消除等待框!");
				// Returning false leaves the long click unconsumed.
				return false;
			}
		});
		
		return dialog;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(STATE_KEY, !isHidden());
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// mCircleProgress is still null if dismiss runs before onCreateDialog has built the view.
		if (mCircleProgress != null){
			mCircleProgress.stopAnim();
		}
	}
	
	
	
}
