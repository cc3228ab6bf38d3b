/*
 * Sends free-text feedback from the user to the server. The confirm button rejects empty text;
 * otherwise MyThread posts the user id and text. The server code comes back through handler. On
 * success, handler shows a PayOkDialog sized from the display height, closes it after two seconds,
 * and shows a toast. Any other code shows NetworkAddress.msg.
 */
package com.privinia.app.user.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.privinia.R;
import com.privinia.UserData;
import com.privinia.ZubuActivityBase;
import com.privinia.app.auction.PayOkDialog;
import com.privinia.tool.NetworkAddress;

import java.util.ArrayList;
import java.util.List;

public class ReturnOpinion extends ZubuActivityBase implements View.OnClickListener {
	Button back;
	Button return_confirm;
	EditText return_text;
	/**
	 * Used only to read the display height that is passed to PayOkDialog.
	 */
	WindowManager manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.return_opinion);

		manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);

		return_confirm = (Button) findViewById(R.id.return_confirm);
		return_confirm.setOnClickListener(this);

		return_text = (EditText) findViewById(R.id.return_text);

	}

	// 接收文本框内容
	String get_return_text;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.return_confirm:

			get_return_text = return_text.getText().toString();
			// Only an exactly empty string is rejected; text made only of spaces is sent.
			if ("".equals(get_return_text)) { // 内容不能为空
				Toast.makeText(this, "内容不能为空!", Toast.LENGTH_SHORT).show();
			} else {
				new MyThread().start();

			}
			break;

		default:
			break;

		}
	}

	/**
	 * Has no separate network-error branch. MyThread passes every response straight to getValue,
	 * so any non-success code falls into the default toast.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 12345: 
				PayOkDialog payOkDialog = new PayOkDialog(ReturnOpinion.this,
						manager.getDefaultDisplay().getHeight(),
						"感谢您对小布的意见和建议，我们尽快核实采纳，谢谢您的建议。");
				// Runs 2000 ms with ticks every 1000 ms; onTick does nothing, and onFinish closes
				// the dialog about two seconds after timer.start.
				CountDownTimer timer = new CountDownTimer(2000, 1000) {

					@Override
					public void onTick(long millisUntilFinished) {

					}

					@Override
					public void onFinish() {

						payOkDialog.dismiss(); // 关闭单出的dialog
					}
				};
				payOkDialog.show();
				timer.start();
				Toast.makeText(ReturnOpinion.this, "你的意见提交成功!",
						2).show();

				break;
			default:
				Toast.makeText(ReturnOpinion.this, NetworkAddress.msg,
						2).show();
				break;
			}
			return true;
		}
	});

	class MyThread extends Thread {
		public void run() {
			NetworkAddress address = new NetworkAddress();
			List<String> key = new ArrayList<String>();
			List<Object> value = new ArrayList<Object>();
			key.add("userId");
			value.add(new UserData(ReturnOpinion.this).getUserId());
			key.add("content");
			// The feedback is sent exactly as typed, without URL encoding.
			value.add(get_return_text);
			String msg = address.request(
					NetworkAddress.ADDRESS_USER_opinion, key, value);

			NetworkAddress.getValue(msg, handler);
		};
	}

}
