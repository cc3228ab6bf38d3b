/*
 * Account security menu: back closes the screen, and each of the other three buttons opens its own
 * activity (AlterLoginPassword, PayPasswordManage or PasswordSafetyManage).
 */
package com.privinia.app.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.privinia.R;
import com.privinia.ZubuActivityBase;

public class UserSafety extends ZubuActivityBase implements View.OnClickListener{
	Button back,alter_login_password,alter_pay_password,user_safety_manage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_safety);
		back=(Button) findViewById(R.id.back);
		alter_login_password=(Button) findViewById(R.id.alter_login_password);
		alter_pay_password=(Button) findViewById(R.id.alter_pay_password);
		user_safety_manage=(Button) findViewById(R.id.user_safety_manage);
		back.setOnClickListener(this);
		alter_login_password.setOnClickListener(this);
		alter_pay_password.setOnClickListener(this);
		user_safety_manage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent=null;
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.alter_login_password:
			intent=new Intent(UserSafety.this, AlterLoginPassword.class);
			break;
		case R.id.alter_pay_password:
			intent=new Intent(UserSafety.this, PayPasswordManage.class);
			break;
		case R.id.user_safety_manage:
			intent=new Intent(UserSafety.this, PasswordSafetyManage.class);
			break;
		}
		// intent stays null for back and for any unlisted view id, so nothing is started in those
		// cases.
		if(intent!=null){
			startActivity(intent);
		}
	}

}
