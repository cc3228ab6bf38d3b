package com.easemob.chatuidemo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMContactManager;
import com.privinia.R;
import com.privinia.UserData;
import com.privinia.tool.NetworkAddress;

import java.util.Arrays;

/**
 * 添加好友:按用户ID关注对方(好友列表即关注的人),并加为环信好友
 */
public class AddContactActivity extends BaseActivity implements View.OnClickListener {

	private EditText userId;

	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == NetworkAddress.CODE_100) {
				Toast.makeText(AddContactActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(AddContactActivity.this, NetworkAddress.msg, Toast.LENGTH_SHORT).show();
			}
			return true;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zubu_form);
		((TextView) findViewById(R.id.form_title)).setText("添加好友");
		userId = (EditText) findViewById(R.id.form_text1);
		userId.setHint("对方的用户ID");
		findViewById(R.id.form_text2).setVisibility(View.GONE);
		findViewById(R.id.form_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		final String id = userId.getText().toString().trim();
		if (id.length() == 0) {
			Toast.makeText(this, "请输入用户ID", Toast.LENGTH_SHORT).show();
			return;
		}
		final String me = new UserData(this).getUserId();
		new Thread() {
			public void run() {
				String result = new NetworkAddress().request(NetworkAddress.ADDRESS_attention,
						Arrays.asList("userId", "fansId"), Arrays.<Object>asList(id, me));
				try {
					EMContactManager.getInstance().addContact("zubu_" + id, "userIdmg");
				} catch (Exception e) {
					// 对方尚无环信帐号:只关注
				}
				NetworkAddress.getValue(result, handler);
			}
		}.start();
	}
}
