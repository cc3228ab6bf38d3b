/*
 * Shows one task's details and lets the logged-in user rate and review the other party of that
 * task. onStart parses the "task_id" extra and requests the details through myHttpPost with
 * KEY_GET_TASK_DETAILS. The success callback routes the response by key to setTaskDetail, which
 * fills the views and keeps the task object in TASK. The submit button calls sumbitValuation,
 * which reads TASK to pick the person being rated and posts the ratings and text;
 * sumbitValuationResult opens ZubuActivity once the server answers code "100". A waiting overlay
 * is shown when each request starts and hidden when it finishes, and the static toast helper
 * reaches a context through mInstance.
 */
package com.privinia.ui.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privinia.R;
import com.privinia.app.Zubu;
import com.privinia.app.ZubuApp;
import com.privinia.constent.Constent;
import com.privinia.frame.http.AbHttpUtil;
import com.privinia.frame.http.AbRequestParams;
import com.privinia.frame.http.AbStringHttpResponseListener;
import com.privinia.interfaces.ListenLocation;
import com.privinia.ui.customviews.CircleProgress;
import com.privinia.utils.MyActivityManager;
import com.privinia.utils.ShowToast;

import org.json.JSONException;
import org.json.JSONObject;
import com.privinia.app.user.activity.UserLogin;
import com.privinia.app.home.ZubuActivity;

@SuppressLint("NewApi")
public class TaskValuationActivity extends BaseActivity {

	/**
	 * Set in onCreate. The static toast helper takes its application context from here, so a toast
	 * before onCreate throws inside toast's own try and is only logged.
	 */
	private static TaskValuationActivity mInstance = null;

	private static final String TAG = "[TaskValuationActivity.class]";

	/**
	 * One Toast is reused for every message, so a new call replaces the text shown instead of
	 * queuing another toast.
	 */
	private static Toast toast;

	private TextView Text_userName,  Text_moneys, Text_theme, Text_origin,
			Text_destination, Text_userCreditRating, Text_userSexAndAge;
	private EditText eText_valuation;
	private ImageView img_userIcon;
	private RatingBar ratingBar_0, ratingBar_1, ratingBar_2, ratingBar_3;
	private TextView text_userTest;
	/**
	 * Loaded once in onCreate with bounds set to their minimum size. setCompoundDrawables draws
	 * each drawable at the bounds it already has, so the bounds must be set before the drawables
	 * are handed to it.
	 */
	private Drawable drawable_isRunner_no, drawable_isRunner_yes,
			drawable_isSkill_no, drawable_isSkill_yes;
	/**
	 * Holds the "data" object from the last detail response; sumbitValuation reads "userid" and
	 * "runners" from it. It is reset to an empty object when parsing fails, so a later submit
	 * finds no ids and shows the cannot-rate toast.
	 */
	private JSONObject TASK = new JSONObject();
	/**
	 * Stays -1 until onStart parses the extra; the same value is sent with both the detail request
	 * and the review.
	 */
	private int TASK_ID = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MyActivityManager.getInstance().pushOneActivity(this);
		super.onCreate(savedInstanceState);

		mInstance = this;

		setContentView(R.layout.activity_task_valuation);
		// Must follow setContentView, because findViewById only searches the inflated layout and
		// would return null before it.
		initViews();

