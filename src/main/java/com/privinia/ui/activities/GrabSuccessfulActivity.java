/*
 * Result screen shown after a grab attempt. An integer extra picks the status text. One button
 * opens the current user's received-task list, and the other returns to the home activity. The
 * back key follows the same path as the home button.
 */
package com.privinia.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.privinia.R;
import com.privinia.app.ZubuApp;
import com.privinia.app.home.ZubuActivity;

public class GrabSuccessfulActivity extends BaseActivity implements
		View.OnClickListener {
	private Button btnViewTask;
	private Button btnToReturnHomePage;
	/**
	 * Read from the intent extras; 0 selects the first status text and any other value selects the
	 * second.
	 */
	private int alreadygrab;
	private TextView taskstate_TV;

	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		setContentView(R.layout.view_activity_received_task);
		// getExtras must not be null, since getInt is called on it directly; a missing key yields
		// 0.
		Bundle b = getIntent().getExtras();
		alreadygrab = b.getInt("alreadygrab");
		initViews();
		initListener();
	}

	@Override
	protected void initViews() {
		taskstate_TV = (TextView) findViewById(R.id.taskstate_TV);
		btnViewTask = (Button) findViewById(R.id.btn_view_activity_received_task_view_task);
		btnToReturnHomePage = (Button) findViewById(R.id.btn_view_activity_received_task_return_to_home_page);
		if (alreadygrab == 0) {
			taskstate_TV.setText("任务已经接收");
		} else {
			taskstate_TV.setText("任务已经取消");
		}

	}

	@Override
	protected void initSetting() {

	}

	@Override
	protected void initListener() {
		btnToReturnHomePage.setOnClickListener(this);
		btnViewTask.setOnClickListener(this);
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_view_activity_received_task_view_task:
			onViewReceivedTaskClicked();
			break;
		case R.id.btn_view_activity_received_task_return_to_home_page:
			onReturnHomeClicked();
			break;
		default:
			break;
		}
	}

	/**
	 * Passes the current user's id so the list screen knows whose received tasks to load, then
	 * finishes so back does not return here.
	 */
	private void onViewReceivedTaskClicked() {
		Intent mIntentReceived = new Intent(this,
				ReceivedTaskWithMeActivity.class);
		mIntentReceived.putExtra(
				"to.friends.received.or.published.activity.user.id.key",
				ZubuApp.getUser_2().getUserId());

		startActivity(mIntentReceived);
		finish();
	}

	private void onReturnHomeClicked() {
		Intent mIntent = new Intent(this, ZubuActivity.class);
		// Together with SINGLE_TOP, these flags ask the system to drop the activities above an
		// existing ZubuActivity and reuse it rather than stack a new copy.
		mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		mIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		startActivity(mIntent);
		finish();
	}

	@Override
	public void onBackPressed() {
		onReturnHomeClicked();
	}

}
