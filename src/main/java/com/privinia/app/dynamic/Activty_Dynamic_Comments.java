/*
 * Posts a comment for the post whose id arrives in the "dt" extra, after checking that the text is
 * not empty when required. Subclasses reuse the same form and request flow by overriding title,
 * url and params. title also builds the success toast, so "评论" gives "评论成功". A response code of
 * 100 closes the screen; other codes show the server message, and a transport failure shows a
 * network error while keeping the typed text.
 */
package com.privinia.app.dynamic;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.privinia.R;
import com.privinia.UserData;
import com.privinia.app.task.JSON;
import com.privinia.frame.http.AbHttpUtil;
import com.privinia.frame.http.AbRequestParams;
import com.privinia.frame.http.AbStringHttpResponseListener;
import com.privinia.tool.NetworkAddress;

/**
 * 评论一条动态("dt"为动态的dtMiddleId)
 */
public class Activty_Dynamic_Comments extends Activity implements View.OnClickListener {

	protected EditText text;
	/** 内容是否必填 */
	protected boolean required = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zubu_form);
		((TextView) findViewById(R.id.form_title)).setText(title());
		text = (EditText) findViewById(R.id.form_text1);
		text.setHint("说点什么吧...");
		// Only one input is used, so the second form field is hidden.
		findViewById(R.id.form_text2).setVisibility(View.GONE);
		findViewById(R.id.form_submit).setOnClickListener(this);
	}

	protected String title() {
		return "评论";
	}

	protected String url() {
		return NetworkAddress.ADDRESS_USER_comment;
	}

	protected AbRequestParams params(String userId, String content) {
		AbRequestParams params = new AbRequestParams();
		params.put("userId", userId);
		params.put("dynamicMiddleId", getIntent().getStringExtra("dt"));
		params.put("content", content);
		// This method always sends "0" for both of these fields.
		params.put("respondEopleId", "0");
		params.put("parentId", "0");
		return params;
	}

	@Override
	public void onClick(View v) {
		String content = text.getText().toString().trim();
		// With required set to false, empty content is still sent.
		if (required && content.length() == 0) {
			Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		AbHttpUtil.getInstance(this).post(url(), params(new UserData(this).getUserId(), content),
				new AbStringHttpResponseListener() {
					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						if (JSON.j().getResponseCode(content) == 100) {
							Toast.makeText(Activty_Dynamic_Comments.this, title() + "成功", Toast.LENGTH_SHORT).show();
							finish();
						} else {
							Toast.makeText(Activty_Dynamic_Comments.this, JSON.j().getResponseMsg(content), Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(int statusCode, String content, Throwable error) {
						Toast.makeText(Activty_Dynamic_Comments.this, "网络异常,请检查你的网络", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFinish() {
					}
				});
	}
}