		// 跑客图标
		try {
			// If any load throws, the icons after it stay null, and setTaskDetail's null check
			// then skips setting the certification icons.
			drawable_isRunner_no = ZubuApp.getmInstance().getResources()
					.getDrawable(R.drawable.is_runner_no);
			drawable_isRunner_no.setBounds(0, 0, drawable_isRunner_no
					.getMinimumWidth(), drawable_isRunner_no
					.getMinimumHeight());
			drawable_isRunner_yes = ZubuApp.getmInstance().getResources()
					.getDrawable(R.drawable.is_runner_yes);
			drawable_isRunner_yes.setBounds(0, 0, drawable_isRunner_yes
					.getMinimumWidth(), drawable_isRunner_yes
					.getMinimumHeight());
			drawable_isSkill_no = ZubuApp.getmInstance().getResources()
					.getDrawable(R.drawable.skill_certification_no);
			drawable_isSkill_no.setBounds(0, 0, drawable_isSkill_no
					.getMinimumWidth(), drawable_isSkill_no.getMinimumHeight());
			drawable_isSkill_yes = ZubuApp.getmInstance().getResources()
					.getDrawable(R.drawable.skill_certification_yes);
			drawable_isSkill_yes.setBounds(0, 0, drawable_isSkill_yes
					.getMinimumWidth(), drawable_isSkill_yes
					.getMinimumHeight());
		} catch (Exception e) {
			toast("[跑客认证图标][错误]:" + e, 1000);
			Log.e(TAG, "[跑客认证图标][错误]:" + e);
		}
	}

	@Override
	protected void initViews() {
		Text_moneys = (TextView) findViewById(R.id.ac_task_valuation_tvTaskMoney);
		Text_theme = (TextView) findViewById(R.id.ac_task_valuation_tvTaskName);
		Text_origin = (TextView) findViewById(R.id.ac_task_valuation_tvTaskStartAddress);
		Text_destination = (TextView) findViewById(R.id.ac_task_valuation_tvTaskTargetAddress);

		img_userIcon = (ImageView) findViewById(R.id.ac_task_valuation_ivUserIcon);
		Text_userName = (TextView) findViewById(R.id.ac_task_valuation_tvUserName);
		Text_userSexAndAge = (TextView) findViewById(R.id.ac_task_valuation_tvUserSexAndAge);
		text_userTest = (TextView) findViewById(R.id.ac_task_valuation_ivUserOccupation);
		Text_userCreditRating = (TextView) findViewById(R.id.ac_task_valuation_tvUserLevel);

		eText_valuation = (EditText) findViewById(R.id.ac_task_valuation_valuation);

		ratingBar_0 = (RatingBar) findViewById(R.id.ac_task_valuation_ratingBar0);
		ratingBar_1 = (RatingBar) findViewById(R.id.ac_task_valuation_ratingBar1);
		ratingBar_2 = (RatingBar) findViewById(R.id.ac_task_valuation_ratingBar2);
		ratingBar_3 = (RatingBar) findViewById(R.id.ac_task_valuation_ratingBar3);

	}

	/**
	 * Dispatches on the clicked view's id. Submit passes TASK_ID as it stands, so it is still -1
	 * if onStart has not parsed an id yet.
	 */
	public void myViewClick(View view) {
		switch (view.getId()) {

		case R.id.sys_btn_cjw_back:
			ShowToast.showShort(this, "[关闭抢单人页面]");
			this.overridePendingTransition(R.anim.default_anim_out,
					R.anim.default_anim_in);
			finish();
			break;

		case R.id.ac_taskValuation_btnSubmit:
			ShowToast.showShort(this, "[确认并评论]");
			sumbitValuation(TASK_ID);
			break;
		}
	}

	// 设置任务信息
	private void setTaskDetail(String content) {

		Zubu.getSelf_UserId();

		JSONObject jObject = null;
		try {
			// Expects the shape {"datalist":{"data":{...}}}. A missing level throws JSONException,
			// caught by the outer catch, which resets TASK.
			jObject = new JSONObject(content).getJSONObject("datalist")
					.getJSONObject("data");
			TASK = jObject;

			// 设置职业认证
			try {
				// Each display section has its own try, so a missing field skips only that section
				// and the rest still fill in.
				Drawable drawable_right = null, drawable_left = null;
				// 技能认证
				if (jObject.getString("professionState").equals("1")) {
					drawable_right = drawable_isSkill_yes;
				} else {
					drawable_right = drawable_isSkill_no;
				}

				// 跑客认证
				if (jObject.getString("rzState").equals("1")) {
					drawable_left = drawable_isRunner_yes;
				} else {
					drawable_left = drawable_isRunner_no;
				}
				// Both icons are null only when onCreate failed to load them; in that case the
				// view keeps its current icons.
				if (drawable_left != null && drawable_right != null)
					text_userTest.setCompoundDrawables(drawable_left, null,
							drawable_right, null);

			} catch (Exception e) {
				Log.e(TAG, "[设置职业认证][错误]:" + e);
			}

			// 显示信誉等级
			try {
				// The server rank is treated as 1-based and clamped at 0. rank/4 picks the
				// background tier and rank%4+1 is the level shown within it. For example, 7
				// becomes 6, giving credit_rating1 and "3"; 17 becomes 16, tier 4 falls to default
				// credit_rating0 with "1"; 0 or negative gives credit_rating0 and "1".
				int rank = jObject.getInt("rank") - 1;
				if (rank <= 0) {
					rank = 0;
				}
				switch (rank / 4) {
				case 1:
					Text_userCreditRating
							.setBackgroundResource(R.drawable.credit_rating1);
					break;
				case 2:
					Text_userCreditRating
							.setBackgroundResource(R.drawable.credit_rating2);
					break;
				case 3:
					Text_userCreditRating
							.setBackgroundResource(R.drawable.credit_rating3);
					break;
				default:

					Text_userCreditRating
							.setBackgroundResource(R.drawable.credit_rating0);
					break;
				}
				Text_userCreditRating.setText("" + (rank % 4 + 1));
			} catch (Exception e) {
				Log.e(TAG, "[设置信誉等级][错误]:" + e);
			}

			// 设置用户性别年龄
			try {
				ImageLoader.getInstance().displayImage(
						jObject.getString("head_portrait"), img_userIcon);
				// The int plus a String concatenates, so user 42 named "Li" shows "42Li".
				Text_userName.setText(jObject.getInt("user_id")
						+ jObject.getString("user_name"));

				Drawable drawable;
				// Only the string "1" selects the man icon; any other present value selects the
				// woman icon, while a missing key throws and skips this section.
				if ("1".equals(jObject.getString("sex"))) {
					drawable = getResources().getDrawable(R.drawable.man);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					Text_userSexAndAge.setCompoundDrawables(drawable, null,
							null, null);

				} else {
					drawable = getResources().getDrawable(R.drawable.woman);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					Text_userSexAndAge.setCompoundDrawables(drawable, null,
							null, null);
				}

				Text_userSexAndAge.setText(jObject.getString("age"));
			} catch (Exception e) {
				Log.e(TAG, "[设置用户资料][错误]:" + e);
			}

			try {
				Text_moneys.setText(jObject.getString("moneys"));
				Text_theme.setText(jObject.getString("theme"));
				Text_origin.setText(jObject.getString("origin"));
				Text_destination.setText(jObject.getString("destination"));
			} catch (Exception e) {
				Log.e(TAG, "[设置任务信息][错误]:" + e);
			}

		} catch (JSONException e) {
			Log.e(TAG, "[getTaskDetail()json转换][错误]:" + e);
			toast("{获取任务详情错误]:" + e, 1000);
			TASK = new JSONObject();
		}

	}

	// http方式获取资源
	private void getTaskDetail(int task_id) {

		AbRequestParams params = new AbRequestParams();
		// DATA is a JSON string built by concatenation. user_id, lat and lng are quoted strings
		// and task_id is a bare number: user 5 at lat 1.5, lng 2.5 for task 9 gives
		// {"user_id":"5","lat":"1.5","lng":"2.5","task_id":9}.
		params.put("STYPE", "100017");

		int user_id = Zubu.getSelf_UserId();
		double longitude = Zubu.getSelf_UserLatLng().longitude;
		double latitude = Zubu.getSelf_UserLatLng().latitude;

		// A user id of 0 or below counts as logged out and opens UserLogin instead of sending.
		if (user_id > 0) {
			String data = "{\"user_id\":\"" + user_id + "\",\"lat\":\""
					+ latitude + "\",\"lng\":\"" + longitude + "\",\"task_id\":"
					+ task_id + "}";
			params.put("DATA", data);
			String url = Zubu.USER_URL_WU + "query.do?";
			myHttpPost(url, params, KEY_GET_TASK_DETAILS);
		} else {
			toast("[请登录]", 1000);
			Intent intent = new Intent(this, UserLogin.class);
			startActivity(intent);
		}

	}// http方式获取资源

	/**
	 * 提交评论之后的效果
	 * 
	 * @param content
	 */
	private void sumbitValuationResult(String content) {
		try {
			// "msg" is toasted before "code" is checked, so a reply without "msg" throws and skips
			// navigation. Only code "100" resets Constent.HOMRTABLOCTION to 0, opens ZubuActivity
			// and closes this screen.
			JSONObject jObject = new JSONObject(content);
			toast("[提交评价结果]" + jObject.getString("msg"), 1000);
			if (jObject.getString("code").equals("100")) {
				Constent.HOMRTABLOCTION = 0;
				Intent intent = new Intent(this, ZubuActivity.class);
				startActivity(intent);
				finish();
			}
		} catch (JSONException e) {
			toast("[提交评价结果]" + e, 1000);
			Log.e(TAG, "[提交评价结果]" + e);
		}
	}

	/**
	 * 提交评论
	 */
	private void sumbitValuation(int task_id) {
		AbRequestParams params = new AbRequestParams();
		params.put("STYPE", "200016");

		int user_id = Zubu.getSelf_UserId();
		// The current user is the reviewer. byEvaluationId stays -1 unless TASK yields both the
		// publisher id and the first runner's id.
		int evaluationPeopleId = user_id, byEvaluationId = -1;
		if (user_id > 0) {
			try {
				// Only the first entry of "runners" is used. With publisher 10 and runner 20, user
				// 10 rates 20, while user 20 or anyone else rates 10.
				int task_userid = TASK.getInt("userid");
				JSONObject runnersJObject = TASK.getJSONArray("runners")
						.getJSONObject(0);
				int runner_id = runnersJObject.getInt("user_id");
				if (task_userid >= 0 && runner_id >= 0) {
					if (evaluationPeopleId == task_userid) {
						// 当前用户是发起者
						byEvaluationId = runner_id;
					} else {
						// 当前用户是跑客
						byEvaluationId = task_userid;
					}
				}
			} catch (JSONException e) {

			}

			// A JSONException above leaves byEvaluationId at -1, so this branch shows "不能评价用户"
			// without sending anything.
			if (evaluationPeopleId >= 0 && byEvaluationId >= 0) {
				// The int cast truncates half stars, so 3.5 is sent as 3.
				int attitude = (int) ratingBar_0.getRating();
				int literacy = (int) ratingBar_1.getRating();
				int professional = (int) ratingBar_2.getRating();
				int punctual = (int) ratingBar_3.getRating();
				String content = eText_valuation.getText().toString();
				// The review must have at least two characters; empty or one-character text only
				// shows a toast.
				if (content.length() > 1) {
					// 评价内容需转义后再拼入JSON
					String data = "{\"evaluationPeopleId\":\""
							+ evaluationPeopleId + "\",\"byEvaluationId\":\""
							+ byEvaluationId + "\",\"attitude\":\"" + attitude
							+ "\",\"literacy\":\"" + literacy
							+ "\",\"professional\":\"" + professional
							+ "\",\"punctual\":\"" + punctual
							+ "\",\"content\":" + JSONObject.quote(content)
							+ ",\"task_id\":" + task_id + "}";

					// The four ratings go as quoted strings and task_id as a bare number, matching
					// the detail request's format.
					params.put("DATA", data);
					String url = Zubu.USER_URL_WU + "write.do?";
					myHttpPost(url, params, KEY_VALUATION_SUMBIT);
				} else {
					toast("[还没评价内容]", 1000);
				}
			} else {
				toast("不能评价用户", 1000);
			}
		} else {
			toast("[请登录]", 1000);
			Intent intent = new Intent(this, UserLogin.class);
			startActivity(intent);
		}
	}

	/**
	 * 封装的http请求
	 * 
	 * @param url
	 * @param params
	 * @param key
	 */
	private void myHttpPost(final String url, final AbRequestParams params,
			final String key) {

		// The key only selects which handler gets a successful body. onFailure just toasts and
		// logs, leaving TASK and the screen unchanged. The overlay is shown in onStart and hidden
		// in onFinish.
		AbHttpUtil.getInstance(this).post(url, params,
				new AbStringHttpResponseListener() {

					// 获取数据成功会调用这里
					@Override
					public void onSuccess(int statusCode, final String content) {
						Log.e(TAG, "[http请求][onSuccess]:" + url
								+ String.valueOf(params) + "[key]:" + key
								+ "\n" + content);

						// Keys other than the two constants are ignored, so a new request type
						// needs its own branch here.
						if (key.equals(KEY_GET_TASK_DETAILS)) {
							setTaskDetail(content);
						} else if (key.equals(KEY_VALUATION_SUMBIT)) {
							sumbitValuationResult(content);
						}
					}

					// 开始执行前
					@Override
					public void onStart() {
						showJwWaiting_dialog();
						Log.e(TAG, "\n\n[http请求][onStart]:" + url
								+ String.valueOf(params));

					}

					// 完成后调用，失败，成功，都要调用
					@Override
					public void onFinish() {
						hideJwWaiting_dialog();

						Log.e(TAG, "[http请求][onFinish]:" + url
								+ String.valueOf(params));

					}

					// 失败，调用
					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {

						toast("[http请求][error]:" + error, 1000);
						Log.e(TAG, "[http请求][onFailure]:" + url
								+ String.valueOf(params) + "[Throwable]:"
								+ error);

					}

				});

	}// 封装的http请求
	/**
	 * Used only as in-process routing keys for myHttpPost and never sent to the server.
	 */
	private static final String KEY_GET_TASK_DETAILS = "获取任务详情";
	private static final String KEY_VALUATION_SUMBIT = "确认评价";

	@Override
	protected void initSetting() {

	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData() {
	}

	@Override
	protected void onStart() {
		// Runs each time the activity becomes visible, so the details are requested again on every
		// return. The extra is read as a String and parsed. If the extras are absent or the text
		// is not a number, the catch closes the screen after one second. An id of 0 or below does
		// the same through the else branch.
		super.onStart();
		try {

			Log.e(TAG, "[========= getIntent().getExtras().getInt(task_id);======]"
					+ getIntent().getExtras().getString("task_id"));
			TASK_ID = Integer.parseInt(getIntent().getExtras().getString(
					"task_id"));
			if (TASK_ID > 0) {
				getTaskDetail(TASK_ID);// 请求任务详情
			} else {
				TASK_ID = -1;
				toast("[没有任务id][一秒后关闭本页面]", 1000);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {

						finish();

					}
				}, 1000L);
			}
		} catch (Exception e) {
			toast("[没有任务id][一秒后关闭本页面]" + e, 1000);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {

					finish();

				}
			}, 1000L);
		}

	}

	/**
	 * The first call creates the toast with the given time as its duration; later calls reuse it
	 * and set LENGTH_SHORT. A negative time cancels the toast right after show. Any exception,
	 * including mInstance being null, is only logged.
	 */
	private static void toast(String string, int time) {
		try {
			if (toast == null) {
				toast = Toast.makeText(mInstance.getApplicationContext(),
						string, time);
			} else {
				toast.setText(string);
				toast.setDuration(Toast.LENGTH_SHORT);
			}
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			if (time < 0) {
				toast.cancel();

			}
		} catch (Exception e) {
			Log.e(TAG, "[toast][错误]" + e);
		}
	}

	@Override
	public void addLocationChangedListener(
			ListenLocation.OnLocationChangedmListener locationChangedListener) {

	}

	@Override
	public void removeLocationChangedListener(
			ListenLocation.OnLocationChangedmListener locationChangedListener) {

	}

	@Override
	protected void onResume() {
		super.onResume();

		// The activity is registered with the app while resumed and removed in onStop.
		ZubuApp.getmInstance().pushActivity(this);
	}

	@Override
	protected void onStop() {
		super.onStop();

		ZubuApp.getmInstance().popActivity(this);
	}

	/**
	 * 请求进度对话框
	 */
	private FrameLayout jw_waiting_dialog_box;
	/**
	 * Both overlay views are looked up lazily on the first show or hide and then cached.
	 */
	private CircleProgress jw_waiting_dialog_CircleProgress;

	/**
	 * 监听返回键自动隐藏对话框
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back hides the overlay but still passes the key to super, so default back handling
		// continues.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			hideJwWaiting_dialog();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 显示等待进度框
	 */
	private void showJwWaiting_dialog() {
		try {
			if (jw_waiting_dialog_box == null) {
				jw_waiting_dialog_box = (FrameLayout) findViewById(R.id.jw_waiting_dialo_box);
			}
			if (jw_waiting_dialog_CircleProgress == null) {
				jw_waiting_dialog_CircleProgress = (CircleProgress) findViewById(R.id.cp_view_waiting_dialog);
			}
			// Each call adds a listener that sets the progress radius to 0.6f whenever the view is
			// laid out again.
			jw_waiting_dialog_CircleProgress
					.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

						@Override
						public void onLayoutChange(View v, int left, int top,
								int right, int bottom, int oldLeft,
								int oldTop, int oldRight, int oldBottom) {

							jw_waiting_dialog_CircleProgress.setRadius(0.6f);

						}
					});
			jw_waiting_dialog_box.setVisibility(View.VISIBLE);
			jw_waiting_dialog_CircleProgress.startAnim();

		} catch (Exception e) {
			Log.e(TAG, "[显示等待进度框][错误]:" + e);
		}

	}

	/**
	 * 隐藏等待进度框
	 */
	private void hideJwWaiting_dialog() {

		try {
			if (jw_waiting_dialog_box == null) {
				jw_waiting_dialog_box = (FrameLayout) findViewById(R.id.jw_waiting_dialo_box);
			}
			if (jw_waiting_dialog_CircleProgress == null) {
				jw_waiting_dialog_CircleProgress = (CircleProgress) findViewById(R.id.cp_view_waiting_dialog);
			}
			jw_waiting_dialog_CircleProgress
					.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

						@Override
						public void onLayoutChange(View v, int left, int top,
								int right, int bottom, int oldLeft,
								int oldTop, int oldRight, int oldBottom) {

							jw_waiting_dialog_CircleProgress.setRadius(0.6f);

						}
					});
			// Hiding is delayed by 500 ms, so the overlay stays visible for half a second after
			// each request finishes before the animation stops and the box is set to GONE.
			Handler handler = new Handler();

			handler.postDelayed(new Runnable() {
				public void run() {
					jw_waiting_dialog_CircleProgress.stopAnim();
					jw_waiting_dialog_box.setVisibility(View.GONE);
				}
			}, 500);
		} catch (Exception e) {
			Log.e(TAG, "[隐藏等待进度框][错误]:" + e);
		}

	}

}
