/*
 * Offers a spinner with five fixed security questions, records the text of the chosen one, and on
 * Next opens UserRetrievePassword with the "code" extra set to REQUESCODE. Back simply finishes
 * the screen.
 */
package com.privinia.app.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.privinia.R;
import com.privinia.ZubuActivityBase;

/**
 * 找回登录密码
 */
public class IssueVerify extends ZubuActivityBase implements View.OnClickListener,
		AdapterView.OnItemSelectedListener {

	/**
	 * Sent as the "code" extra; ActivityWithdraw sends 0 under the same key to
	 * UserRetrievePassword.
	 */
	public static final int REQUESCODE = 1234;

	Button back, next;
	Spinner issue; // 问题选择
	EditText answer; // 答案

	String[] issueData = { "出生地点在哪儿?", "父亲叫什么名字?", "母亲叫什么名字?",
			"小时候最好的朋友叫什么名字?", "小时候的小名叫什么?" };
	String get_issue;
	String get_answer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.issue_verifycation);
		init();
		set();

	}

	/**
	 * 初始化布局
	 */
	private void init() {
		back = (Button) findViewById(R.id.back);
		next = (Button) findViewById(R.id.next);
		issue = (Spinner) findViewById(R.id.issue);
		answer = (EditText) findViewById(R.id.answer);
	}

	/**
	 * 设置监听器
	 */
	private void set() {
		back.setOnClickListener(this);
		next.setOnClickListener(this);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.text, issueData);
		issue.setAdapter(adapter);
		issue.setOnItemSelectedListener(this);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes issueData directly, because the adapter is built from that same array.
		get_issue = issueData[position];
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onClick(View view) {
		// Only Next creates an intent, so the REQUESCODE extra is added just for that path.
		Intent intent = null;
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.next:
			intent = new Intent(this, UserRetrievePassword.class);
			break;
		default:
			break;
		}
		if (intent != null) {
			intent.putExtra("code", REQUESCODE);
			startActivity(intent);
		}

	}

}
