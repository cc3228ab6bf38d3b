/*
 * Shows the comments of one task and lets the user post a new comment or reply to an existing one.
 * onStart reads the task id from the intent extras and calls getComment. Fetching and publishing
 * both go through myHttpPost, which routes each response by its key string to setComment or
 * publishCommentResult. A reply target (P_ID, COMMENT_USER_ID) is picked by a list row click, used
 * by the submit button, and cleared after a successful publish, which also refetches the list. A
 * shared waiting overlay is shown while each request runs.
 */
package com.privinia.ui.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privinia.R;
import com.privinia.adapter.AdapterCommentList;
import com.privinia.app.Zubu;
import com.privinia.app.ZubuLog;
import com.privinia.frame.http.AbHttpUtil;
import com.privinia.frame.http.AbRequestParams;
import com.privinia.frame.http.AbStringHttpResponseListener;
import com.privinia.interfaces.ListenLocation;
import com.privinia.ui.customviews.CircleProgress;
import com.privinia.ui.customviews.XListView;
import com.privinia.utils.MyActivityManager;
import com.privinia.utils.ShowToast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.privinia.app.user.activity.UserLogin;

/**
 * 评论
 * 
 */
@SuppressLint("NewApi")
public class CommentActivity extends BaseActivity {

	/**
	 * Stays -1 until onStart parses a positive id from the extras; a zero or negative id is reset
	 * to -1 before the page closes.
	 */
	private int TASK_ID = -1;
	private boolean HTTP_STATE=false;
	private JSONObject TASK=new JSONObject();
	private XListView xListView;
	private Handler handler_CommentActivity;
	private AdapterCommentList adapterCommentList;
	private static CommentActivity mInstance = null;
	private static final String TAG = "[CommentActivity.class]";
	/**
	 * P_ID and COMMENT_USER_ID together name the reply target; the submit button sends a reply
	 * only when both are above zero, otherwise a plain comment with zeros.
	 */
	private int P_ID = 0;
	private int COMMENT_USER_ID = 0;
	private InputMethodManager inputManager;
	/**
	 * These keys are compared in onSuccess to route a response to its handler, so they must stay
	 * different from each other.
	 */
	private static final String KEY_GET_COMMENT = "获取任务评论";
	private static final String KEY_PUBLISH_COMMENT = "发布任务";
	private EditText editText_commentContent;
	private TextView textView_commentNum;
	private Button btn_CommentSumbit;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		{ MyActivityManager.getInstance().pushOneActivity(this); }// 压入栈
		super.onCreate(savedInstanceState);
		// Must be set before initViews, because the input manager lookup and the static toast
		// helper both read mInstance.
		mInstance = this;

