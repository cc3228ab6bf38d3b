/*
 * Reuses the other-user profile screen for the logged-in user. It puts the user's own id into the
 * "userIdcha" extra, then hides the follow and chat views. It fills the pager with four
 * certification fragments. It routes two clicks to own-profile editing and the fans list, and
 * passes every other click to the parent.
 */
package com.privinia.app.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.privinia.R;
import com.privinia.UserData;
import com.privinia.app.data.fans_edits.Activity_Dynamic_Basics_Edit;
import com.privinia.app.data.fans_edits.Activity_Dynamic_Fans;
import com.privinia.app.user.fragment.AttestationFour;
import com.privinia.app.user.fragment.AttestationOne;
import com.privinia.app.user.fragment.AttestationThree;
import com.privinia.app.user.fragment.AttestationTwo;

/**
 * 我的资料:同其他用户的资料界面(ActivityUserMessage),显示自己;认证页可去认证,右上角进入可编辑的基本资料
 */
public class UserInfoActivity extends ActivityUserMessage implements AttestationTwo.Data {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before super.onCreate so the extra is already in place when the parent starts.
		getIntent().putExtra("userIdcha", new UserData(this).getUserId());
		super.onCreate(savedInstanceState);
		attention.setVisibility(View.GONE);
		chat.setVisibility(View.GONE);
	}

	@Override
	public void addFragment() {
		// Insertion order sets the page order, so AttestationThree is the first page.
		list.add(new AttestationThree());
		list.add(new AttestationTwo());
		list.add(new AttestationOne());
		list.add(new AttestationFour());
		pager.setOnPageChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.TextView12: // 自己的基本资料(可编辑)
			startActivity(new Intent(this, Activity_Dynamic_Basics_Edit.class));
			break;
		case R.id.user_fans_linear: // 自己的粉丝
			startActivity(new Intent(this, Activity_Dynamic_Fans.class));
			break;
		default:
			super.onClick(v);
		}
	}

	/** 从业资格认证的结果,已显示在认证页上 */
	@Override
	public void get(String message) {
	}
}
