/*
 * Lets the user ask for a refund on a task or move on to an appeal. The task arrives as a JSON
 * string in the "JSONSTR" extra and is parsed once in getData. It then fills the header views and
 * supplies the taskId that the refund request sends. A non-empty reason goes to
 * RequestURLUtils.URL.NEGOTIATEREFUND behind a progress dialog, and the screen closes only when
 * the reply's code is 100; the appeal button passes the same task JSON on to ShensuActivity and
 * closes this screen.
 */
package com.privinia.app.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privinia.R;
import com.privinia.UserData;
import com.privinia.Zubu;
import com.privinia.config.ImgLoaderConfig;
import com.privinia.frame.http.AbHttpUtil;
import com.privinia.frame.http.AbRequestParams;
import com.privinia.frame.http.AbStringHttpResponseListener;
import com.privinia.frame.util.AbAppUtil;
import com.privinia.utils.L;
import com.privinia.utils.StringUtils;
import com.privinia.utils.T;
import com.privinia.widget.CustomProgressDialog;
import com.privinia.widget.RoundedImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class NeogotiateActivity extends Activity implements View.OnClickListener
{

	private static final String TAG = "[NeogotiateActivity.class]";
	private EditText et_reason_cancel;
	private JSONObject jb;
	private Button btn_ok;
	private Button btn_yes;
	private RoundedImageView riv_task_userHead;
	private TextView tv_task_name;
	private TextView tv_task_time;
	private TextView tv_taskid;
	private TextView tv_task_title;
	/**
	 * Read from the task JSON in initView and sent unchanged in the refund request; it stays 0 if
	 * parsing fails before it is read.
	 */
	private int taskId;
	private CustomProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_tuidan);
		// getData has to run first because initView reads jb.
		getData();
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView()
	{
		findViewById(R.id.btn_return).setOnClickListener(this);
		btn_yes = (Button) findViewById(R.id.btn_yes);
		btn_yes.setOnClickListener(this);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		riv_task_userHead = (RoundedImageView) findViewById(R.id.riv_task_userHead);
		tv_task_name = (TextView) findViewById(R.id.tv_task_name);
		tv_task_time = (TextView) findViewById(R.id.tv_task_time);
		tv_taskid = (TextView) findViewById(R.id.tv_taskid);
		tv_task_title = (TextView) findViewById(R.id.tv_task_title);
		et_reason_cancel = (EditText) findViewById(R.id.et_reason_cancel);

		// Every field uses a throwing getter, so the first missing or mistyped key skips all later
		// fields and the button setup, leaving them as the layout defines.
		try
		{
			// Set first so the default head shows until the loader replaces it.
			riv_task_userHead.setImageResource(R.drawable.default_head);
			ImageLoader.getInstance().displayImage(jb.getString("headPortrait"), riv_task_userHead, ImgLoaderConfig.imageLoaderOptionsDefault());
			String userName = jb.getString("userName");
			if (!StringUtils.isNotEmpty(userName))
			{
				userName = "用户名未设置";
			}
			tv_task_name.setText(userName);
			long createTime = jb.getLong("expirationTime");
			String time = UserData.formatTimeLose(createTime);
			tv_task_time.setText("失效时间:" + time);
			taskId = jb.getInt("taskId");
			tv_taskid.setText(String.valueOf(taskId));
			String title = jb.getString("theme");
			if (!StringUtils.isNotEmpty(title))
			{
				title = "";
			}
			tv_task_title.setText(title);
			int _user_id = jb.getInt("userId");
			// The task's owner sees only the refund button; other users also get the appeal
			// button.
			if (_user_id == Zubu.getZubuUserId())
			{
				btn_yes.setVisibility(View.GONE);
				btn_ok.setVisibility(View.VISIBLE);
			} else
			{
				btn_yes.setVisibility(View.VISIBLE);
				btn_ok.setVisibility(View.VISIBLE);
			}

		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 初始化数据
	 */
	private void getData()
	{
		String jsonStr = getIntent().getStringExtra("JSONSTR");
		jb = JSON.j().baseparse(jsonStr);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_return: // 返回
			finish();
			break;
		case R.id.btn_ok: // 提交退单描述
			tuidanTask();
			break;
		case R.id.btn_yes: // 申述
			gotoShenShu();
			break;
		default:
			break;
		}
	}

	/**
	 * 退单
	 */
	private void tuidanTask()
	{
		String text = et_reason_cancel.getText().toString().trim();
		// An empty or whitespace-only reason shows a prompt and sends nothing.
		if (!StringUtils.isNotEmpty(text))
		{
			T.iu(this, "^_^亲,您为什么要退单呢？");
		} else
		{
			AbHttpUtil abHttpUtil = AbHttpUtil.getInstanceNew(this);
			// ********拼装请求数据
			// **********************
			AbRequestParams params = new AbRequestParams();
			// JSONObject.quote escapes and quotes the reason, so quotes or line breaks typed by
			// the user keep DATA valid JSON; taskId and the user id go in as bare numbers.
			String data = "{\"taskId\":" + taskId + ",\"userId\":"
					+ Zubu.getZubuUserId() + ",\"content\":" + JSONObject.quote(text) + "}";
			L.e(TAG, data);
			params.put("DATA", data);
			String url = RequestURLUtils.URL.NEGOTIATEREFUND;
			// ********拼装请求数据
			// **********************
			if (!AbAppUtil.isNetworkAvailable(this))
			{
				T.id(this, getString(R.string.neterror));
			} else
			{
				// Created here, shown in onStart, and stopped on either failure or success.
				dialog = CustomProgressDialog.createDialog(this, "提交中...");
				abHttpUtil.get(url, params, new AbStringHttpResponseListener()
				{
					@Override
					public void onStart()
					{
						dialog.show();
					}

					@Override
					public void onFinish()
					{

					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error)
					{
						dialog.stop();
					}

					@Override
					public void onSuccess(int statusCode, String content)
					{
						dialog.stop();
						Log.e("退单成功", content);
						String msg = JSON.j().getResponseMsg(content); // msg
						int code = JSON.j().getResponseCode(content); // code

						T.iu(NeogotiateActivity.this, msg);
						// The server's message is always shown; only code 100 closes the screen,
						// and a reply without a code reads as 0 and keeps it open.
						if (code == 100)
						{
							finish(); // 退出当前页面
						}
					}
				});

			}
		}
	}

	/**
	 * 申述
	 */
	private void gotoShenShu()
	{
		Intent intent = new Intent(this, ShensuActivity.class);
		// jb is written back to text under the same "JSONSTR" key, and this screen closes so going
		// back from the appeal does not return to it.
		intent.putExtra("JSONSTR", JSON.j().basestringtify(jb));
		startActivity(intent);
		finish();
	}

}
