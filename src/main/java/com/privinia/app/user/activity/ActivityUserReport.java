/*
 * Lets the user report the user whose id UserData holds as ElseUserId. The form shows that id and
 * takes a reason, and submit posts userId, reportUserId and content on a worker thread.
 * NetworkAddress.getValue is given the handler, which shows a success toast and closes the screen
 * on CODE_100, or otherwise toasts NetworkAddress.msg.
 */
package com.privinia.app.user.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.privinia.R;
import com.privinia.UserData;
import com.privinia.ZubuActivityBase;
import com.privinia.tool.NetworkAddress;

import java.util.Arrays;

/**
 * 举报正在查看的用户(其他用户资料界面记下的 ElseUserId):填写举报理由后提交
 */
public class ActivityUserReport extends ZubuActivityBase implements View.OnClickListener {

	private EditText reason;

	/**
	 * Created while the activity is constructed on the main thread, so its callback runs there,
	 * where toasts and finish() can be called.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == NetworkAddress.CODE_100) {
				Toast.makeText(ActivityUserReport.this, "举报成功,我们会尽快处理", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(ActivityUserReport.this, NetworkAddress.msg, Toast.LENGTH_SHORT).show();
			}
			return true;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zubu_form);
		((TextView) findViewById(R.id.form_title)).setText("举报用户 ID:" + new UserData(this).getElseUserId());
		reason = (EditText) findViewById(R.id.form_text1);
		reason.setHint("举报理由");
		// The form needs only one text field, so the second is hidden.
		findViewById(R.id.form_text2).setVisibility(View.GONE);
		findViewById(R.id.form_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		final String content = reason.getText().toString().trim();
		// Because the text is trimmed first, a reason made only of spaces is rejected here and
		// never sent.
		if (content.length() == 0) {
			Toast.makeText(this, "请填写举报理由", Toast.LENGTH_SHORT).show();
			return;
		}
		final UserData data = new UserData(this);
		new Thread() {
			public void run() {
				NetworkAddress.getValue(new NetworkAddress().request(NetworkAddress.ADDRESS_USER_REPOR,
						Arrays.asList("userId", "reportUserId", "content"),
						Arrays.<Object>asList(data.getUserId(), data.getElseUserId(), content)), handler);
			}
		}.start();
	}
}
