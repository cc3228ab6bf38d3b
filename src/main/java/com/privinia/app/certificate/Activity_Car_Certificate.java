/*
 * Collects a certificate name and number, checks that both are filled, and submits them with the
 * user id on a background thread through submit. The response goes to NetworkAddress.getValue
 * together with the handler. The handler treats CODE_100 as success, toasting and closing the
 * screen, and otherwise toasts NetworkAddress.msg. Subclasses change jobType, title and the two
 * hints in instance initializers, which run after these field initializers and before onCreate
 * reads them, or they override submit.
 */
package com.privinia.app.certificate;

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
 * 车辆证件认证: 提交证件名称和证件号码,等待审核(资质认证 jobType 2)
 */
public class Activity_Car_Certificate extends ZubuActivityBase implements View.OnClickListener {

	/** 资质认证类别: 1 从业资格证, 2 车辆证件, 3 学历 */
	protected String jobType = "2";
	protected String title = "车辆证件认证", hintName = "证件名称", hintNumber = "证件号码";
	protected EditText name, number;

	/**
	 * Created on the main thread, so its callback runs there and may touch views.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == NetworkAddress.CODE_100) {
				Toast.makeText(Activity_Car_Certificate.this, "提交成功,请等待审核", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(Activity_Car_Certificate.this, NetworkAddress.msg, Toast.LENGTH_SHORT).show();
			}
			return true;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zubu_form);
		((TextView) findViewById(R.id.form_title)).setText(title);
		name = (EditText) findViewById(R.id.form_text1);
		number = (EditText) findViewById(R.id.form_text2);
		name.setHint(hintName);
		number.setHint(hintNumber);
		findViewById(R.id.form_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Either field being empty after trimming blocks the request, so a value of only spaces
		// counts as empty.
		final String n = name.getText().toString().trim(), no = number.getText().toString().trim();
		if (n.length() == 0 || no.length() == 0) {
			Toast.makeText(this, "请填写" + hintName + "和" + hintNumber, Toast.LENGTH_SHORT).show();
			return;
		}
		// The blocking request runs off the main thread, and the final copies n and no are
		// captured for it.
		new Thread() {
			public void run() {
				NetworkAddress.getValue(submit(new UserData(Activity_Car_Certificate.this).getUserId(), n, no), handler);
			}
		}.start();
	}

	/** 写入资质认证 */
	protected String submit(String userId, String name, String number) {
		// Keys and values are parallel lists, so the i-th key is sent with the i-th value.
		return new NetworkAddress().request(NetworkAddress.ADDRESS_USER_ATTESTATION_WRITE,
				Arrays.asList("userId", "jobType", "typeName", "number"),
				Arrays.<Object>asList(userId, jobType, name, number));
	}
}
