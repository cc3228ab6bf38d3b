/*
 * Shows a user's level and how far their score has moved through the current level band. onStart
 * reads the "user_id" extra and GetUserData posts a query through myHttpPost. Its success callback
 * hands the JSON to SetUserData, which sets the level badge, the level and score labels, and
 * splits two label rows by layout weight. The seek bar drives the same labels and weight split on
 * a fixed 0–100 scale. A waiting overlay is shown when the request starts and hidden when it
 * finishes, and the static toast helper takes its context from mInstance, which onCreate sets.
 */
package com.privinia.ui.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.privinia.R;
import com.privinia.app.Zubu;
import com.privinia.app.ZubuApp;
import com.privinia.app.ZubuLog;
import com.privinia.frame.http.AbHttpUtil;
import com.privinia.frame.http.AbRequestParams;
import com.privinia.frame.http.AbStringHttpResponseListener;
import com.privinia.ui.customviews.CircleProgress;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 等级评分规则表
 */
@SuppressLint("NewApi")
public class ScoringRules extends Activity {
	private static final String TAG = "[ScoringRules.class]";
	private TextView tv_level;// 等级数字
	private TextView tv_level_now;// 左等级数字
	private TextView tv_level_now_right;// 右等级数字
	private TextView tv_level_next;// 右等级数字
	private TextView tv_scoring_now;// 左等级分数数字
	private TextView tv_scoring_now_right;// 右等级分数数字
	private TextView tv_scoring_next;// 右等级分数数字
	private SeekBar seekBar;
	/**
	 * -1 means no valid user; onStart sets it from the intent and puts it back to -1 when the
	 * parsed id is not positive.
	 */
	private int USER_ID = -1;
	/**
	 * Holds the "result" object of the last parsed user query and is set to null when a response
	 * cannot be parsed.
	 */
	private JSONObject USER_THIS;// 当前查看的用户 信息;
	/**
	 * Used by toast() for its context, so toast only works after onCreate has run.
	 */
	private static ScoringRules mInstance = null;

	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		setContentView(R.layout.activity_scoring_rules);
		mInstance = this;
		initView();
	}

	private void initView() {
		tv_level = (TextView) findViewById(R.id.ac_scoring_rules_tvUserLevel);
		tv_level_now = (TextView) findViewById(R.id.ac_scoring_rules_tvUserLevelNow);
		tv_level_now_right = (TextView) findViewById(R.id.ac_scoring_rules_tvUserLevelNowRight);
		tv_level_next = (TextView) findViewById(R.id.ac_scoring_rules_tvUserLevelNext);
		tv_scoring_now = (TextView) findViewById(R.id.ac_scoring_rules_tvUserLevelScoreNow);
		tv_scoring_now_right = (TextView) findViewById(R.id.ac_scoring_rules_tvUserLevelScoreNowRight);
		tv_scoring_next = (TextView) findViewById(R.id.ac_scoring_rules_tvUserLevelScoreNext);

		seekBar = (SeekBar) findViewById(R.id.seekBar1);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				Log.e("", "onProgressChanged " + progress);

				// Treats progress as the score on a 0–100 scale, so the remaining score is 100
				// minus it; e.g. progress 30 shows "30" and "70" and gives a left weight of 30 /
				// 100 = 0.3.
				int totalScore = progress;
				int nextScore = 100 - progress;
				tv_scoring_now.setText("" + totalScore);
				tv_scoring_next.setText("" + nextScore);
				// At progress 100 the remaining score is 0, so the texts update but the previous
				// weights stay in place.
				if (nextScore > 0 && totalScore >= 0) {
					float weight = totalScore / ((float) nextScore + totalScore);
					Log.e("", "weight " + weight);
					// The same two LayoutParams objects go to both the score row and the level
					// row, so both rows split at the same ratio.
					LinearLayout.LayoutParams paramleft = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT, weight);
					LinearLayout.LayoutParams paramright = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT,
							1 - weight);

					tv_scoring_now.setLayoutParams(paramleft);
					tv_scoring_now_right.setLayoutParams(paramright);

					tv_level_now.setLayoutParams(paramleft);
					tv_level_now_right.setLayoutParams(paramright);
				}
			}
		});

	}

	/**
	 * 发送POST请求, 按key处理返回结果
	 */
	private void myHttpPost(String url, AbRequestParams params, final String key) {

		final String URL = url;
		final AbRequestParams PARAMS = params;
		// onStart shows the waiting overlay and onFinish hides it, while the key decides what
		// onSuccess does with the response body.
		AbHttpUtil.getInstance(this).post(URL, params,

		new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				ZubuLog.e(TAG, "[http请求][onSuccess]:[key]:" + key + "  " + URL
						+ PARAMS + "\n\n" + content);
				// Only the user-details key has a handler; a response for any other key is just
				// logged.
				if (key.equals(KEY_GET_USER_DETAILS)) {
					SetUserData(content);
				}
			}

			@Override
			public void onStart() {
				ZubuLog.e(TAG, "\n\n[http请求][onStart]:[key]:" + key + "  "
						+ URL + PARAMS);
				showJwWaiting_dialog();
			}

			@Override
			public void onFinish() {
				ZubuLog.e(TAG, "[http请求][onFinish]:" + URL + PARAMS);
				hideJwWaiting_dialog();
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				ZubuLog.e(TAG, "[http请求][onSuccess]:[key]:" + key + "  " + URL
						+ PARAMS + "[Throwable]:" + error);

			}
		});
	}

	/**
	 * 
	 * @param content
	 *            json数据包
	 */
	private void SetUserData(final String content) {
		try {
			// Invalid JSON or a missing "result" object lands in the outer catch, which clears
			// USER_THIS and leaves the views as they were.
			JSONObject jObject = new JSONObject(content)
					.getJSONObject("result");
			USER_THIS = jObject;
			// Makes the rank zero-based and clamps it at 0; e.g. server rank 6 gives 5, and rank 0
			// gives 0.
			int rank = jObject.getInt("rank") - 1;
			rank = rank > 0 ? rank : 0;
			try {
				// Groups ranks into bands of four using the unclamped value; e.g. rank 6 gives 5 /
				// 4 = 1 and credit_rating1. Rank 0 gives -1 / 4 = 0 under Java integer division
				// and, like rank 17 and above, falls to credit_rating0.
				switch ((jObject.getInt("rank") - 1) / 4) {
				case 1:
					tv_level.setBackgroundResource(R.drawable.credit_rating1);
					break;
				case 2:
					tv_level.setBackgroundResource(R.drawable.credit_rating2);
					break;
				case 3:
					tv_level.setBackgroundResource(R.drawable.credit_rating3);
					break;
				default:
					tv_level.setBackgroundResource(R.drawable.credit_rating0);
				}
				// Shows the position within the band; rank 6 gives 5 % 4 + 1 = LV2.
				tv_level.setText("LV" + (rank % 4 + 1));
			} catch (JSONException e) {
				ZubuLog.e(TAG, "[设置用户资料][错误]:" + e);
			}
			// The left and right labels show the absolute level and the one after it; rank 6 gives
			// LV6 and LV7.
			tv_level_now.setText("LV" + (rank + 1));
			tv_level_next.setText("LV" + (rank + 2));

			int totalScore = 0;
			int nextScore = 0;
			int lowScore = 0;
			// If a score field is missing, the fields read before it keep their values and the
			// rest stay 0.
			try {
				totalScore = jObject.getInt("totalScore");
				nextScore = jObject.getInt("nextScore");
				lowScore = jObject.getInt("lowScore");
			} catch (Exception e) {
				Log.e(TAG, "[获取等级分数][错误]:" + e);
			}
			// Negative scores are clamped to 0 before they are shown or used in the ratio.
			nextScore = nextScore > 0 ? nextScore : 0;
			totalScore = totalScore > 0 ? totalScore : 0;
			lowScore = lowScore > 0 ? lowScore : 0;

			tv_scoring_now.setText("" + totalScore);
			// The right label shows the points still needed; e.g. totalScore 150 and nextScore 200
			// show "50".
			tv_scoring_next.setText("" + (nextScore - totalScore));
			// The weight is the share of the current band already earned; e.g. lowScore 100,
			// totalScore 150 and nextScore 200 give (150 - 100) / (200 - 100) = 0.5, splitting
			// both rows evenly.
			if (nextScore > 0 && totalScore >= 0) {
				// 当前等级内已得分数占本级分数区间的比例
				float weight = ((float) totalScore - lowScore)
						/ ((float) nextScore - lowScore);
				LinearLayout.LayoutParams paramleft = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT, weight);
				LinearLayout.LayoutParams paramright = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT, 1 - weight);

				tv_scoring_now.setLayoutParams(paramleft);
				tv_scoring_now_right.setLayoutParams(paramright);

				tv_level_now.setLayoutParams(paramleft);
				tv_level_now_right.setLayoutParams(paramright);
			}

		} catch (JSONException e) {
			USER_THIS = null;
			ZubuLog.e(TAG, "[SetUserData()json转换][错误]:" + content);
		}
	}

	/**
	 * Each call to myHttpPost carries one of these keys, which also labels its log lines;
	 * KEY_GET_USER_DETAILS is the key onSuccess acts on.
	 */
	private static final String KEY_GET_USER_DETAILS = "获取用户详细信息";
	private static final String KEY_GET_USER_SKILL = "获取用户技能信息";
	private static final String KEY_GET_USER_PICTURES = "获取用户相片墙";
	private static final String KEY_ATTENTION = "关注";

	/**
	 * 根据用户id获取 用户资料
	 * 
	 * @param user_id
	 *            用户ID
	 */
	private void GetUserData(int user_id) {
		// An id below 1 leaves nothing to look up; the logged-in id from Zubu must also be
		// positive before a request is sent.
		if (user_id < 1) {
			toast("[请登录]", 1000);
		} else {
			int user_id_me = Zubu.getSelf_UserId();
			if (user_id_me <= 0) {
				toast("请登录", 3000);
			} else {
				AbRequestParams params = new AbRequestParams();
				params.put("STYPE", "100008");
				// DATA is a hand-built JSON string with the viewed user as userId and the
				// logged-in user as fansId.
				params.put("DATA", "{\"userId\":" + user_id + ",\"fansId\":"
						+ user_id_me + "}");
				final String url = Zubu.USER_URL_LI + "query.do?";
				myHttpPost(url, params, KEY_GET_USER_DETAILS);
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Missing extras, a missing "user_id" or a non-numeric one are caught here and handled
		// like a non-positive id: a toast, then finish after one second.
		try {
			ZubuLog.e(TAG, "[ getIntent().getExtras().getInt(user_id);]"
					+ this.getIntent().getExtras().getString("user_id"));
			USER_ID = Integer.parseInt(this.getIntent().getExtras()
					.getString("user_id"));
			if (USER_ID > 0) {
				// Because this runs in onStart, the user data is fetched again each time the
				// activity comes back into view.
				GetUserData(USER_ID);
			} else {
				USER_ID = -1;
				toast("没有此用户一秒后关闭", 1000);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						finish();
					}
				}, 1000);
			}
		} catch (Exception e) {
			toast("[没有此用户一秒后关闭]", 1000);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					finish();
				}
			}, 1000);
		}
	}

	/* 返回点击 */
	public void myViewClick(View view) {
		switch (view.getId()) {
		case R.id.sys_btn_cjw_back:// 返回
			this.finish();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers this activity with the app while it is in front; onStop removes it again.
		ZubuApp.getmInstance().pushActivity(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		ZubuApp.getmInstance().popActivity(this);
	}

	private static Toast toast = null;

	/**
	 * The first call builds the toast with timeout as its duration; later calls reuse it with new
	 * text and LENGTH_SHORT. A negative timeout cancels it right after show. If anything throws,
	 * the cached toast is dropped so the next call builds a new one.
	 */
	private static void toast(String Content, int timeout) {
		try {
			if (toast == null) {
				toast = Toast.makeText(mInstance.getApplicationContext(),
						Content, timeout);
			} else {
				toast.setText(Content);
				toast.setDuration(Toast.LENGTH_SHORT);
			}
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			if (timeout < 0) {// 必须关闭
				toast.cancel();
			}
		} catch (Exception e) {
			toast = null;
			ZubuLog.e(TAG, "[toast][错误]" + e);
		}
	}

	private FrameLayout jw_waiting_dialog_box;// 等待框
	private CircleProgress jw_waiting_dialog_CircleProgress;// 等待框

	/*** 显示进度框 */
	private void showJwWaiting_dialog() {
		try {
			// The overlay views are looked up on first use and cached, so show and hide can run in
			// either order.
			if (jw_waiting_dialog_box == null) {
				jw_waiting_dialog_box = (FrameLayout) findViewById(R.id.jw_waiting_dialo_box);
			}
			if (jw_waiting_dialog_CircleProgress == null) {
				jw_waiting_dialog_CircleProgress = (CircleProgress) findViewById(R.id.cp_view_waiting_dialog);
			}

			// Sets the circle's radius to 0.6 whenever its layout changes.
			jw_waiting_dialog_CircleProgress
					.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
						@Override
						public void onLayoutChange(View v, int left, int top,
								int right, int bottom, int oldLeft, int oldTop,
								int oldRight, int oldBottom) {
							jw_waiting_dialog_CircleProgress.setRadius(0.6f);
						}
					});
			jw_waiting_dialog_box.setVisibility(View.VISIBLE);
			jw_waiting_dialog_CircleProgress.startAnim();
		} catch (Exception e) {
			Log.e(TAG, "[显示等待进度框][错误]:" + e);
		}
	}

	/*** 隐藏进度框 */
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
								int right, int bottom, int oldLeft, int oldTop,
								int oldRight, int oldBottom) {
							jw_waiting_dialog_CircleProgress.setRadius(0.6f);
						}
					});
			// Hiding waits 500 ms, so the animation keeps running briefly after the request ends.
			new Handler().postDelayed(new Runnable() {
				@Override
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
