/*
 * Shows one system message. onCreate calls initView first, because initData writes into the views
 * it finds. initData reads the "content" and "pushTime" extras and shows the time through
 * DateUtils.getTimestampString. The back image only finishes the activity.
 */
package com.privinia.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.huanxin.utils.DateUtils;
import com.privinia.R;

import java.util.Date;

public class DetailedSysMessageActivity extends Activity {
	private ImageView iv_detailed_sys_msg_back;
	private TextView detailed_sys_msg_tv;
	private TextView detailed_sys_msg_time;
	/**
	 * Both values are overwritten in initData.
	 */
	private String content="";
	private Long pushTime=0l;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detailed_sysmsg);
		initView();
		initData();
	}
	/**
	 * 初始化数据
	 */
	private void initData() {
		content = getIntent().getStringExtra("content");
		// A missing pushTime gives 0 ms, so the Date passed to the formatter is the epoch.
		pushTime = getIntent().getLongExtra("pushTime", 0l);
		detailed_sys_msg_tv.setText(content);
		detailed_sys_msg_time.setText(DateUtils.getTimestampString(new Date(pushTime)));
	}
	/**
	 * 初始化界面
	 */
	private void initView(){
		iv_detailed_sys_msg_back = (ImageView) findViewById(R.id.iv_detailed_sys_msg_back);
		detailed_sys_msg_tv = (TextView) findViewById(R.id.detailed_sys_msg_tv);
		detailed_sys_msg_time = (TextView) findViewById(R.id.detailed_sys_msg_time);
		iv_detailed_sys_msg_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();

			}
		});
	}
}
