/*
 * Shows one block of rule or introduction text under the title bar; the "title" intent extra sets
 * both the title and which text appears.
 */
package com.privinia.ui.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.privinia.R;

/**
 * 规则、介绍等说明页,标题由"title"传入
 */
public class MyActivityPaokeXieyi extends TitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paoke_xieyi);
		initData();
	}

	@Override
	protected void initData() {
		String title = getIntent().getStringExtra("title");
		setTitle(title);
		// The title picks the text: "提现规则" gives xieyi_tixian, "积分规则" gives xieyi_jifen, and
		// anything else, including a missing extra, gives xieyi_gongsi.
		int text = "提现规则".equals(title) ? R.string.xieyi_tixian
				: "积分规则".equals(title) ? R.string.xieyi_jifen : R.string.xieyi_gongsi;
		((TextView) findViewById(R.id.tv_activity_paoke_xieyi)).setText(text);
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void initSetting() {
	}
}
