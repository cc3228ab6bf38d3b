/*
 * Lets the user pick three security questions from a fixed list of five and type an answer for
 * each, then sends them to the server. Each spinner listener stores a 1-based question id in a
 * field. On confirm, getData copies the answers, and MyThread reads the ids and answers from those
 * fields and posts them with the user id. The result reaches the UI as a message code through
 * handler, which shows a toast on the thread that created the activity.
 */
package com.privinia.app.user.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.privinia.R;
import com.privinia.UserData;
import com.privinia.ZubuActivityBase;
import com.privinia.tool.NetworkAddress;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class PasswordSafetyManage extends ZubuActivityBase implements View.OnClickListener{
	
	Button back ;
	TextView  confirm ;
	/**
	 * Question texts shown by all three spinners; a question's array position plus one is the id
	 * sent to the server.
	 */
	String [] issue = {"出生地点在哪儿?","父亲叫什么名字?","母亲叫什么名字?","小时候最好的朋友叫什么名字?","小时候的小名叫什么?"} ;
	Spinner issue_1, issue_2 , issue_3 ;
	EditText answer_1 , answer_2 ,answer_3 ;
	/**
	 * Written by the spinner listeners on the UI thread and read by MyThread; each stays 0 until
	 * its listener first fires.
	 */
	int get_issue_1 , get_issue_2 , get_issue_3 ;
	String get_answer_1 , get_answer_2 , get_answer_3 ;
	/**
	 * Built during construction, so it uses that thread's looper and worker results are shown
	 * there as toasts: 12345 shows the success text, 12352 the network error, and any other code
	 * shows the static NetworkAddress.msg.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 12345 :
				Toast.makeText(PasswordSafetyManage.this, "密码问题设置成功,请注意保管", Toast.LENGTH_SHORT).show();
				break ;
			case 12352 :
				Toast.makeText(PasswordSafetyManage.this, "网络异常,请检查你的网络", Toast.LENGTH_SHORT).show();
				break ;
			default:
				Toast.makeText(PasswordSafetyManage.this, NetworkAddress.msg, Toast.LENGTH_SHORT).show();
				break ;
			}
			return true;
		}
	}) ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password_safety_manage);
		// init must run before set, because set registers listeners and adapters on the views that
		// init looks up.
		init();
		set();
	}
	
	public void init() {
		back = (Button) findViewById(R.id.back);
		confirm = (TextView) findViewById(R.id.confirm);
		issue_1 = (Spinner) findViewById(R.id.issue_1);
		issue_2 = (Spinner) findViewById(R.id.issue_2);
		issue_3 = (Spinner) findViewById(R.id.issue_3);
		answer_1 = (EditText) findViewById(R.id.answer_1) ;
		answer_2 =(EditText) findViewById(R.id.answer_2);
		answer_3 = (EditText) findViewById(R.id.answer_3) ;
	}
	
	public void set()
	{
		back.setOnClickListener(this);
		confirm.setOnClickListener(this);
		// One adapter backs all three spinners, so each offers the same five questions in the same
		// order, each row drawn with R.layout.text.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.text, issue);
		issue_1.setAdapter(adapter);
		issue_2.setAdapter(adapter);
		issue_3.setAdapter(adapter);
		issue_1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Position is 0-based, so the first question is sent as id 1 and the fifth as id
				// 5.
				get_issue_1 = position+1 ;
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}

		}) ;
		issue_2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				get_issue_2 = position+1;
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}

		}) ;
		issue_3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				get_issue_3 = position+1;
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}

		}) ;
	}
	
	public void getData()
	{
		// Copies the text at click time, so the worker thread reads plain strings instead of
		// touching the views.
		get_answer_1 = answer_1.getText().toString() ;
		get_answer_2 = answer_2.getText().toString() ;
		get_answer_3 =answer_3.getText().toString() ;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back :
			finish() ;
			break;
		case R.id.confirm :
			//保存数据
			getData();
			System.out.println(get_issue_1) ;
			System.out.println(get_issue_2);
			System.out.println(get_issue_3) ;
			// Runs only if all three answers are non-empty; otherwise the click does nothing and
			// shows no message. Answers are not trimmed, so a single space passes.
			if(!get_answer_1.equals("")&&!get_answer_2.equals("")&&!get_answer_3.equals(""))
			{
				new MyThread().start();
			}
			break ;
			default:
				break ;
		}
	}
	
	class MyThread extends Thread
	{
		/**
		 * Builds parallel lists where key i names value i, so every key must be added together
		 * with its value.
		 */
		public void run() {
			NetworkAddress networkAddress = new NetworkAddress() ;
			List<String> key = new ArrayList<String>() ;
			List<Object>  value = new ArrayList<Object>() ;
			key.add("userId");
			value.add(new UserData(PasswordSafetyManage.this).getUserId()) ;
			String get_1 = "";
			String get_2  = "";
			String get_3 = "";
			try {
				// If encoding throws, this answer and any later ones keep their empty defaults and
				// are still sent.
				get_1 = URLEncoder.encode(get_answer_1) ;
				get_2 = URLEncoder.encode(get_answer_2) ;
				get_3 = URLEncoder.encode(get_answer_3) ;
			} catch (Exception e) {
				e.printStackTrace();
			}
			key.add("questionIdA");
			// Appending "" sends the int id as text, e.g. 3 becomes "3".
			value.add(get_issue_1+"") ;
			key.add("questionIdB");
			value.add(get_issue_2+"") ;
			key.add("questionIdC");
			value.add(get_issue_3+"") ;
			key.add("resultA");
			value.add(get_1);
			key.add("resultB");
			value.add(get_2);
			key.add("resultC");
			value.add(get_3) ;
			String msg = networkAddress.request(NetworkAddress.ADDRESS_USER_PASSWORD_MESSAGE,key,value);
			// An empty response is treated as a network failure and posts code 12352.
			if(msg.equals(""))
			{
				handler.sendEmptyMessage(12352);
			}
			NetworkAddress.getValue(msg, handler);
		};
	}
}
