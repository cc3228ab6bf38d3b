/*
 * Shows one task's details in a dialog-styled screen and lets the current user act on it through
 * HTTP posts. onStart reads the "task_id" and "messageType" extras and calls getTaskDetail.
 * myHttpPost sends every request and routes each response by a text key: the details response goes
 * to setTaskDetail, which stores the task JSON in TASK and fills the views. Action methods (grab,
 * cancel, pay, confirm, appeal, upload) each build a DATA JSON string for the same poster, and
 * several result handlers fetch the details again so the screen follows the server. Up to three
 * appeal images come from the camera or album; onActivityResult shows a scaled preview in the slot
 * chosen by upImgTag and keeps the file path as that view's tag.
 */
package com.privinia.ui.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLayoutChangeListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privinia.R;
import com.privinia.app.Zubu;
import com.privinia.app.ZubuApp;
import com.privinia.app.ZubuLog;
import com.privinia.frame.http.AbHttpUtil;
import com.privinia.frame.http.AbRequestParams;
import com.privinia.frame.http.AbStringHttpResponseListener;
import com.privinia.interfaces.ListenLocation;
import com.privinia.ui.customviews.CircleProgress;
import com.privinia.ui.customviews.PasswordInputView;
import com.privinia.ui.service.FxService;
import com.privinia.utils.MyActivityManager;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务详情弹窗页面
 */