		setContentView(R.layout.activity_comment);
		initViews();

	}

	@Override
	protected void initViews() {
		editText_commentContent = (EditText) findViewById(R.id.ac_comment_commentContent);
		inputManager = (InputMethodManager) editText_commentContent.getContext().getSystemService(mInstance.INPUT_METHOD_SERVICE);
		textView_commentNum = (TextView) findViewById(R.id.ac_comment_commentNum);
		btn_CommentSumbit = (Button) findViewById(R.id.ac_comment_publish_sumbit);
		xListView = (XListView) findViewById(R.id.ac_comment_XListView);
		adapterCommentList = new AdapterCommentList(new JSONArray(), this);
		adapterCommentList.onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ZubuLog.i(TAG, "[回复]" + v.getTag());
				try {
					// The row tag is turned into a string and parsed as a list index; a null or
					// non-numeric tag throws and is only logged, so no reply target is set.
					SetConmentBtn(Integer.parseInt("" + v.getTag()));
				} catch (Exception e) {
					ZubuLog.e(TAG, "[回复][错误]:" + e);
				}
			}
		};
		xListView.setAdapter(adapterCommentList);
		handler_CommentActivity = new Handler();
		// Only pull-to-refresh is active, and it refetches the whole list for the current task.
		xListView.setPullLoadEnable(false);// 设置刷新,加载
		xListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				getComment(TASK_ID);
			}

			@Override
			public void onLoadMore() {
			}
		});
		xListView.setBackgroundResource(R.drawable.transparent);
	}

	/** 切换回复评论按钮状态 */
	private void SetConmentBtn(int postion) {
		// A negative index is ignored and leaves any earlier reply target in place.
		if (postion >= 0) {
			try {
				// An index past the end of the adapter data, or a row lacking either id, throws
				// JSONException and the button falls back to the plain comment label.
				JSONObject object = adapterCommentList.getMdatas().getJSONObject(postion);
				COMMENT_USER_ID = object.getInt("messagePeopleId");
				P_ID = object.getInt("ly_id");
				btn_CommentSumbit.setText("回复");
				editText_commentContent.setFocusable(true);
				editText_commentContent.setFocusableInTouchMode(true);
				editText_commentContent.requestFocus();
				inputManager.showSoftInput(editText_commentContent, 0);
			} catch (JSONException e) {
				btn_CommentSumbit.setText("评论");
				toast("[不能回复此评论]" + e, 1 * 1000);
				ZubuLog.e(TAG, "[获取评论id错误]" + e + "下标:" + postion);
			}

		}
	}

	// 停止刷新&加载 模拟刷新后改刷新时间
	private void onload() {
		// Called from both onFinish and onFailure, so the list header stops its refresh indicator
		// whatever the request outcome.
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime("刚刚");
	}

	private void setComment(String content) {
		try {
			// Expects a body shaped as {"datalist":{"data":[...]}}; any missing level throws and
			// is reported by toast.
			JSONArray allData = new JSONObject(content).getJSONObject("datalist").getJSONArray("data");
			// With an empty array only the counter is set to 0; the adapter keeps whatever rows it
			// already held.
			if (allData.length() >= 1) {
				adapterCommentList.setMdatas(allData);
				adapterCommentList.notifyDataSetChanged();
				xListView.invalidateViews();
				textView_commentNum.setText("评论(" + allData.length() + ")");
			} else {
				textView_commentNum.setText("评论(0)");
			}
		} catch (JSONException e) {
			toast("[设置评论]" + e, OUTTIME);
			ZubuLog.e(TAG, "[设置评论]" + e);
		}
	}

	private void publishCommentResult(String content) {
		try {
			JSONObject object = new JSONObject(content);
			toast(object.getString("msg"), OUTTIME);
			// The server message is shown in every case, but only code 100 clears the reply target
			// and the input; the list is refetched either way.
			if (object.optInt("code") == 100) {
				P_ID = 0;
				COMMENT_USER_ID = 0;
				btn_CommentSumbit.setText("评论");
				inputManager.hideSoftInputFromWindow(editText_commentContent.getWindowToken(), 0); // 隐藏键盘
				editText_commentContent.setText("");
			}
			getComment(TASK_ID);
		} catch (JSONException e) {
			toast("[发布评论结果]" + e, OUTTIME);
			ZubuLog.e(TAG, "[发布评论结果]" + e);
		}
	}

	private void publishComment(int ctype, int parent_id, int Respond_eopleId, int task_id) {
		String url = "";
		AbRequestParams params = new AbRequestParams();
		params.put("STYPE", "200013");
		int user_id_me = Zubu.getSelf_UserId();
		double longitude = Zubu.getSelf_UserLatLng().longitude;
		double latitude = Zubu.getSelf_UserLatLng().latitude;
		// A user id of zero or less is treated as not logged in, so the login screen opens and
		// nothing is sent.
		if (user_id_me <= 0) {
			toast("[用户非法]", OUTTIME);
			/* 跳转登录页面 */
			Intent intent = new Intent(this, UserLogin.class);
			startActivity(intent);
		} else {
			// 获取评论内容
			String commentContent = editText_commentContent.getText().toString();
			if (commentContent.length() > 0) {
				// The ids are sent as quoted strings, while the content goes through
				// JSONObject.quote so quotes and newlines are escaped, e.g. text He said "hi"
				// becomes "He said \"hi\"".
				String data = "{\"ctype\":\"" + ctype + "\",\"parent_id\":\"" + parent_id + "\",\"Respond_eopleId\":\"" + Respond_eopleId + "\",\"ithingsid\":\"" + task_id + "\",\"content\":" + JSONObject.quote(commentContent) + ",\"userid\":\"" + user_id_me + "\"}"; params.put("DATA", data);
				url = Zubu.USER_URL_DENG + "write.do?";
				myHttpPost(url, params, KEY_PUBLISH_COMMENT);
			} else {
				toast("没有评论内容", OUTTIME);
			}

		}
	}

	/** 获取任务评论 */
	private void getComment(int task_id) {
		String url = "";
		AbRequestParams params = new AbRequestParams();
		params.put("STYPE", "100018");
		int user_id_me = Zubu.getSelf_UserId();

		if (user_id_me <= 0) {
			toast("[用户非法]", OUTTIME);
		} else {
			// Here the task id is written unquoted, so task 42 gives
			// {"messageType":"0","ithingsId":42}.
			String data = "{\"messageType\":\"0\",\"ithingsId\":" + task_id + "}";
			params.put("DATA", data);
			url = Zubu.USER_URL_DENG + "query.do?";
			myHttpPost(url, params, KEY_GET_COMMENT);
		}
	}

	public void myViewClick(View v) {
		switch (v.getId()) {
		case R.id.sys_btn_cjw_back:// 关闭
			ShowToast.showShort(this, "[关闭]");
			overridePendingTransition(R.anim.default_anim_out, R.anim.default_anim_in);
			finish();
			break;
		case R.id.sys_btn_cjw_ok:// 确认
			ShowToast.showShort(this, "[确认]");
			break;
		case R.id.view_item_comment_repeat_btn:
			ZubuLog.i(TAG,"[点赞]"+v.getTag());
			break;
		case R.id.ac_comment_publish_sumbit:
			// With no complete reply target the label is reset and a top-level comment is sent
			// with parent and responder set to 0.
			if (P_ID > 0 && COMMENT_USER_ID > 0) {
				publishComment(0, P_ID, COMMENT_USER_ID, TASK_ID);
			} else {
				btn_CommentSumbit.setText("评论");
				publishComment(0, 0, 0, TASK_ID);
			}
			break;
		default:
			break;
		}
	}

	private void myHttpPost(final String url, final AbRequestParams params,
			final String key) {
		// onStart shows the overlay; on success the response is routed by key, and onFinish then
		// hides the overlay and stops the list refresh, so the overlay hide is requested twice on
		// success.
		AbHttpUtil.getInstance(this).post(url, params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				hideJwWaiting_dialog();
				ZubuLog.i(TAG, "[http请求][onSuccess]:[key]:" + key + "  " + url + params + "\n" + content);
				if (key.equals(KEY_GET_COMMENT)) {
					setComment(content);
				} else if (key.equals(KEY_PUBLISH_COMMENT)) {
					publishCommentResult(content);
				}
			}

			@Override
			public void onStart() {
				showJwWaiting_dialog();
				ZubuLog.i(TAG, "\n\n[http请求][onStart]:" + url + params);
			}

			@Override
			public void onFinish() {
				hideJwWaiting_dialog();
				onload();
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				dismissProgressCircle();
				onload();
				toast("[http请求][error]:" + error, OUTTIME);
				ZubuLog.e(TAG, "[http请求][onFailure]:" + url + params + "[Throwable]:" + error);
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		try {
			ZubuLog.i(TAG,"[========= getIntent().getExtras().getInt(task_id);======]"+getIntent().getExtras().getString("task_id"));
			// The extra is read as a string and parsed; missing extras or a non-numeric value
			// throw and fall into the catch, which closes the page after OUTTIME. Because this
			// runs in onStart, comments are refetched each time the screen becomes visible again.
			TASK_ID = Integer.parseInt(getIntent().getExtras().getString("task_id"));
			if (TASK_ID>0) {
				getComment(TASK_ID);
			}else {
				TASK_ID=-1;
				toast("[没有任务id][一秒后关闭本页面]", OUTTIME);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						CommentActivity.this.finish();
					}
				}, OUTTIME);
			}

		} catch (Exception e) {
			toast("[没有任务id][一秒后关闭本页面]"+ e, OUTTIME);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					CommentActivity.this.finish();
				}
			}, OUTTIME);
		}
	}

	/**
	 * One static Toast is reused for every message, so a new message replaces the text of the one
	 * on screen instead of queueing.
	 */
	private static Toast toast = null;
	private static final int OUTTIME = 1 * 1000;

	/**
	 * The first call creates the Toast with the given duration; later calls reuse it with duration
	 * 0, the Toast.LENGTH_SHORT value. A negative duration shows and then cancels at once. Any
	 * failure, such as mInstance still being null, is only logged.
	 */
	private static void toast(String text, int duration) {
		try {
			if (toast == null) {
				toast = Toast.makeText(mInstance.getApplicationContext(), text, duration);
			} else {
				toast.setText(text);
				toast.setDuration(0);
			}
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			if (duration < 0) {
				toast.cancel();
			}
		} catch (Exception e) {
			ZubuLog.e(TAG, "[toast][错误]" + e);
		}
	}

	@Override
	protected void initSetting() {
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initListener() {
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Hides the waiting overlay before the default back handling runs.
			hideJwWaiting_dialog();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	private FrameLayout jw_waiting_dialog_box;
	private CircleProgress jw_waiting_dialog_CircleProgress;

	/** 显示等待进度框 */
	private void showJwWaiting_dialog() {
		try {
			// The overlay views are looked up lazily on first use, and the references are then
			// shared by the show and hide methods.
			if (jw_waiting_dialog_box == null) {
				jw_waiting_dialog_box = (FrameLayout) findViewById(R.id.jw_waiting_dialo_box);
			}
			if (jw_waiting_dialog_CircleProgress == null) {
				jw_waiting_dialog_CircleProgress = (CircleProgress) findViewById(R.id.cp_view_waiting_dialog);
			}
			// Each call registers one more layout listener, which sets the progress radius to 0.6
			// on every later layout change.
			jw_waiting_dialog_CircleProgress.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
				@Override
				public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
					jw_waiting_dialog_CircleProgress.setRadius((float) 0.6);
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
			jw_waiting_dialog_CircleProgress.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
				@Override
				public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
					jw_waiting_dialog_CircleProgress.setRadius((float) 0.6);
				}
			});
			// The overlay is hidden after 500 ms rather than at once; an exception thrown inside
			// this delayed task is not covered by the surrounding try.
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
