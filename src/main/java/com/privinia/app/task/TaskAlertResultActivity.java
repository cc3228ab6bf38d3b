/*
 * Shows the outcome of a task alert: the avatar, title, message and a pass or fail icon, with
 * links to the sender's profile or to the task details. The alert text comes straight from the
 * Intent. The task id, avatar URL, title, message type and user id are parsed from the JSON in the
 * "extra" extra. Each link starts the next screen and then finishes this one, so back navigation
 * skips it.
 */
package com.privinia.app.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privinia.R;
import com.privinia.app.user.activity.ActivityUserMessage;
import com.privinia.config.ImgLoaderConfig;
import com.privinia.widget.RoundedImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskAlertResultActivity extends Activity implements View.OnClickListener {
	
	private RoundedImageView img_photo;
	private TextView tv_alert_msg,tv_title;
	private ImageView img_tips,img_close,img_details;
	
	private int taskId,muserId;
	private String alert,messageType;
	private String jsonStr,headPortrait;
	private String theme;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_taskalert_result);
		// Read from the Intent first; initData replaces it with the value from the extra JSON when
		// that key can be read.
		messageType = getIntent().getStringExtra("messageType");
		alert = getIntent().getStringExtra("alert");
		initData();
		initView();
	}
	
	public void initData(){
		jsonStr = getIntent().getStringExtra("extra");
		JSONObject json = JSON.j().baseparse(jsonStr);
		// Keys are read in order, so a missing key aborts the rest of the block and the later
		// fields keep their earlier values.
		try {
			taskId = Integer.parseInt(json.getString("taskId"));
			headPortrait = json.getString("headPortrait");
			messageType = json.getString("messageType");
			theme = json.getString("theme");
			messageType = json.getString("messageType");
			muserId = json.getInt("userId");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void initView(){
		img_photo = (RoundedImageView)findViewById(R.id.img_photo);
		ImageLoader.getInstance().displayImage(headPortrait, img_photo, ImgLoaderConfig.imageLoaderOptionsDefault());
		img_photo.setOnClickListener(this);
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_title.setText(theme);
		img_close = (ImageView)findViewById(R.id.img_close);
		img_close.setOnClickListener(this);
		img_details = (ImageView)findViewById(R.id.img_details);
		img_details.setOnClickListener(this);
		img_tips = (ImageView)findViewById(R.id.img_tips);
		tv_alert_msg = (TextView)findViewById(R.id.tv_alert_msg);
		tv_alert_msg.setText(alert);
		// Type "13" selects the task_no icon; every other type gets task_ok.
		if(messageType.equals("13")){
			img_tips.setImageResource(R.drawable.task_no);
		}else{
			img_tips.setImageResource(R.drawable.task_ok);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_photo:
			Intent intent10 = new Intent(TaskAlertResultActivity.this,ActivityUserMessage.class);
			intent10.putExtra("userId", muserId);
			startActivity(intent10);
			finish();
			break;
		case R.id.img_close:
			finish();
			break;
		case R.id.img_details:
			Intent intent = new Intent(TaskAlertResultActivity.this,MyAlertTaskDetailActivity.class);
			intent.putExtra("taskId", taskId);
			// From this screen messageId is always 0.
			intent.putExtra("messageId", 0);
			startActivity(intent);
			finish();	
			break;

		default:
			break;
		}
	}
}
