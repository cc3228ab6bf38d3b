/*
 * Shows the comments of one task and lets the user post a new comment or reply to a tapped one.
 * onStart reads the task_id extra and calls getComment. myHttpPost sends each request and routes
 * the response by its key string, either to setComment, which fills the list and the count, or to
 * publishCommentResult, which resets the reply state and fetches again. Tapping a row stores P_ID
 * and COMMENT_USER_ID, and myViewClick reads them to choose between a reply and a top-level
 * comment.
 */
package com.privinia.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.privinia.R;
import com.privinia.adapter.AdapterCommentList;
import com.privinia.app.Zubu;
import com.privinia.frame.http.AbHttpUtil;
import com.privinia.frame.http.AbRequestParams;
import com.privinia.frame.http.AbStringHttpResponseListener;
import com.privinia.interfaces.ListenLocation;
import com.privinia.ui.customviews.XListView;
import com.privinia.utils.MyActivityManager;
import com.privinia.utils.ShowToast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DongtaiCommentActivity extends BaseActivity {

	private static final String TAG = "[DongtaiCommentActivity.class]";
	/**
	 * One static Toast is reused by toast(), so a new message replaces the shown text instead of
	 * queuing behind it.
	 */
	private static Toast toast;
	/**
	 * Set in onCreate and read only by toast() for the application context, so toast() must not
	 * run before onCreate.
	 */
	private static DongtaiCommentActivity mInstance = null;
	private XListView xListView;
	private AdapterCommentList adapterCommentList;
	/**
	 * The request keys are the tags that myHttpPost compares to route a response, so the two
	 * values must stay distinct.
	 */
	private static final String KEY_GET_COMMENT = "获取任务评论";// http请求的标记
	private static final String KEY_PUBLISH_COMMENT = "发布任务";// http请求的标记
	// ---------------------------------------------------------------
	private EditText editText_commentContent;// 输入的评论内容
	private TextView textView_commentNum;// 评论数目
	private Button btn_CommentSumbit;// 评论提交按钮
	InputMethodManager inputManager;// 软键盘
	// ---------------------------------------------------------------
	private int TASK_ID = -1;
	private boolean HTTP_STATE = false;// 是否正在执行网络请求
	private JSONObject TASK = new JSONObject();
	/**
	 * Zero in either id means a top-level comment; both must be positive for the submit button to
	 * send a reply.
	 */
	private int P_ID = 0;// 被评论人的评论id
	private int COMMENT_USER_ID = 0;// 被评论人的用户id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MyActivityManager.getInstance().pushOneActivity(this);
		super.onCreate(savedInstanceState);
		mInstance = this;
		setContentView(R.layout.activity_comment);
		initViews();
	}

	@Override
	protected void initViews() {
		editText_commentContent = (EditText) findViewById(R.id.ac_comment_commentContent);
		inputManager = (InputMethodManager) editText_commentContent.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		textView_commentNum = (TextView) findViewById(R.id.ac_comment_commentNum);
		btn_CommentSumbit = (Button) findViewById(R.id.ac_comment_publish_sumbit);
		// ---------------------------listview的初始化-------------------------------------------------
		xListView = (XListView) findViewById(R.id.ac_comment_XListView);
		// The adapter starts with an empty array so the list can render before the first fetch
		// returns.
		adapterCommentList = new AdapterCommentList(new JSONArray(), this);
		xListView.setAdapter(adapterCommentList);
		// Only pull-to-refresh is active, and it fetches the whole list again.
		xListView.setPullLoadEnable(false);// true底部加载功能，false则无此功能
		// 为XListView指定触发它们的listener：
		xListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				getComment(TASK_ID);
			}

			@Override
			public void onLoadMore() {
			}

		});
		xListView.setBackgroundResource(R.drawable.transparent);// 设置透明背景色
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Subtracting one maps the list position to an index in the adapter array: arg2 =
				// 3 reads element 2, and arg2 = 0 gives -1 and is ignored.
				int postion = arg2 - 1;
				if (postion >= 0) {
					try {
						JSONObject jsonObject = adapterCommentList.getMdatas().getJSONObject(postion);
						// If either key is missing, the catch sets the button back to 评论 and shows
						// the error.
						COMMENT_USER_ID = jsonObject.getInt("messagePeopleId");// 获取被评论者的用户id
						P_ID = jsonObject.getInt("ly_id");// 获取被评论人的评论id
						btn_CommentSumbit.setText("回复");
						// The field is made focusable and focused before showSoftInput so the
						// keyboard opens on it.
						editText_commentContent.setFocusable(true);
						editText_commentContent.setFocusableInTouchMode(true);
						editText_commentContent.requestFocus();
						inputManager.showSoftInput(editText_commentContent, 0);
					} catch (JSONException e) {
						btn_CommentSumbit.setText("评论");
						toast("[不能回复此评论]" + e, 1000);
						Log.e(TAG, "[获取评论id错误]" + e + "下标:" + arg2);
					}
				}
			}
		});
		// --------------------------------------------------------------------------------------

	}

	// listview停止刷新和加载
	private void onload() {
		// Called from both onFinish and onFailure so the refresh indicator stops whatever the
		// outcome.
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime("刚刚");
	}

	// 设置获取到的任务评论
	private void setComment(String content) {
		try {
			// Expects {"datalist":{"data":[...]}}; an empty array leaves the old adapter rows in
			// place and only sets the count to 0.
			JSONArray array = new JSONObject(content).getJSONObject("datalist").getJSONArray("data");
			if (array.length() >= 1) {
				adapterCommentList.setMdatas(array);
				adapterCommentList.notifyDataSetChanged();
				xListView.invalidateViews();
				textView_commentNum.setText("评论(" + array.length() + ")");
			} else {
				textView_commentNum.setText("评论(0)");
			}
		} catch (JSONException e) {
			toast("[设置评论]" + e, 1000);
			Log.e(TAG, "[设置评论]" + e);
		}
	}

	// 显示评论结果
	private void publishCommentResult(String content) {
		try {
			JSONObject jObject = new JSONObject(content);
			toast("[发布评论结果]" + jObject.getString("msg"), 1000);
			// The reply state, label and input are cleared only when code is 100, but the list is
			// fetched again whenever the response parses.
			if (jObject.optInt("code") == 100) {
				P_ID = 0;// 评论成功后重置
				COMMENT_USER_ID = 0;// 评论成功后重置
				btn_CommentSumbit.setText("评论");// 重置button字段
				inputManager.hideSoftInputFromWindow(editText_commentContent.getWindowToken(), 0);
				editText_commentContent.setText("");
			}
			getComment(TASK_ID);
		} catch (JSONException e) {
			toast("[发布评论结果]" + e, 1000);
			Log.e(TAG, "[发布评论结果]" + e);
		}
	}

	// 发布评论
	private void publishComment(int ctype, int parent_id, int Respond_eopleId, int tid) {
		AbRequestParams params = new AbRequestParams();
		params.put("STYPE", "200013");
		int user_id_me = Zubu.getSelf_UserId();
		double longitude = Zubu.getSelf_UserLatLng().longitude;
		double latitude = Zubu.getSelf_UserLatLng().latitude;
		// With a user id of zero or below, no request is sent and only a toast is shown.
		if (user_id_me <= 0) {
			toast("[用户非法]", 1000);
		} else {
			String commentContent = editText_commentContent.getText().toString();
			if (commentContent.length() <= 0) {
				toast("没有评论内容", 1000);
			} else {
				// DATA is built by hand: the numbers are sent as quoted strings, and
				// JSONObject.quote escapes quotes and newlines in the text. For example, ctype 1
				// and parent_id 0 give "ctype":"1","parent_id":"0".
				String data = "{" + "\"ctype\":\"" + ctype + "\"" + ",\"parent_id\":\"" + parent_id + "\""
						+ ",\"Respond_eopleId\":\"" + Respond_eopleId + "\"" + ",\"ithingsid\":\"" + tid + "\""
						+ ",\"content\":" + JSONObject.quote(commentContent) + ",\"userid\":\"" + user_id_me + "\"" + "}";
				params.put("DATA", data);
				String url = Zubu.USER_URL_DENG + "write.do?";
				myHttpPost(url, params, KEY_PUBLISH_COMMENT);
			}
		}
	}

	// 获取评论
	private void getComment(int tid) {
		AbRequestParams params = new AbRequestParams();
		params.put("STYPE", "100018");
		int user_id_me = Zubu.getSelf_UserId();
		if (user_id_me <= 0) {
			toast("[用户非法]", 1000);
		} else {
			// ithingsId goes out as a bare number, so tid 42 gives
			// {"messageType":"1","ithingsId":42}.
			String data = "{" + "\"messageType\":\"" + 1 + "\"" + ",\"ithingsId\":" + tid + "}";
			params.put("DATA", data);
			String url = Zubu.USER_URL_DENG + "query.do?";
			myHttpPost(url, params, KEY_GET_COMMENT);
		}
	}

	public void myViewClick(View view) {
		switch (view.getId()) {
		case R.id.sys_btn_cjw_back:
			ShowToast.showShort(this, "[关闭]");
			overridePendingTransition(R.anim.default_anim_out, R.anim.default_anim_in);
			finish();
			break;
		case R.id.sys_btn_cjw_ok:
			ShowToast.showShort(this, "[确认]");
			break;
		case R.id.ac_comment_publish_sumbit:
			// A reply is sent only when both stored ids are positive; otherwise the label resets
			// and a top-level comment goes out with 0 and 0.
			if (P_ID > 0 && COMMENT_USER_ID > 0) {
				publishComment(1, P_ID, COMMENT_USER_ID, TASK_ID);
			} else {
				btn_CommentSumbit.setText("评论");
				publishComment(1, 0, 0, TASK_ID);
			}
			break;
		default:
			break;
		}
	}

	private void myHttpPost(String url, AbRequestParams params, final String key) {
		// The listener captures key, url and params, so each response is handled by the caller's
		// key.
		AbHttpUtil.getInstance(DongtaiCommentActivity.this).post(url, params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				Log.e(TAG, "[http请求][onSuccess]:[key]:" + key + "  " + url + params + "\n" + content);
				// A response with any other key is logged and then dropped.
				if (key.equals(KEY_GET_COMMENT)) {
					setComment(content);
				} else if (key.equals(KEY_PUBLISH_COMMENT)) {
					publishCommentResult(content);
				}
			}

			@Override
			public void onStart() {
				Log.e(TAG, "\n\n[http请求][onStart]:" + url + params);
			}

			@Override
			public void onFinish() {
				onload();
			}

			// 失败时调用
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				onload();
				toast("[http请求][error]:" + error, 1000);
				Log.e(TAG, "[http请求][onFailure]:" + url + params + "[Throwable]:" + error);
			}
		});
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initSetting() {
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void onStart() {
		super.onStart();
		try {
			Log.e(TAG, "[========= getIntent().getExtras().getInt(task_id);======]"
					+ getIntent().getExtras().getString("task_id"));
			// The extra is read as a String and parsed. Missing extras, a null value or
			// non-numeric text throw and fall to the catch. This runs on every onStart, so the
			// list reloads each time the page becomes visible.
			TASK_ID = Integer.parseInt(getIntent().getExtras().getString("task_id"));
			if (TASK_ID > 0) {
				getComment(TASK_ID);
			} else {
				TASK_ID = -1;
				toast("[没有任务id]" + "[一秒后关闭本页面]", 1000);
				// The finish is delayed by one second so the toast can appear before the page
				// closes.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						finish();
					}
				}, 1000);
			}
		} catch (Exception e) {
			toast("[没有任务id]" + "[一秒后关闭本页面]" + e, 1000);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					finish();
				}
			}, 1000);
		}
	}

	/**
	 * time is used as the duration only when the Toast is first created; later calls always use
	 * LENGTH_SHORT, and a negative time cancels the toast right after show. Any exception, such as
	 * a null mInstance, is only logged.
	 */
	private static void toast(String string, int time) {
		try {
			if (toast == null) {
				toast = Toast.makeText(mInstance.getApplicationContext(), string, time);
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
	public void addLocationChangedListener(ListenLocation.OnLocationChangedmListener locationChangedListener) {
	}

	@Override
	public void removeLocationChangedListener(ListenLocation.OnLocationChangedmListener locationChangedListener) {
	}

}
