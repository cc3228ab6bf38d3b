/*
 * Shows a task passed in as a JSON string and lets the user rate it and submit a written
 * evaluation. onCreate builds the dialog and bean in initData, looks up the views and rating
 * listeners in initView, then getData fills the views from the intent's JSON and keeps taskId. On
 * confirm, publish checks the text and the network, setData copies taskId, the user id, the text
 * and the five ratings into the shared bean, and the serialised bean is posted. A reply code of
 * 100 closes the screen.
 */
package com.privinia.app.task;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ta.utdid2.android.utils.NetworkUtils;
import com.privinia.R;
import com.privinia.Zubu;
import com.privinia.config.ImgLoaderConfig;
import com.privinia.frame.http.AbHttpUtil;
import com.privinia.frame.http.AbRequestParams;
import com.privinia.frame.http.AbStringHttpResponseListener;
import com.privinia.utils.L;
import com.privinia.utils.StringUtils;
import com.privinia.utils.T;
import com.privinia.widget.CustomProgressDialog;
import com.privinia.widget.RoundedImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskPingjiaActivity extends Activity implements View.OnClickListener,
		RatingBar.OnRatingBarChangeListener {
	private RoundedImageView riv_task_userHead;
	private TextView tv_task_name, tv_task_age, tv_task_date, tv_task_title,
			tv_task_context, tv_task_money, tv_task_person_num, tvTips;
	private EditText etSuggest;
	/**
	 * Trimmed evaluation text, set by publish and then copied into the bean by setData.
	 */
	private String text = "";
	/**
	 * Created once in initData and refilled by setData on every submit, so a retry after a failure
	 * sends fresh values.
	 */
	private PinglunBean bean;
	/**
	 * Read from the intent JSON at the very end of getData, so it stays 0 if any earlier key is
	 * missing.
	 */
	private int taskId;
	private AbHttpUtil httpUtil = AbHttpUtil.getInstance(this);
	/**
	 * Shown in publish and stopped in both the success and failure callbacks.
	 */
	private CustomProgressDialog dialog;
	private RatingBar rb_zhunshi, rb_taidu, rb_zhuanye, rb_suyang,
			rb_comprehensive;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_pinglun);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// initData runs first so the dialog and bean exist before any click; getData runs after
		// initView because it writes into the views that initView looks up.
		initData();
		initView();
		try {
			getData();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void getData() throws JSONException {
		String jsonStr = getIntent().getStringExtra("JSONSTR");
		JSONObject jb = JSON.j().baseparse(jsonStr);
		// 得到用户id
		jb.getInt("userId");
		// 得到用户头像
		riv_task_userHead.setImageResource(R.drawable.default_head);
		// The default head image was set just before this, so the view has an image while
		// ImageLoader fetches the URL.
		ImageLoader.getInstance().displayImage(jb.getString("headPortrait"),
				riv_task_userHead,
				ImgLoaderConfig.imageLoaderOptionsDefault());
		// 得到用户名
		String userName = jb.getString("userName");
		// When StringUtils reports the name empty, a fixed placeholder text is shown instead.
		if (!StringUtils.isNotEmpty(userName)) {
			userName = "用户名未设置";
		}
		tv_task_name.setText(userName);
		// 性别
		if ("1".equals(jb.getString("sex"))) {
			Drawable drawable = getResources().getDrawable(R.drawable.sex_man);
			/// 这一步必须要做,否则不会显示.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			tv_task_age.setCompoundDrawables(drawable, null, null, null);
		} else if ("0".equals(jb.getString("sex"))) {
			Drawable drawable = getResources()
					.getDrawable(R.drawable.sex_women);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			// setCompoundDrawables uses the drawable's current bounds, which is why each branch
			// sets them first; the icon sits left of the age text.
			tv_task_age.setCompoundDrawables(drawable, null, null, null);
		} else {
			Drawable drawable = getResources().getDrawable(
					R.drawable.sex_unknow);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			tv_task_age.setCompoundDrawables(drawable, null, null, null);
		}
		// 得到用户年龄
		int age = jb.getInt("age");
		tv_task_age.setText(String.valueOf(age));
		// 得到任务title
		String title = jb.getString("theme");
		if (!StringUtils.isNotEmpty(title)) {
			title = "";
		}
		tv_task_title.setText(title);
		// 任务赏金
		double price = jb.getDouble("moneys");
		// String.valueOf on a double always prints a decimal part, so a price of 5 shows as "5.0".
		tv_task_money.setText(String.valueOf(price));
		// 已有多少人抢单
		int runnerNum = jb.getInt("runnerNum");
		// For a runnerNum of 3 this shows 已有3人抢单.
		tv_task_person_num.setText("已有" + String.valueOf(runnerNum) + "人抢单");
		// 任务详细信息
		String content = jb.getString("content");
		if (!StringUtils.isNotEmpty(content)) {
			content = "";
		}
		tv_task_context.setText(content);

		// 任务ID
		taskId = jb.getInt("taskId");
	}

	public void initView() {
		riv_task_userHead = (RoundedImageView) findViewById(R.id.riv_task_userHead);
		tv_task_name = (TextView) findViewById(R.id.tv_task_name);
		tv_task_age = (TextView) findViewById(R.id.tv_task_age);
		tv_task_date = (TextView) findViewById(R.id.tv_task_date);
		tv_task_title = (TextView) findViewById(R.id.tv_task_title);
		tv_task_context = (TextView) findViewById(R.id.tv_task_context);
		tv_task_money = (TextView) findViewById(R.id.tv_task_money);
		tv_task_person_num = (TextView) findViewById(R.id.tv_task_person_num);

		rb_zhunshi = (RatingBar) findViewById(R.id.rb_zhunshi);
		// All five rating bars share this activity as their listener, but their values are read
		// later in setData, not taken from the callback.
		rb_zhunshi.setOnRatingBarChangeListener(this);

		rb_taidu = (RatingBar) findViewById(R.id.rb_taidu);
		rb_taidu.setOnRatingBarChangeListener(this);

		rb_zhuanye = (RatingBar) findViewById(R.id.rb_zhuanye);
		rb_zhuanye.setOnRatingBarChangeListener(this);

		rb_suyang = (RatingBar) findViewById(R.id.rb_suyang);
		rb_suyang.setOnRatingBarChangeListener(this);

		rb_comprehensive = (RatingBar) findViewById(R.id.rb_comprehensive);
		rb_comprehensive.setOnRatingBarChangeListener(this);

		etSuggest = (EditText) findViewById(R.id.etSuggest);
		etSuggest.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});
		tvTips = (TextView) findViewById(R.id.tvTips);
		// Tapping the counter text clears the input through clearET.
		findViewById(R.id.tvTips).setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.btn_return).setOnClickListener(this);

	}

	private void initData() {
		httpUtil = AbHttpUtil.getInstance(this);

		bean = new PinglunBean();
		// 进度条
		dialog = CustomProgressDialog.createDialog(TaskPingjiaActivity.this,
				"评论提交中...");
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id: return closes the screen, the counter text clears the input,
		// confirm submits.
		switch (v.getId()) {
		case R.id.btn_return:
			finish();
			break;
		case R.id.tvTips:
			clearET();
			break;
		case R.id.btn_ok:
			publish();
			break;

		default:
			break;
		}

	}

	private void clearET() {
		etSuggest.setText("");
		// Keeps the counter in step with the now empty field.
		tvTips.setText("0/200");
	}

	/**
	 * Builds the counter text from a count, so 37 gives "37/200".
	 */
	private void setTV(int count) {
		String c = StringUtils.int2Str(count);
		c = c + "/200";
		tvTips.setText(c);
	}

	private void publish() {
		text = etSuggest.getText().toString().trim();
		// The text is trimmed first, so input of only spaces counts as empty and nothing is sent.
		if (text.isEmpty()) {
			T.iu(getApplicationContext(), "^_^亲,请输入本次任务评价内容!");
		} else {
			// Without a connection, only the network error is shown and the dialog is never
			// opened.
			if (NetworkUtils.isConnectInternet(getApplicationContext())) {
				dialog.show();
				// setData must run before the bean is serialised so the JSON carries the current
				// text and ratings.
				setData();
				AbRequestParams cparams = new AbRequestParams();
				// 设置评论URL
				String url = RequestURLUtils.URL.EVALUATION;
				String jsonStr = JSON.j().parseString(bean);
				L.i("JSON", jsonStr);

				// The whole evaluation travels as one form field named DATA.
				cparams.put("DATA", jsonStr);
				httpUtil.post(url, cparams,
						new AbStringHttpResponseListener() {

							@Override
							public void onSuccess(int statusCode, String content) {
								dialog.stop();
								Log.e("任务评论发布成功", content);
								String msg = JSON.j().getResponseMsg(content);
								int code = JSON.j().getResponseCode(content);
								T.iu(getApplicationContext(), msg);
								// Only code 100 closes the screen; any other code shows the server
								// message and leaves the input in place for another try.
								if (code == 100) {
									finish();
								}
							}

							@Override
							public void onStart() {

							}

							@Override
							public void onFinish() {
							}

							@Override
							public void onFailure(int statusCode,
									String content, Throwable error) {

								L.e("评论发布错误", error.toString());
								// The dialog is stopped on failure as well, so the screen stays
								// usable for a retry.
								dialog.stop();
								T.iu(getApplicationContext(), "NO,评论发布失败!");
							}
						});
			} else {
				T.netError();
			}
		}
	}

	private void setData() {
		bean.taskId = taskId;
		bean.evaluationPeopleId = Zubu.getZubuUserId();
		bean.content = text;
		// Casting the float rating to int drops any fraction, so 3.5 stars is sent as 3.
		bean.attitude = (int) rb_taidu.getRating(); // 态度
		bean.literacy = (int) rb_suyang.getRating(); // 素养
		bean.professional = (int) rb_zhuanye.getRating(); // 专业
		bean.punctual = (int) rb_zhunshi.getRating(); // 准时
		bean.comprehensive = (int) rb_comprehensive.getRating();
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		// Only logs the change; the ratings that get sent are read from the bars at submit time.
		System.out.println("现在的等级为 rating=" + rating + ",是否是用户触发 fromUser="
				+ fromUser);

	}

}