@SuppressLint("NewApi")
public class TaskDetailsDialogActivity extends BaseActivity implements
		OnClickListener {
	private static final String TAG = "[TaskDetailsDialogActivity.class]";
	/**
	 * Set to the most recently created instance in onCreate; the static toast and CloseActivity
	 * reach the screen through it, and both catch the exception if it is still null.
	 */
	private static TaskDetailsDialogActivity mInstance = null;
	private CircleProgress jw_waiting_dialog_CircleProgress;// 进度条
	private FrameLayout jw_waiting_dialog_box;
	private TextView Text_task_detailDialog_Title;

	private FrameLayout frameLayout_box_confirmTask;
	private FrameLayout frameLayout_box_confirmDialogTask;
	private FrameLayout frameLayout_box_dealTask;
	private FrameLayout frameLayout_box_dealDialogTask;
	private FrameLayout frameLayout_box_explainTask;
	private FrameLayout frameLayout_box_grabOne;
	private LinearLayout Layout_grabOneBox;

	private Button button_sumbit;
	private Button button_sumbit1;

	private InputMethodManager inputManager;// 输入框管理器

	private PasswordInputView Edit_passWord;// 安全密码

	private ImageView img_userIcon;
	private ImageView img_contactIcon;
	private ImageView img_contactPhone;
	private ImageView explainImg1;
	private ImageView explainImg2;
	private ImageView explainImg3;

	private ImageView grbOne_0;
	private ImageView grbOne_1;
	private ImageView grbOne_2;
	private ImageView grbOne_3;
	private ImageView grbOne_4;
	private ImageView grbOne_5;
	private ImageView img_MoreGrabOne;

	private TextView text_contactPhone;

	private TextView Text_moneys;
	private TextView Text_theme;
	private TextView Text_content;
	private TextView Text_origin;
	private TextView Text_destination;
	private TextView Text_taskState;
	private TextView Text_grabNum;

	private TextView Text_confirmMoney;
	private TextView Text_findPassWord;
	private TextView Text_userSexAndAge;
	private TextView text_userTest;
	private TextView Text_userCreditRating;
	private TextView Text_userName;

	/**
	 * Stays -1 when no usable id arrived; onStart parses it from the string extra "task_id", and
	 * every action and refresh sends it.
	 */
	private int TASK_ID = -1;

	/**
	 * Read from the "messageType" extra and passed on again when myViewClick restarts this screen.
	 */
	private String TASK_MESSAGE_TYPE = "-1";// 消息类型

	/**
	 * While true, the two grab-box click cases only show a "please wait" toast and skip their
	 * action.
	 */
	private boolean HTTP_STATE = false;// http请求状态
	private boolean IS_MY_TASK = false;// 是否自己的任务

	private Drawable drawable_isRunner_no;
	private Drawable drawable_isRunner_yes;
	private Drawable drawable_isSkill_no;
	private Drawable drawable_isSkill_yes;

	/**
	 * Replaced with the "data" object of each successful details response and set to null if
	 * parsing fails; payTask reads "moneys" from it and setSumbitButton reads "runners".
	 */
	private JSONObject TASK = new JSONObject();// 任务

	/**
	 * Holds the tag of the last tapped grabber avatar as a string; "" + null gives "null". It is
	 * later sent as "user_id" when the grab box's user data is tapped.
	 */
	private String grabUserId = "";// 争抢人的ID

	/**
	 * One Toast shared by all instances through the static toast method, so a new message replaces
	 * the one showing instead of queuing behind it.
	 */
	private static Toast toast;

	/**
	 * Selects the appeal image slot: 1, 2 or 3 pick explainImg1 to explainImg3 for a picked
	 * preview, an upload URL or a failure icon; any other value, such as the initial -1, matches
	 * no slot.
	 */
	private int upImgTag = -1;

	/**
	 * Request codes that let onActivityResult tell a camera result from an album result.
	 */
	private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
	private static final int PICK_IMAGE_ACTIVITY_REQUEST_CODE = 200;
	private PopupWindow popupWindow;
	private View view;
	/**
	 * Output path chosen before the camera starts; onActivityResult reads it back, because the
	 * camera writes to that file and the code takes the path from here.
	 */
	private String picFileFullName;
	private Bitmap bmp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registers the screen with the app's activity manager before the framework setup runs.
		MyActivityManager.getInstance().pushOneActivity(this);
		super.onCreate(savedInstanceState);
		// Set before initViews so any toast raised during setup already has a context to use.
		mInstance = this;
		setContentView(R.layout.activity_task_details_dialog);
		// Must come before initViews, which calls hideSoftInputFromWindow on this manager.
		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		initViews();

		// setCompoundDrawables draws a drawable at its current bounds, so each icon gets bounds
		// equal to its minimum size here; without them the icons draw at zero size. If loading
		// fails, the fields stay null and setTaskDetail skips the certification icons.
		try {// 初始化跑客等状态图标
			drawable_isRunner_no = ZubuApp.getmInstance().getResources()
					.getDrawable(R.drawable.is_runner_no);
			drawable_isRunner_no.setBounds(0, 0,
					drawable_isRunner_no.getMinimumWidth(),
					drawable_isRunner_no.getMinimumHeight());
			drawable_isRunner_yes = ZubuApp.getmInstance().getResources()
					.getDrawable(R.drawable.is_runner_yes);
			drawable_isRunner_yes.setBounds(0, 0,
					drawable_isRunner_yes.getMinimumWidth(),
					drawable_isRunner_yes.getMinimumHeight());

			drawable_isSkill_no = ZubuApp.getmInstance().getResources()
					.getDrawable(R.drawable.skill_certification_no);
			drawable_isSkill_no.setBounds(0, 0,
					drawable_isSkill_no.getMinimumWidth(),
					drawable_isSkill_no.getMinimumHeight());
			drawable_isSkill_yes = ZubuApp.getmInstance().getResources()
					.getDrawable(R.drawable.skill_certification_yes);
			drawable_isSkill_yes.setBounds(0, 0,
					drawable_isSkill_yes.getMinimumWidth(),
					drawable_isSkill_yes.getMinimumHeight());

		} catch (Exception e) {
			toast("[跑客认证图标][错误]:" + e, 1000);
			Log.e(TAG, "[跑客认证图标][错误]:" + e);
		}
	}

	@Override
	protected void onStart() {
		// Runs on every start, so returning from a screen opened from here reads the extras again
		// and reloads the task.
		super.onStart();
		Log.e(TAG, "[========= getIntent().getExtras().getInt(task_id);======]"
				+ getIntent().getExtras());
		// A missing title extra only logs and toasts; loading goes on.
		try {
			// 弹窗标题
			Text_task_detailDialog_Title.setText(getIntent().getExtras()
					.getString("task_alret"));

		} catch (Exception e) {
			Log.e(TAG, "[没有任务弹窗标题]" + e);
			toast("[没有任务弹窗标题]", 1000);
		}
		try {
			// The id arrives as a String. A missing extra throws NullPointerException and a
			// non-number throws NumberFormatException; both land in the catch below, which toasts
			// but leaves the page open.
			TASK_ID = Integer.parseInt(getIntent().getExtras().getString(
					"task_id"));
			TASK_MESSAGE_TYPE = getIntent().getExtras()
					.getString("messageType");
			Log.e(TAG, "[==TASK_ID=====TASK_MESSAGE_TYPE===]" + TASK_ID + ","
					+ TASK_MESSAGE_TYPE);

			// A positive id loads the details. "0" or "-3" parse but take the else branch, which
			// resets the id and closes the page.
			if (TASK_ID > 0) {
				// 获取任务详情
				getTaskDetail(TASK_ID);
			} else {
				TASK_ID = -1;
				toast("[没有任务][一秒后关闭本页面]", 1000);
				// The one-second delay lets the toast show before finish.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						finish();
					}
				}, 1000);
			}
		} catch (Exception e) {
			Log.e(TAG, "[没有任务id][一秒后关闭本页面]" + e);
			toast("[没有任务]", 1000);
		}
	}

	/**
	 * 页面按钮点击
	 * 
	 * @param v
	 */
	public void myViewClick(View v) {
		// Handles the back and main action buttons by view id; other views route to onClick.
		switch (v.getId()) {
		case R.id.sys_btn_cjw_back: {
			// Sets the exit animation pair, then closes this screen.
			overridePendingTransition(R.anim.default_anim_out,
					R.anim.default_anim_in);
			finish();
			break;
		}
		case R.id.ac_task_detail_ok:
			// Starts a fresh copy of this screen with the same task id and message type and closes
			// the current one, so the new instance loads the task from scratch in its onStart.
			Intent intent = new Intent(TaskDetailsDialogActivity.this,
					TaskDetailsDialogActivity.class);
			intent.putExtra("task_id", "" + TASK_ID);
			intent.putExtra("messageType", "" + TASK_MESSAGE_TYPE);
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Logs the clicked view's tag first, since several cases below use that tag as an id.
		com.privinia.utils.Log.e(TAG, "[onClick(View v) ][v.getTag()]:" + v.getTag());
		switch (v.getId()) {
		// 更多抢单用户
		case R.id.ac_task_detail_MoreGrabOne:

			// Opens the grab list screen with no extras attached.
			Intent intent = new Intent(TaskDetailsDialogActivity.this,
					TaskConfirmGrabOneActivity.class);
			startActivity(intent);

			break;

		// 具体抢单用户头像
		case R.id.view_item_task_ivGrabOne0:
		case R.id.view_item_task_ivGrabOne1:
		case R.id.view_item_task_ivGrabOne2:
		case R.id.view_item_task_ivGrabOne3:
		case R.id.view_item_task_ivGrabOne4:
		case R.id.view_item_task_ivGrabOne5:

			Log.e(TAG, "[是否自己的任务]" + IS_MY_TASK);
			// Keeps the avatar's tag for the later user-data tap, and also passes it as the
			// "task_id" extra of the grab screen.
			grabUserId = "" + v.getTag();
			Intent intent1 = new Intent(TaskDetailsDialogActivity.this,
					TaskConfirmGrabOneActivity.class);
			intent1.putExtra("task_id", "" + v.getTag());
			startActivity(intent1);

			break;

		// 确认抢单框中的抢单用户头像
		case R.id.ac_ConfirmGrabOne_SumbitBox_userData:
			// Blocks this action while HTTP_STATE is set; the break leaves the switch without
			// opening anything.
			if (HTTP_STATE) {
				toast("网络请求正在处理,请稍等...", 1000);
				break;
			}

			try {
				Intent intent11 = new Intent(TaskDetailsDialogActivity.this,
						MyActivityPersonaldata.class);
				// The null test is on the clicked view's own tag, while the extra sent is
				// grabUserId, taken from an earlier avatar tap.
				if (v.getTag() == null) {
					toast("[没有用户id!]", 1000);
					break;
				}
				intent11.putExtra("user_id", grabUserId);
				startActivity(intent11);
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		// 用户头像
		case R.id.ac_task_detail_userIcon:
			// Opens the personal data screen without a user id extra.
			Intent intent3 = new Intent(TaskDetailsDialogActivity.this,
					MyActivityPersonaldata.class);
			startActivity(intent3);
			break;

		case R.id.ac_ConfirmGrabOne_SumbitBox_ConfirmUser:
			// Only the busy check runs for this button; when no request is marked as running, the
			// case just ends.
			if (HTTP_STATE) {
				toast("网络请求正在处理,请稍等...", 1000);
				break;
			}
		
			break;

		// The popup is dismissed first, which also restores the window alpha through its dismiss
		// listener, and then the album picker opens.
		case R.id.Photo_TV:
			popupWindow.dismiss();
			openAlbum();
			break;
		// Same order as the album case, but launches the camera. The popup's cancel view also
		// routes here and reaches the empty default case.
		case R.id.photograph_TV:
			popupWindow.dismiss();
			takePicture();
			break;

		default:
			break;
		}

	}

	/**
	 * 调用的http请求
	 * 
	 * @params url 请求地址
	 * @params params 请求参数
	 * @params mkey 调用http请求的key
	 */

	private void myHttpPost(final String url, final AbRequestParams params,
			final String mkey) {
		// The key both selects the result handler in onSuccess and labels each log line.
		final String key = mkey;
		// 确认订单的参数含支付密码，不写入日志
		final boolean hideParams = key.equals("确认订单");
		// When hideParams is true, every log line below gets an empty string in place of the
		// parameters.
		final String logParams = hideParams ? "" : String.valueOf(params);
		// Each request gets its own listener. onStart shows the waiting box and onFinish hides it,
		// so a failed request also clears the spinner. onSuccess dispatches on the exact key text,
		// and a key that matches no branch is only logged.
		AbHttpUtil.getInstance(TaskDetailsDialogActivity.this).post(url,
				params, new AbStringHttpResponseListener() {
					// 获取数据成功会调用这里
					@Override
					public void onSuccess(int statusCode, String content) {

						Log.e(TAG, "[http请求][onSuccess]:" + content);
						if (key.equals("获取任务详情")) {
							setTaskDetail(content);
						} else if (key.equals("取消任务")) {
							taskCancelResult(content);
						} else if (key.equals("抢单")) {
							grabResult(content);
						} else if (key.equals("取消抢单")) {
							grabCancelResult(content);
						} else if (key.equals("申述任务")) {
							explainTaskResult(content);
						} else if (key.equals("协议取消")) {
							dealCancelResult(content);
						} else if (key.equals("同意协议取消")) {
							agreeDealCancelResult(content);
						} else if (key.equals("确认订单")) {
							confirmTaskResult(content);
						} else if (key.equals("支付订单")) {
							payTaskResult(content);
						} else if (key.equals("上传")) {
							uploadFileResult(content);
						}
						Log.e(TAG, "[http请求][onSuccess]:[key]:" + key + url
								+ logParams);
					}

					// 开始执行前
					@Override
					public void onStart() {
						Log.e(TAG, "\n\n[http请求][onStart]:[key]:" + key + url
								+ logParams + ", "
								+ (hideParams ? "" : params.getUrlParams()));// UrlParams
						showJwWaiting_dialog();
					}

					// 完成后调用，失败，成功
					@Override
					public void onFinish() {
						Log.e(TAG, "[http请求][onFinish]:[key]:" + key + url
								+ logParams);
						hideJwWaiting_dialog();
					}

					@Override
					public void onProgress(int bytesWritten, int totalSize) {
						super.onProgress(bytesWritten, totalSize);
						// Progress is logged only for uploads; other keys ignore it.
						if (key.equals("上传")) {
							Log.e(TAG, "[上传进度]" + totalSize + " | "
									+ bytesWritten);
						}
					}

					// 失败，调用
					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						Log.e(TAG, "[http请求][onSuccess]:[key]:" + key + url
								+ logParams + "[Throwable]:"
								+ error);
						// Only a failed upload changes the UI, by putting the failure image into
						// the slot chosen by upImgTag; other failed requests are logged with no
						// toast.
						if (key.equals("上传")) {
							if (upImgTag == 1) {
								((ImageView) findViewById(R.id.ac_task_detail_explainBox_explainImg1))
										.setImageResource(R.drawable.img_load_fail);
							} else if (upImgTag == 2) {
								((ImageView) findViewById(R.id.ac_task_detail_explainBox_explainImg2))
										.setImageResource(R.drawable.img_load_fail);
							} else if (upImgTag == 3) {
								((ImageView) findViewById(R.id.ac_task_detail_explainBox_explainImg3))
										.setImageResource(R.drawable.img_load_fail);
							}
						}
					}
				});
	}

	/**
	 * 设置任务操作按钮
	 * 
	 * @param isSelf
	 *            是否自己的任务
	 * @param task
	 *            任务
	 */
	private void setSumbitButton(boolean isSelf, JSONObject task) {
		// Chooses the left button's label and the right button's label and visibility from
		// businessType, taskState, isGrab and the first runner. Example: the user's own task with
		// businessType 0 and taskState 1 gives "取消任务" on the left and a visible "支付订单" on the
		// right; with taskState 2 the right button is hidden.
		Log.e(TAG, "isSelf" + isSelf);
		// Both labels start as "关闭" and the right button starts hidden, so any state not matched
		// below, or an error partway through, keeps these defaults.
		String btn_left_text = "关闭";
		String btn_right_text = "关闭";
		boolean btn_right_visible = false;

		if (task == null) {
			toast("[任务不存在]", 1000);
		}
		try {
			int businessType = task.getInt("businessType");
			int taskState = task.getInt("taskState");
			int isGrab = 0;// 是否已抢单
			int runnerId = -1;
			try {
				// The first entry of "runners" counts as the runner. A missing or empty array
				// throws and leaves runnerId at -1.
				runnerId = task.getJSONArray("runners").getJSONObject(0)
						.getInt("user_id");
			} catch (Exception e) {
				runnerId = -1;
			}
			int user_id_me = Zubu.getSelf_UserId();
			Log.e(TAG, "isSelf:" + isSelf + ",businessType:" + businessType
					+ ",taskState:" + taskState);

			// For the user's own task, businessType 0 offers pay only in state 1 and confirm in
			// state 3. businessType 1 only changes the left label, and any other businessType
			// keeps both defaults.
			if (isSelf) {// 自己的任务显示任务基本属性
				if (businessType == 0) {// 快递任务
					if (taskState == 1 || taskState == 2) {
						btn_left_text = "取消任务";
						if (taskState == 1) {
							btn_right_visible = true;
							btn_right_text = "支付订单";
						}
					} else if (taskState == 3) {
						btn_left_text = "协议取消";
						btn_right_visible = true;
						btn_right_text = "确认订单";
					} else if (taskState == 7) {
						btn_left_text = "申述任务";
					} else {
						btn_left_text = "关闭";
					}
				} else if (businessType == 1) {// 便签任务
					if (taskState == 1 || taskState == 2) {
						btn_left_text = "取消任务";
					} else if (taskState == 3) {
						btn_left_text = "协议取消";
					} else if (taskState == 7) {
						btn_left_text = "申述任务";
					} else {
						btn_left_text = "关闭";
					}
				}
			} else {// 别人的任务
				if (businessType == 0) {// 快递任务
					// isGrab is read only for other people's tasks; a value of 1 or more means the
					// current user has already grabbed it, so the left button offers to cancel the
					// grab.
					isGrab = task.getInt("isGrab");
					if (taskState == 1 || taskState == 2) { // 抢单
						if (isGrab >= 1) {
							btn_left_text = "取消抢单";
						} else {
							btn_left_text = "抢单";
						}
					} else if (taskState == 3) {
						btn_left_text = "协议取消";
					} else if (taskState == 7) {
						btn_left_text = "申述任务";
						try {
							// In state 7 the runner is read from the stored TASK, not from the
							// task parameter. If the current user is not the first runner, the
							// label falls back to close and the contact box is hidden.
							int grabedId = TASK.getJSONArray("runners")
									.getJSONObject(0).getInt("user_id");
							if (user_id_me != grabedId) {
								btn_left_text = "关闭";
								findViewById(R.id.ac_task_detail_ContactBox)
										.setVisibility(View.GONE);
							}
						} catch (Exception e) {
							Log.e(TAG, "[获取被确认的抢单人][错误]:" + e);
						}
					} else {
						btn_left_text = "关闭";
					}
				} else if (businessType == 1) {// 便签任务
					isGrab = task.getInt("isGrab");
					if (taskState == 1) {// 支付
						// For a type 1 task in state 1, cancel-grab and pay are offered only when
						// the first runner exists (id 1 or more) and is the current user; everyone
						// else sees only close.
						if (runnerId >= 1 && runnerId == user_id_me) {
							btn_left_text = "取消抢单";
							btn_right_visible = true;
							btn_right_text = "支付订单";
						} else {
							btn_right_visible = false;
							btn_left_text = "关闭";
						}

					} else if (taskState == 2) {// 抢单
						if (isGrab >= 1) {
							btn_left_text = "取消抢单";
						} else {
							btn_left_text = "抢单";
						}
					} else if (taskState == 3) {
						btn_left_text = "协议取消";
						btn_right_visible = true;
						btn_right_text = "确认订单";
					} else if (taskState == 7) {
						btn_left_text = "申述任务";
						try {
							int grabedId = TASK.getJSONArray("runners")
									.getJSONObject(0).getInt("user_id");
							if (user_id_me != grabedId) {
								btn_left_text = "关闭";
								findViewById(R.id.ac_task_detail_ContactBox)
										.setVisibility(View.GONE);
							}
						} catch (Exception e) {
							Log.e(TAG, "[获取被确认的抢单人][错误]:" + e);
						}
					} else {
						btn_left_text = "关闭";
					}
				}

			}

		} catch (JSONException e) {
			toast("[任务出错]" + e, 1000);
			Log.e(TAG, "[设置任务逻辑按钮出错]:" + e);
		}
		// Applied after the try, so the buttons are updated even when parsing failed.
		button_sumbit.setText(btn_left_text);
		button_sumbit1.setText(btn_right_text);
		if (btn_right_visible) {
			button_sumbit1.setVisibility(View.VISIBLE);
		} else {
			button_sumbit1.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置任务详情
	 */
	private void setTaskDetail(String content) {

		// The returned id is not used here.
		Zubu.getSelf_UserId();
		try {
			// The task sits under "datalist" then "data"; if either level is missing, parsing goes
			// straight to the outer catch.
			JSONObject jObject = new JSONObject(content)
					.getJSONObject("datalist").getJSONObject("data");
			TASK = jObject;

			try {// 设置职业认证
				Drawable drawable_right;
				// "1" marks certified for both the profession and the runner flags; any other
				// value shows the "no" icon. A missing key only logs and leaves the icons
				// unchanged.
				if (jObject.getString("professionState").equals("1")) {
					drawable_right = drawable_isSkill_yes;
				} else {
					drawable_right = drawable_isSkill_no;
				}
				Drawable drawable_left;
				if (jObject.getString("rzState").equals("1")) {
					drawable_left = drawable_isRunner_yes;
				} else {
					drawable_left = drawable_isRunner_no;
				}
				// Null when the icons failed to load in onCreate; the icons are then left as they
				// are.
				if (drawable_left != null && drawable_right != null) {
					text_userTest.setCompoundDrawables(drawable_left, null,
							drawable_right, null);
				}
			} catch (Exception e) {
				Log.e(TAG, "[设置职业认证][错误]:" + e);
			}
			// 设置信用等级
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
			case 0:
			default:

				Text_userCreditRating
						.setBackgroundResource(R.drawable.credit_rating0);
				break;
			}
			Text_userCreditRating.setText("LV" + (rank % 4 + 1));

			// The result is discarded, but a task without "runners" throws here, so the whole
			// parse fails and TASK becomes null.
			jObject.getJSONArray("runners");

			// ======初始化任务基本信息======
			Text_moneys.setText("¥" + jObject.getString("moneys"));
			Text_confirmMoney.setText("¥" + jObject.getString("moneys"));
			Text_theme.setText(jObject.getString("theme"));
			Text_content.setText(jObject.getString("content"));
			Text_origin.setText(jObject.getString("origin"));
			Text_destination.setText(jObject.getString("destination"));

			String taskStatesString;
			// Maps server state codes 1 to 10 to display labels; any other code shows "状态未知".
			switch (jObject.getInt("taskState")) {
			case 1:
				taskStatesString = "待付款";
				break;
			case 2:
				taskStatesString = "抢单中";
				break;
			case 3:
				taskStatesString = "奔跑中";
				break;
			case 4:
				taskStatesString = "奔跑完成";
				break;
			case 5:
				taskStatesString = "任务取消";
				break;
			case 6:
				taskStatesString = "任务过期";
				break;
			case 7:
				taskStatesString = "商议取消中";
				break;
			case 8:
				taskStatesString = "已协议退款";
				break;
			case 9:
				taskStatesString = "申诉中(客服介入中)";
				break;
			case 10:
				taskStatesString = "任务关闭";
				break;
			default:
				taskStatesString = "状态未知";
				break;
			}
			// Distance is shown in meters after the state label; a missing "distance" key throws
			// into the outer catch.
			Text_taskState.setText(taskStatesString + "   "
					+ jObject.getInt("distance") + "米");
			// ========

			// 初始化跑客或者发布人信息
			ImageLoader.getInstance().displayImage(
					jObject.getString("head_portrait"),
					img_userIcon);

			Text_userName.setText(jObject.getString("user_name"));
			// Only "1" selects the male icon; any other value, including an empty one, shows the
			// female icon.
			if ("1".equals(jObject.getString("sex"))) {
				Drawable drawable = getResources().getDrawable(R.drawable.man);
				// 这一步必须要做,否则不会显示.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				Text_userSexAndAge.setCompoundDrawables(drawable, null, null,
						null);
			} else {
				Drawable drawable = getResources()
						.getDrawable(R.drawable.woman);
				// 这一步必须要做,否则不会显示.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				Text_userSexAndAge.setCompoundDrawables(drawable, null, null,
						null);
			}
			try {
				int age = jObject.getInt("age");
				// Ages outside 1 to 118 show as 0, and a missing or non-numeric age also shows
				// "0".
				if (age <= 0 || age >= 119) {
					age = 0;
				}
				Text_userSexAndAge.setText("" + age);
			} catch (Exception e1) {
				Text_userSexAndAge.setText("0");
				ZubuLog.e(TAG, "[设置用户资料]age[错误]:" + e1);
			}

		} catch (Exception e) {
			// On any parse or view failure, the main button reads close and TASK is cleared, so
			// later readers of TASK see null.
			button_sumbit.setText("关闭");
			Log.e(TAG, "[getTaskDetail()json转换][错误]:" + e);
			toast("[获取任务详情失败]", 1000);
			TASK = null;
		}

	}

	/**
	 * 获取详情
	 */
	private void getTaskDetail(int task_id) {
		AbRequestParams params = new AbRequestParams();
		// The numeric STYPE code picks the server operation. Read requests post to "query.do" and
		// every write action below posts to "write.do".
		params.put("STYPE", "100017");
		int user_id_me = Zubu.getSelf_UserId();
		// The user's stored location is sent so the server can return "distance".
		double longitude = Zubu.getSelf_UserLatLng().longitude;
		double latitude = Zubu.getSelf_UserLatLng().latitude;
		// Built by concatenation: user_id, lat and lng are quoted strings and task_id is a bare
		// number. Example: user 12 and task 5 give
		// {"user_id":"12","lat":"…","lng":"…","task_id":5}.
		String data = "{\"user_id\":\"" + user_id_me + "\",\"lat\":\""
				+ latitude + "\"," + "\"lng\":\"" + longitude
				+ "\",\"task_id\":" + task_id + "}";
		params.put("DATA", data);
		String url = Zubu.USER_URL_WU + "query.do?";
		Log.e(TAG, "[// 获取任务详情]" + url + params);
		myHttpPost(url, params, "获取任务详情");
	}

	// =================================任务推进的逻辑

	/**
	 * 申述任务结果解析
	 */
	private void explainTaskResult(String content) {
		try {
			JSONObject jObject = new JSONObject(content);
			// Only the server's message is shown; the task is not reloaded after an appeal.
			toast("" + jObject.getString("msg"), 1000);
		} catch (Exception e) {
			toast("[申述任务失败]", 1000);
			Log.e(TAG, "[grab(int task_id) ][错误]:" + e + content);
		}
	}

	/**
	 * 申述任务
	 */
	private void explainTask(int task_id) {
		int user_id_me = Zubu.getSelf_UserId();
		AbRequestParams params = new AbRequestParams();
		params.put("STYPE", "200034");
		// A negative id stops here with a login prompt.
		if (user_id_me < 0) {
			toast("请先登录", 3000);
		} else {
			String content = ((EditText) findViewById(R.id.ac_task_deal_explain_content))
					.getText().toString();
			try {
				// The tag holds a local path from setImageView, or a URL after a successful
				// upload; an empty slot yields "null", which names no existing file.
				String pic_url1 = "" + explainImg1.getTag();
				Log.e(TAG, "申述图片1[图片路径]" + pic_url1);
				File file = new File(pic_url1);
				if (file.exists()) {
					// Each image is attached as a file part named after the file itself.
					params.put(file.getName(), file);
				} else {
					// If slot 1 has no readable file, this fixed default file is attached instead;
					// it is created empty when absent and attached even if creation failed.
					File file1 = new File(
							"/storage/sdcard/Pictures/explainImgDefault.jpg");
					if (!file1.exists()) {
						try {
							file1.createNewFile();
						} catch (Exception e) {
							Log.e(TAG, "[创建新文件(申述图片)]" + e);
						}
					}
					params.put(file1.getName(), file1);
					Log.e(TAG, "申述图片1异常[不存在]");
				}
			} catch (Exception e) {
				Log.e(TAG, "[获取申述图片1][错误]" + e);
			}

			// Slots 2 and 3 are optional; a missing file is only logged and not sent.
			try {
				String pic_url2 = "" + explainImg2.getTag();
				File file = new File(pic_url2);
				if (file.exists()) {
					params.put(file.getName(), file);
				} else {
					Log.e(TAG, "申述图片2异常[不存在]");
				}
			} catch (Exception e) {
				Log.e(TAG, "[获取申述图片2][错误]" + e);
			}
			try {
				String pic_url3 = "" + explainImg3.getTag();
				File file = new File(pic_url3);
				if (file.exists()) {
					params.put(file.getName(), file);
				} else {
					Log.e(TAG, "申述图片3异常[不存在]");
				}

			} catch (Exception e) {
				Log.e(TAG, "[获取申述图片3][错误]" + e);
			}
			// The text check runs after the images are gathered; empty text cancels the request
			// entirely.
			if (content.length() <= 0) {
				toast("[没有申述内容]", 1000);
			} else {
				// JSONObject.quote escapes the user's text so quotes or newlines cannot break the
				// hand-built JSON.
				String data = "{\"task_id\":" + task_id + "," + "\"user_id\":"
						+ user_id_me + ",\"content\":" + JSONObject.quote(content) + "}";

				params.put("DATA", data);
				String url = Zubu.USER_URL_WU + "write.do?";
				myHttpPost(url, params, "申述任务");
			}
		}
	}

	/**
	 * 同意协议取消结果解析
	 */
	private void agreeDealCancelResult(String content) {
		try {
			JSONObject jObject = new JSONObject(content);
			toast("" + jObject.getString("msg"), 1000);
			// The code value is read but not acted on; a response without "code" still shows the
			// message first and then also shows the failure toast.
			jObject.getInt("code");
		} catch (Exception e) {
			toast("[同意协商取消失败]", 1000);
			Log.e(TAG, "[grab(int task_id) ][错误]:" + content);
		}
	}

	/**
	 * 同意协议取消
	 */
	private void agreeDealCancel(int task_id) {
		int user_id_me = Zubu.getSelf_UserId();
		AbRequestParams params = new AbRequestParams();
		params.put("STYPE", "200032");
		// ==同意协议取消：{task_id,user_id,types}
		if (user_id_me <= 0) {
			toast("请先登录", 3000);
		} else {
			// types "1" is sent with every agree request.
			String data = "{\"task_id\":" + task_id + "," + "\"user_id\":"
					+ user_id_me + ",\"types\":\"1\"}";
			params.put("DATA", data);
			String url = Zubu.USER_URL_WU + "write.do?";
			myHttpPost(url, params, "同意协议取消");
		}

	}

	/**
	 * 协议取消结果解析，code=100 为成功
	 */
	private void dealCancelResult(String content) {
		try {
			JSONObject jObject = new JSONObject(content);
			toast("" + jObject.getString("msg"), 1000);

			int code = jObject.getInt("code");
			// On code 100 the shared toast's text is replaced with the message plus a closing
			// notice.
			if (code == 100) {
				toast(jObject.getString("msg") + "1秒后关闭本页面", 1000);
			}
		} catch (Exception e) {
			toast("[协商取消失败]", 1000);
			Log.e(TAG, "[grab(int task_id) ][错误]:" + content);
		}
	}

	/**
	 * 协议取消
	 */
	private void dealCancel(int task_id) {
		int user_id_me = Zubu.getSelf_UserId();
		String dealCancel_content = ((EditText) findViewById(R.id.ac_task_dealCancel_content))
				.getText().toString();

		// Empty text is rejected before the login check, so no request is built.
		if (dealCancel_content.length() <= 0) {
			toast("[没有协议内容]", 1000);
		} else {
			AbRequestParams params = new AbRequestParams();
			params.put("STYPE", "200031");
			// ==协商取消：{task_id,user_id,content}
			if (user_id_me <= 0) {
				toast("请先登录", 3000);
			} else {
				// The reason text is escaped with JSONObject.quote.
				String data = "{\"task_id\":" + task_id + "," + "\"user_id\":"
						+ user_id_me + ",\"content\":" + JSONObject.quote(dealCancel_content)
						+ "}";
				params.put("DATA", data);
				String url = Zubu.USER_URL_WU + "write.do?";
				myHttpPost(url, params, "协议取消");
			}
		}
	}

	/**
	 * 任务取消结果解析
	 */
	private void taskCancelResult(String content) {
		try {
			JSONObject jObject = new JSONObject(content);
			toast("" + jObject.getString("msg"), 1000);
			// Reloads the details so the buttons and labels match the state after cancelling.
			getTaskDetail(TASK_ID);
		} catch (JSONException e) {
			toast("[取消抢单失败]", 1000);
			Log.e(TAG, "[grab(int task_id) ][错误]:" + content);
		}
	}

	/**
	 * 任务取消 task_id,user_id
	 */
	private void taskCancel(int task_id) {
		int user_id_me = Zubu.getSelf_UserId();
		AbRequestParams params = new AbRequestParams();
		params.put("STYPE", "200030");
		// ==取消任务：{task_id,user_id}
		if (user_id_me <= 0) {
			toast("请先登录", 3000);
		} else {
			String data = "{\"task_id\":" + task_id + "," + "\"user_id\":"
					+ user_id_me + "}";
			params.put("DATA", data);
			String url = Zubu.USER_URL_WU + "write.do?";
			myHttpPost(url, params, "取消任务");
		}
	}

	/**
	 * 取消抢单结果解析
	 */
	private void grabCancelResult(String content) {
		try {
			JSONObject jObject = new JSONObject(content);
			toast("" + jObject.getString("msg"), 1000);
			// Reloads the details so the button switches back between grab and cancel-grab.
			getTaskDetail(TASK_ID);
		} catch (Exception e) {
			toast("[ 取消抢单][错误]" + e, 1000);
			Log.e(TAG, "[grab(int task_id) ][错误]:" + content);
		}
	}

	/**
	 * 取消抢单 task_id,evaluationPeopleId
	 */
	private void grabCancel(int task_id) {
		int user_id_me = Zubu.getSelf_UserId();
		AbRequestParams params = new AbRequestParams();
		params.put("STYPE", "200017");
		// ==取消抢单：{task_id,evaluationPeopleId,types}
		if (user_id_me <= 0) {
			toast("请先登录", 3000);
		} else {
			// Uses the same STYPE as grab; "types":0 marks a cancel and "types":1 a grab, with the
			// user id sent as evaluationPeopleId.
			String data = "{\"task_id\":" + task_id + ","
					+ "\"evaluationPeopleId\":" + user_id_me + ",\"types\":0}";
			params.put("DATA", data);
			String url = Zubu.USER_URL_WU + "write.do?";
			myHttpPost(url, params, "取消抢单");

		}
	}

	/**
	 * 抢单结果解析
	 */
	private void grabResult(String content) {
		try {
			JSONObject jObject = new JSONObject(content);
			toast("" + jObject.getString("msg"), 1000);
			// Reloads the details so the new isGrab value changes the left button.
			getTaskDetail(TASK_ID);
		} catch (Exception e) {
			toast("[抢单失败]", 1000);
			Log.e(TAG, "[grab(int task_id) ][错误]:" + content);
		}
	}

	/**
	 * 抢单 task_id,evaluationPeopleId
	 */
	private void grab(int task_id) {
		int user_id_me = Zubu.getSelf_UserId();
		AbRequestParams params = new AbRequestParams();
		params.put("STYPE", "200017");
		// ==抢单：{task_id,evaluationPeopleId,types}
		if (user_id_me <= 0) {
			toast("请先登录", 3000);
		} else {
			String data = "{\"task_id\":" + task_id + ","
					+ "\"evaluationPeopleId\":" + user_id_me + ",\"types\":1}";
			params.put("DATA", data);
			String url = Zubu.USER_URL_WU + "write.do?";
			myHttpPost(url, params, "抢单");
		}
	}

	/**
	 * 确认订单结果解析，code=100 时显示确认框
	 */
	private void confirmTaskResult(String content) {
		try {
			JSONObject jObject = new JSONObject(content);
			toast("" + jObject.getString("msg"), 1000);
			int code = jObject.getInt("code");
			// Only code 100 opens the confirm dialog box; other codes just show the message.
			if (code == 100) {
				frameLayout_box_confirmDialogTask.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			toast("[确认订单失败]", 1000);
			Log.e(TAG, "[grab(int task_id) ][错误]:" + content);
		}
	}

	/**
	 * 确认订单
	 */
	private void confirmTask(int task_id, String payPassword) {
		int user_id_me = Zubu.getSelf_UserId();
		AbRequestParams params = new AbRequestParams();
		params.put("STYPE", "200019");
		// ==确认订单:{task_id,user_id,payPassword,state}
		if (user_id_me <= 0) {
			toast("请先登录", 3000);
		} else {
			// Called from the password watcher with the typed text, which is escaped with
			// JSONObject.quote before it is embedded.
			String data = "{\"task_id\":" + task_id + "," + "\"user_id\":"
					+ user_id_me + "," + "\"payPassword\":" + JSONObject.quote(payPassword)
					+ ",\"state\":1}";
			params.put("DATA", data);
			String url = Zubu.USER_URL_WU + "write.do?";
			myHttpPost(url, params, "确认订单");
		}
	}

	/**
	 * 支付订单结果解析
	 */
	private void payTaskResult(String content) {
		try {
			JSONObject jObject = new JSONObject(content);
			toast("" + jObject.getString("msg"), 1000);
			// Refreshing replaces TASK and the labels, so the new state comes from the server.
			getTaskDetail(TASK_ID);// 不用手动切换状态，获取详情会改变状态
		} catch (Exception e) {
			toast("[支付订单失败]", 1000);
			Log.e(TAG, "[payTaskResult(int task_id) ][错误]:" + e);
		}
	}

	/**
	 * 支付订单
	 */
	private void payTask(int task_id) {

		int user_id_me = Zubu.getSelf_UserId();
		AbRequestParams params = new AbRequestParams();
		params.put("STYPE", "200033");
		// ==支付订单：{task_id,payuserId,moneys,coupons,order_type}
		if (user_id_me <= 0) {
			toast("请先登录", 3000);
		} else {
			float moneys;
			try {
				// The amount comes from TASK as a string. Example: "12.50" becomes 12.5, while "0"
				// or a negative value stops with a toast and sends nothing.
				moneys = Float.parseFloat(TASK.getString("moneys"));
				if (moneys <= 0) {
					toast("金额非法!", 1000);
					return;
				}
			} catch (JSONException e) {
				toast("获取任务金额错误!", 1000);
				return;
			}
			// Coupons and order type are always sent as 0.
			String data = "{\"task_id\":" + task_id + ","
					+ "\"payuserId\":" + user_id_me + ",\"moneys\":" + moneys
					+ "," + "\"coupons\":0" + ",\"order_type\":0}";
			params.put("DATA", data);
			String url = Zubu.USER_URL_WU + "write.do?";
			myHttpPost(url, params, "支付订单");
		}

	}

	/**
	 * 上传文件结果解析
	 */
	private void uploadFileResult(String content) {

		try {
			JSONObject jObject = new JSONObject(content);
			toast("" + jObject.getString("msg"), 1000);
			int code = jObject.getInt("code");
			// On code 100 the slot's tag is replaced by the server URL, so the tag no longer holds
			// the local path.
			if (code == 100) {
				String urlString = jObject.getString("url");
				if (upImgTag == 1) {
					((ImageView) findViewById(R.id.ac_task_detail_explainBox_explainImg1))
							.setTag(urlString);
				} else if (upImgTag == 2) {
					((ImageView) findViewById(R.id.ac_task_detail_explainBox_explainImg2))
							.setTag(urlString);
				} else if (upImgTag == 3) {
					((ImageView) findViewById(R.id.ac_task_detail_explainBox_explainImg3))
							.setTag(urlString);
				}
			}
		} catch (Exception e) {
			toast("[上传文件失败]", 1000);
			Log.e(TAG, "[grab(int task_id) ][错误]:" + content);
		}
	}

	/**
	 * 上传文件
	 */
	private void uploadFile(String realPath) {
		int user_id_me = Zubu.getSelf_UserId();
		if (user_id_me <= 0) {
			toast("请先登录", 3000);
		} else {
			// Uploads use the USER_URL_LI base, not USER_URL_WU like the other requests.
			String url = Zubu.USER_URL_LI + "write.do";
			String canshustr = "{\"userId\":\"" + user_id_me + "\"}";

			AbRequestParams params = new AbRequestParams();
			// An exception while adding parameters is only printed, and the post below still goes
			// out with whatever was added.
			try {
				params.put("STYPE", "200007");
				params.put("DATA", canshustr);

				File file = new File(realPath);
				params.put(file.getName(), file);
			} catch (Exception e) {
				e.printStackTrace();
			}

			toast("开始上传", 1000);
			myHttpPost(url, params, "上传");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// =================================================================以下基本方法
	/**
	 * 隐藏悬浮窗(所有)
	 */
	private void hideBox() {
		// Hides all six floating boxes; the first failure stops the rest and shows a toast.
		try {
			frameLayout_box_confirmTask.setVisibility(View.GONE);
			frameLayout_box_confirmDialogTask.setVisibility(View.GONE);
			frameLayout_box_dealTask.setVisibility(View.GONE);
			frameLayout_box_dealDialogTask.setVisibility(View.GONE);
			frameLayout_box_explainTask.setVisibility(View.GONE);
			frameLayout_box_grabOne.setVisibility(View.GONE);
		} catch (Exception e) {
			toast("[隐藏悬浮框][错误]" + e, 1000);
			Log.e(TAG, "[隐藏悬浮框][错误]" + e);
		}
	}

	@Override
	protected void initViews() {
		Text_task_detailDialog_Title = (TextView) findViewById(R.id.ac_task_detailDialog_Title);

		frameLayout_box_confirmTask = (FrameLayout) findViewById(R.id.ac_task_detail_ConfirmPassBox);
		frameLayout_box_confirmDialogTask = (FrameLayout) findViewById(R.id.ac_task_detail_ConfirmDialogBox);
		frameLayout_box_dealTask = (FrameLayout) findViewById(R.id.ac_task_detail_dealBox);
		frameLayout_box_dealDialogTask = (FrameLayout) findViewById(R.id.ac_task_detail_dealDialogBox);
		frameLayout_box_explainTask = (FrameLayout) findViewById(R.id.ac_task_detail_explainBox);
		frameLayout_box_grabOne = (FrameLayout) findViewById(R.id.ac_task_detail_ConfirmGrabOne_SumbitBox);
		explainImg1 = (ImageView) findViewById(R.id.ac_task_detail_explainBox_explainImg1);
		explainImg2 = (ImageView) findViewById(R.id.ac_task_detail_explainBox_explainImg2);
		explainImg3 = (ImageView) findViewById(R.id.ac_task_detail_explainBox_explainImg3);
		button_sumbit = (Button) findViewById(R.id.ac_task_detail_ok);
		button_sumbit1 = (Button) findViewById(R.id.ac_task_detail_ok1);

		// 任务基本信息
		Text_moneys = (TextView) findViewById(R.id.ac_task_detail_moneys);
		Text_theme = (TextView) findViewById(R.id.ac_task_detail_theme);
		Text_content = (TextView) findViewById(R.id.ac_task_detail_content);
		Text_origin = (TextView) findViewById(R.id.ac_task_detail_origin);
		Text_destination = (TextView) findViewById(R.id.ac_task_detail_destination);
		Text_taskState = (TextView) findViewById(R.id.ac_task_detail_taskState);
		Text_grabNum = (TextView) findViewById(R.id.ac_task_detail_grabNum);
		img_MoreGrabOne = (ImageView) findViewById(R.id.ac_task_detail_MoreGrabOne);
		Layout_grabOneBox = (LinearLayout) findViewById(R.id.ac_task_detail_grabOneBox);

		// 跑客或者发布人信息
		img_contactIcon = (ImageView) findViewById(R.id.ac_task_detail_ivContactUser);
		img_contactPhone = (ImageView) findViewById(R.id.ac_task_detail_ivContactPhone);
		text_contactPhone = (TextView) findViewById(R.id.ac_task_detail_tvContactPhone);
		img_userIcon = (ImageView) findViewById(R.id.ac_task_detail_userIcon);

		Text_userName = (TextView) findViewById(R.id.ac_taskDetail_userName);
		Text_userSexAndAge = (TextView) findViewById(R.id.ac_task_detail_userSexAndAge);
		text_userTest = (TextView) findViewById(R.id.ac_task_detail_tvUserOccupation);
		Text_userCreditRating = (TextView) findViewById(R.id.ac_task_detail_tvUserLevel);

		// 确认支付悬浮框元素
		Text_confirmMoney = (TextView) findViewById(R.id.ac_task_detail_ConfirmPass_money);
		Text_findPassWord = (TextView) findViewById(R.id.ac_task_detail_ConfirmPass_findPassWord);
		Edit_passWord = (PasswordInputView) findViewById(R.id.ac_task_detail_ConfirmPass_passWord);
		// Keeps the keyboard hidden for the password view when the screen opens.
		inputManager.hideSoftInputFromWindow(Edit_passWord.getWindowToken(), 0);
		Edit_passWord.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Fires on every change while six or more characters are present. Typing a seventh
				// character sends the confirmation again, and deleting one from seven sends it
				// with six.
				if (s.length() >= 6) {
					toast("输入完成", 1000);
					confirmTask(TASK_ID, "" + s);
				}
			}
		});

		// The grab-more view and the six avatars get this activity as their click listener, so
		// their taps reach onClick.
		img_MoreGrabOne.setOnClickListener(TaskDetailsDialogActivity.this);
		grbOne_0 = (ImageView) findViewById(R.id.view_item_task_ivGrabOne0);
		grbOne_1 = (ImageView) findViewById(R.id.view_item_task_ivGrabOne1);
		grbOne_2 = (ImageView) findViewById(R.id.view_item_task_ivGrabOne2);
		grbOne_3 = (ImageView) findViewById(R.id.view_item_task_ivGrabOne3);
		grbOne_4 = (ImageView) findViewById(R.id.view_item_task_ivGrabOne4);
		grbOne_5 = (ImageView) findViewById(R.id.view_item_task_ivGrabOne5);

		grbOne_0.setOnClickListener(TaskDetailsDialogActivity.this);
		grbOne_1.setOnClickListener(TaskDetailsDialogActivity.this);
		grbOne_2.setOnClickListener(TaskDetailsDialogActivity.this);
		grbOne_3.setOnClickListener(TaskDetailsDialogActivity.this);
		grbOne_4.setOnClickListener(TaskDetailsDialogActivity.this);
		grbOne_5.setOnClickListener(TaskDetailsDialogActivity.this);

	}

	@Override
	protected void initSetting() {
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void initData() {
	}

	/**
	 * The first call creates the Toast with the given time. Later calls reuse it with
	 * LENGTH_SHORT, so their time only matters through its sign: a negative time shows the toast
	 * and cancels it at once.
	 */
	public static void toast(String string, int time) {
		try {
			if (toast == null) {
				toast = Toast.makeText(mInstance.getApplicationContext(),
						string, time);
			} else {
				toast.setText(string);
				toast.setDuration(Toast.LENGTH_SHORT);
			}
			// Centered on every show, including reused toasts.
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

	/**
	 * 弹出上拉的popwindow -- 选择添加图片的来源 拍照/相册
	 * 
	 * @param parent
	 */
	private void showPopwindow(View parent) {
		// The popup and its view are built once and reused; focus, background, dimming and
		// listeners are applied again on each show.
		if (popupWindow == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// 引入窗口配置文件
			view = inflater.inflate(R.layout.popupwindow, null);
			// 创建PopupWindow对象
			popupWindow = new PopupWindow(view,
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

		}
		// 需要设置一下此参数，点击外边可消失
		popupWindow.setFocusable(true);
		// 设置点击窗口外边窗口消失
		popupWindow.setOutsideTouchable(true);
		// The popup gets a background drawable along with outside-touch dismissal.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popupWindow.setBackgroundDrawable(dw);

		// 设置背景半透明
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Dims the activity window to 0.4 while the popup is open; the dismiss listener resets it
		// to 1.0.
		lp.alpha = 0.4f;
		getWindow().setAttributes(lp);

		popupWindow.update();
		popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
			}
		});
		// 动画效果 从底部弹起
		popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		// 这里是弹出的位置
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		// 绑定事件
		// 选择添加图片的来源 ： 相册
		TextView Photo_TV = (TextView) view.findViewById(R.id.Photo_TV);
		// Both source choices route to onClick, which dismisses the popup before launching the
		// picker.
		Photo_TV.setOnClickListener(this);

		// 选择添加图片的来源 ： 拍照
		TextView photograph_TV = (TextView) view
				.findViewById(R.id.photograph_TV);
		photograph_TV.setOnClickListener(this);

		// 选择添加图片的来源 ： 取消选择
		TextView add_images_cancel_TV = (TextView) view
				.findViewById(R.id.add_images_cancel_TV);
		add_images_cancel_TV.setOnClickListener(this);
	}

	/**
	 * call system photograph
	 */
	public void takePicture() {
		// Runs only when external storage is mounted; otherwise it only logs and no camera opens.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// 判断SDcard是否存在，当没有sd卡时调用系统相机无法存储拍照后的照片
			Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);

			File outDir = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			if (!outDir.exists()) {
				outDir.mkdirs();
			}
			// The file name is the current time in milliseconds, so each photo gets a new file.
			File outFile = new File(outDir, System.currentTimeMillis() + ".jpg");
			picFileFullName = outFile.getAbsolutePath();
			// The camera writes the full image to this file; onActivityResult then reads it from
			// picFileFullName.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
		} else {
			Log.e(TAG, "请确认已经插入SD卡");
		}
	}

	/**
	 * Asks any app that offers image content; the result arrives with
	 * PICK_IMAGE_ACTIVITY_REQUEST_CODE.
	 */
	public void openAlbum() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, PICK_IMAGE_ACTIVITY_REQUEST_CODE);
	}

	/**
	 * Returns 90, 180 or 270 for the matching EXIF orientation, and 0 for a normal or other
	 * orientation or when the file cannot be read.
	 */
	public static int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * Unlike the static toast, this makes a new short Toast on each call.
	 */
	public void toast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	private void setImageView(String realPath) {
		
		// Decodes the full-size image into bmp before the scaled preview below.
		bmp = BitmapFactory.decodeFile(realPath);

		readPictureDegree(realPath);

		// 按高度约200像素缩小采样
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass reads only the size (outHeight) without allocating pixels.
		opts.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(realPath, opts);
		opts.inJustDecodeBounds = false;
		// The sample rate is outHeight / 200, truncated. Example: a height of 1000 gives 5, while
		// 150 gives 0, which is raised to 1. BitmapFactory uses powers of two for inSampleSize, so
		// 5 decodes as 4.
		int rate = (int) (opts.outHeight / 200f);
		if (rate <= 0) {
			rate = 1;
		}
		opts.inSampleSize = rate;
		bitmap = BitmapFactory.decodeFile(realPath, opts);
		// An unreadable file only logs, and the slot keeps its old image and tag.
		if (bitmap == null) {
			Log.e(TAG, "[图片解码失败]" + realPath);
			return;
		}

		int newbitmapW = bitmap.getWidth();
		int newbitmapH = bitmap.getHeight();
		
		Log.e(TAG, "[upImgTag]==========" + upImgTag);
		// The preview and the path go into the slot named by upImgTag; explainTask later reads the
		// path back from the tag.
		if (upImgTag == 1) {
			explainImg1.setImageBitmap(bitmap);
			explainImg1.setTag("" + realPath);

		} else if (upImgTag == 2) {
			explainImg2.setImageBitmap(bitmap);
			explainImg2.setTag("" + realPath);
		} else if (upImgTag == 3) {
			explainImg3.setImageBitmap(bitmap);
			explainImg3.setTag("" + realPath);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A camera result carries no path here, so the one saved in takePicture is used.
		if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
			if (resultCode == Activity.RESULT_OK) {
				Log.e(TAG, "获取图片成功，path=" + picFileFullName);
				setImageView(picFileFullName);

			} else if (resultCode != Activity.RESULT_CANCELED) {
				Log.e(TAG, "拍照失败");
			}
		} else if (requestCode == PICK_IMAGE_ACTIVITY_REQUEST_CODE) {
			if (resultCode == Activity.RESULT_OK) {
				// The album returns a content URI, which is turned into a file path before
				// decoding.
				Uri uri = data.getData();
				if (uri != null) {
					String realPath = getRealPathFromURI(uri);
					Log.e(TAG, "获取图片成功，path=" + realPath);
					setImageView(realPath);
				} else {
					Log.e(TAG, "从相册获取图片失败");
				}
			}
		}
	}
	public String getRealPathFromURI(Uri contentUri) {
		String path = null;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			// Reads the DATA column of the first row. Any failure, such as a null cursor or a
			// missing column, falls back to the URI's own path.
			Cursor cursor = managedQuery(contentUri, proj, null, null, null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			path = cursor.getString(column_index);
		} catch (Exception e) {
			path = contentUri.getPath();
		}
		return path;
	}
    /**
     * Closes the most recently created instance from static code; a null instance is caught and
     * logged.
     */
    public static void CloseActivity(){
   	 try {
   	     mInstance.finish();
		} catch (Exception e) {
			Log.e(TAG, "[关闭页面错误]"+e);
		}
    }
    private void removeXuanfuchuang() {
		// Stops FxService through the application context.
		Intent xuanfuchuang = new Intent(getApplicationContext(), FxService.class);
		stopService(xuanfuchuang);
	}
	/**
	 * Starts FxService from this activity.
	 */
	private void createXuanfuchuang() {
		Intent xuanfuchuang = new Intent(this, FxService.class);
		startService(xuanfuchuang);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Registers with ZubuApp while visible; onStop removes it again.
		ZubuApp.getmInstance().pushActivity(TaskDetailsDialogActivity.this);
	}
	@Override
	protected void onStop() {
		super.onStop();
		ZubuApp.getmInstance().popActivity(TaskDetailsDialogActivity.this);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 重写返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back hides the waiting box first, then the default handling runs, which normally
			// closes the screen.
			hideJwWaiting_dialog();
		}
		return super.onKeyDown(keyCode, event);
	}
	private void showJwWaiting_dialog() {
		try {
			// The waiting views are looked up on first use and kept.
			if (jw_waiting_dialog_box == null) {
				jw_waiting_dialog_box = (FrameLayout) findViewById(R.id.jw_waiting_dialo_box);
			}
			if (jw_waiting_dialog_CircleProgress == null) {
				jw_waiting_dialog_CircleProgress = (CircleProgress) findViewById(R.id.cp_view_waiting_dialog);
			}
			// Each call registers one more layout listener, and each listener sets the radius to
			// 0.6 on every layout change.
			jw_waiting_dialog_CircleProgress
					.addOnLayoutChangeListener(new OnLayoutChangeListener() {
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

	private void hideJwWaiting_dialog() {
		try {
			if (jw_waiting_dialog_box == null) {
				jw_waiting_dialog_box = (FrameLayout) findViewById(R.id.jw_waiting_dialo_box);
			}
			if (jw_waiting_dialog_CircleProgress == null) {
				jw_waiting_dialog_CircleProgress = (CircleProgress) findViewById(R.id.cp_view_waiting_dialog);
			}
			jw_waiting_dialog_CircleProgress
					.addOnLayoutChangeListener(new OnLayoutChangeListener() {
						@Override
						public void onLayoutChange(View v, int left, int top,
								int right, int bottom, int oldLeft, int oldTop,
								int oldRight, int oldBottom) {
							jw_waiting_dialog_CircleProgress.setRadius(0.6f);
						}
					});
			// Hiding waits 500 ms, so even a fast request shows the spinner briefly before the box
			// is hidden.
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
