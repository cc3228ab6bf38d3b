/*
 * Shows a small alert screen for a nearby task: the poster's avatar, name, title and price are
 * taken from the JSON string in the "extra" intent field. Tapping the detail view opens
 * MyAlertTaskDetailActivity for that taskId and closes this screen.
 */
package com.privinia.app.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privinia.R;
import com.privinia.config.ImgLoaderConfig;
import com.privinia.widget.RoundedImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskNearbyActivity extends Activity implements View.OnClickListener {

	/**
	 * name starts as "未知" so a missing userName still shows text; the other strings stay null
	 * until parsed.
	 */
	private String headPortrait, money, title, messageType, name = "未知";
	private RoundedImageView img_photo;
	private TextView tv_name, tv_permoney, tv_title;
	private String jsonStr;
	private int taskId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alert_nearbytask);
		initView();
		initData();
	}

	private void initView() {
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_permoney = (TextView) findViewById(R.id.tv_permoney);
		img_photo = (RoundedImageView) findViewById(R.id.img_photo);
		findViewById(R.id.tv_detail).setOnClickListener(this);
	}

	private void initData() {
		jsonStr = getIntent().getStringExtra("extra");
		// Keys are read in order, so the first missing key stops parsing: later fields keep their
		// defaults and taskId stays 0.
		JSONObject json = JSON.j().baseparse(jsonStr);
		try {
			headPortrait = json.getString("headPortrait");
			money = json.getString("moneys");
			title = json.getString("theme");
			messageType = json.getString("messageType");
			name = json.getString("userName");
			// taskId arrives as a string and is parsed to an int.
			taskId = Integer.parseInt(json.getString("taskId"));

		} catch (JSONException e) {
			e.printStackTrace();
		}

		tv_name.setText(name);
		tv_title.setText(title);
		tv_permoney.setText(money);

		ImageLoader.getInstance().displayImage(headPortrait, img_photo,
				ImgLoaderConfig.imageLoaderOptionsDefault());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_detail:
			gotoDetail();
			break;
		}
	}

	private void gotoDetail() {
		Intent intent = new Intent(this, MyAlertTaskDetailActivity.class);
		intent.putExtra("taskId", taskId);
		startActivity(intent);
		// Finishing means Back from the detail screen does not return to this alert.
		finish();
	}

}
