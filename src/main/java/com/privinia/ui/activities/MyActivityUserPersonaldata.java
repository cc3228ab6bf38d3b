/*
 * Loads the signed-in user's own profile from the server and shows the avatar, name, sex and age,
 * signature, location and hometown, while the edit button leaves for the edit screen. onCreate
 * finds the views and wires the button before initData starts the request, because the response
 * callback writes straight into those view fields. The progress circle is shown in onStart and
 * dismissed in onFinish.
 */
package com.privinia.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privinia.R;
import com.privinia.app.Zubu;
import com.privinia.frame.http.AbHttpUtil;
import com.privinia.frame.http.AbRequestParams;
import com.privinia.frame.http.AbStringHttpResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的个人资料,可进入编辑
 */
public class MyActivityUserPersonaldata extends TitleActivity implements View.OnClickListener {

	private ImageView ivIcon;
	private TextView tvName, tvSexAge, tvSignature, tvAddress, tvHometown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_personaldata);
		setTitle(R.string.personaldata);
		initViews();
		initListener();
		initData();
	}

	@Override
	protected void initViews() {
		ivIcon = (ImageView) findViewById(R.id.iv_user_personaldata_icon);
		tvName = (TextView) findViewById(R.id.tv_user_personaldata_name);
		tvSexAge = (TextView) findViewById(R.id.tv_user_personaldata_sex_age);
		tvSignature = (TextView) findViewById(R.id.tv_user_personaldata_signature);
		tvAddress = (TextView) findViewById(R.id.tv_user_personaldata_addr);
		tvHometown = (TextView) findViewById(R.id.tv_user_personaldata_hometown);
	}

	@Override
	protected void initListener() {
		findViewById(R.id.btn_user_personaldata_edit).setOnClickListener(this);
	}

	/** 获取自己的资料(100008,关注者也是自己) */
	@Override
	protected void initData() {
		int userId = Zubu.getSelf_UserId();
		AbRequestParams params = new AbRequestParams();
		params.put("STYPE", "100008");
		// DATA is a hand-built JSON string, and userId is an int, so it goes in without quotes;
		// e.g. id 42 gives {"userId":42,"fansId":42}.
		params.put("DATA", "{\"userId\":" + userId + ",\"fansId\":" + userId + "}");
		AbHttpUtil.getInstance(this).post(Zubu.USER_URL_LI + "query.do?", params, new AbStringHttpResponseListener() {
			@Override
			public void onStart() {
				showProgressCircle();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					// A reply with no "result" object, or one that is not JSON, throws
					// JSONException and ends in the get_failure toast; a missing field inside
					// result falls back to an empty string or 0.
					JSONObject jo = new JSONObject(content).getJSONObject("result");
					ImageLoader.getInstance().displayImage(jo.optString("head_portrait"), ivIcon);
					tvName.setText(jo.optString("user_name"));
					String sex = jo.optString("sex");
					// Sex "1" maps to 男, "2" to 女, and anything else to nothing; e.g. sex "2" with
					// age 25 shows "女 25岁", and a missing age shows "0岁".
					tvSexAge.setText(("1".equals(sex) ? "男 " : "2".equals(sex) ? "女 " : "") + jo.optInt("age") + "岁");
					tvSignature.setText("签名: " + jo.optString("signature"));
					tvAddress.setText("所在地: " + jo.optString("addr"));
					tvHometown.setText("家乡: " + jo.optString("hometown"));
				} catch (JSONException e) {
					showToast(getString(R.string.get_failure));
				}
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				// A network-level failure gets its own message, separate from a malformed reply.
				showToast(getString(R.string.code_failure_net_exception));
			}

			@Override
			public void onFinish() {
				dismissProgressCircle();
			}
		});
	}

	@Override
	protected void initSetting() {
	}

	/** 编辑资料:编辑页返回时重新打开本页 */
	@Override
	public void onClick(View v) {
		startActivity(new Intent(this, BianJieGeRenziLiaoActivity.class));
		finish();
	}
}
