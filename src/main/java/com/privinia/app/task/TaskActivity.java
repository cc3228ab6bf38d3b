/*
 * Shows the task type and current location that were passed in, and lets the user fill in theme,
 * content, money, validity and phone. It then posts a TaskBean as JSON under DATA. The submit
 * button is disabled during the request and re-enabled in onFinish. On code 100 it toasts,
 * switches the main pager to the page for this task type and closes; other codes show the server
 * message.
 */
package com.privinia.app.task;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.privinia.R;
import com.privinia.UserData;
import com.privinia.ZubuActivityBase;
import com.privinia.amap.Constent;
import com.privinia.app.home.ChangeFragmentPager;
import com.privinia.frame.http.AbHttpUtil;
import com.privinia.frame.http.AbRequestParams;
import com.privinia.frame.http.AbStringHttpResponseListener;

import java.util.ArrayList;

/**
 * 发布任务: taskTypeId 0 个性需求 / 1 全新雇佣, businessType 0 买 / 1 卖; 发布在当前位置
 */
public class TaskActivity extends ZubuActivityBase implements View.OnClickListener {

	private EditText theme, content, money, validity, phone;
	private int taskTypeId, businessType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zubu_task_publish);
		// Both default to 0, meaning 个性需求 and 买, when the extras are absent.
		taskTypeId = getIntent().getIntExtra("taskTypeId", 0);
		businessType = getIntent().getIntExtra("businessType", 0);
		((TextView) findViewById(R.id.task_publish_type)).setText((taskTypeId == 1 ? "全新雇佣" : "个性需求")
				+ " · " + (businessType == 1 ? "卖" : "买"));
		((TextView) findViewById(R.id.task_publish_location)).setText(Constent.CurrentWeizhi);
		theme = (EditText) findViewById(R.id.task_publish_theme);
		content = (EditText) findViewById(R.id.task_publish_content);
		money = (EditText) findViewById(R.id.task_publish_money);
		validity = (EditText) findViewById(R.id.task_publish_validity);
		phone = (EditText) findViewById(R.id.task_publish_phone);
		phone.setText(new UserData(this).getPhoneNumber());
		findViewById(R.id.task_publish_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		TaskBean bean = new TaskBean();
		// All four parses share one catch, and any parse that fails sets moneys to zero so the
		// check below rejects the form. For example, money "12" with an empty phone fails at
		// Long.parseLong and shows the fill-in toast.
		try {
			bean.moneys = Double.parseDouble(money.getText().toString());
			bean.contactPhone = Long.parseLong(phone.getText().toString().trim());
			bean.periodValidity = Integer.parseInt(validity.getText().toString());
			bean.userId = Integer.parseInt(new UserData(this).getUserId());
		} catch (NumberFormatException e) {
			bean.moneys = 0;
		}
		bean.theme = theme.getText().toString().trim();
		if (bean.theme.length() == 0 || bean.moneys <= 0 || bean.contactPhone == 0) {
			Toast.makeText(this, "请填写任务主题、金额和联系电话", Toast.LENGTH_SHORT).show();
			return;
		}
		bean.content = content.getText().toString();
		bean.taskTypeId = taskTypeId;
		bean.businessType = businessType;
		bean.lng = Constent.longitude;
		bean.lat = Constent.latitude;
		bean.location = Constent.CurrentWeizhi;
		// Sent with an empty image list.
		bean.imageUrls = new ArrayList<img>();
		AbRequestParams params = new AbRequestParams();
		params.put("DATA", JSON.j().parseString(bean));
		// Stays disabled until onFinish re-enables it, so a second tap cannot post the task again
		// meanwhile.
		v.setEnabled(false);
		AbHttpUtil.getInstance(this).post(RequestURLUtils.URL.RELEASETASK, params, new AbStringHttpResponseListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				if (JSON.j().getResponseCode(content) == 100) {
					Toast.makeText(TaskActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
					// 主界面切到该类任务的列表
					new ChangeFragmentPager(TaskActivity.this).setCurrentPage(taskTypeId == 1 ? 0 : 1);
					finish();
				} else {
					Toast.makeText(TaskActivity.this, JSON.j().getResponseMsg(content), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				Toast.makeText(TaskActivity.this, "网络异常,请检查你的网络", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinish() {
				findViewById(R.id.task_publish_btn).setEnabled(true);
			}
		});
	}
}
