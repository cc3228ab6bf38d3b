/*
 * Turns the comment form into a forward by changing the title, endpoint and parameters. The text
 * is optional because required is cleared before onCreate and onClick read it.
 */
package com.privinia.app.dynamic;

import android.os.Bundle;
import android.widget.TextView;

import com.privinia.R;
import com.privinia.frame.http.AbRequestParams;

/**
 * 转发一条动态:"dtId"为动态的dtMiddleId,"text"为原动态内容,"lng"/"lat"为当前位置;转发语可不填
 */
public class Activity_Dynamic_Transmit0 extends Activty_Dynamic_Comments {
	{
		required = false;
	}

	@Override
	protected String title() {
		return "转发";
	}

	/** 显示原动态内容 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The superclass sets the title view to title(); this line overwrites it with the original
		// post's text.
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.form_title)).setText(getIntent().getStringExtra("text"));
	}

	@Override
	protected String url() {
		return Dynamic_URL_Util.URLS.DYNAMIC_TRASMIT;
	}

	@Override
	protected AbRequestParams params(String userId, String content) {
		AbRequestParams params = new AbRequestParams();
		params.put("userId", userId);
		// The server gets the post id, the forward text and the position, all taken from the
		// extras this screen was started with.
		params.put("dtMiddleId", getIntent().getStringExtra("dtId"));
		params.put("fxContent", content);
		params.put("lng", getIntent().getStringExtra("lng"));
		params.put("lat", getIntent().getStringExtra("lat"));
		return params;
	}
}
