/*
 * Backs a ListView of tasks held in a JSONArray: getView binds one task object per row into a
 * recycled ViewHolder and builds a click listener that captures that row's ids. The listener sends
 * avatar, voice, action-button and details clicks to user navigation, voice download and playback,
 * publishHandler or the task detail screen. publishHandler sends a cancel-task or grab/ungrab
 * request, and on response code 100 it edits the shared array in place and calls
 * notifyDataSetChanged so the rows re-bind. The same array is also changed by uiHandler and
 * deletePattern, and setArray replaces it.
 */
package com.privinia.app.task;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privinia.R;
import com.privinia.UserData;
import com.privinia.Zubu;
import com.privinia.app.user.activity.ActivityUserMessage;
import com.privinia.config.ImgLoaderConfig;
import com.privinia.frame.http.AbHttpUtil;
import com.privinia.frame.http.AbRequestParams;
import com.privinia.frame.http.AbStringHttpResponseListener;
import com.privinia.frame.util.AbAppUtil;
import com.privinia.tool.dialog.Dialog3Task;
import com.privinia.utils.GridViewUtils;
import com.privinia.utils.L;
import com.privinia.utils.StringUtils;
import com.privinia.utils.T;
import com.privinia.widget.CustomProgressDialog;
import com.privinia.widget.ExpandGridView;
import com.privinia.widget.RoundedImageView;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskListAdapter extends BaseAdapter {
	private static String TAG = "[TaskListAdapter.class]";

	private Context mContext;
	/**
	 * Backing data. Each element must be a task object with keys such as userId, sex, createTime,
	 * moneys, cx, runnerNum, taskPictures, isGrab and taskState. getView reads them with getX
	 * calls, which throw on a missing key.
	 */
	private JSONArray array;

	private ListView listView;
	private AbHttpUtil abHttpUtil = null;

	/**
	 * Shared progress dialog. Each request creates a new one in onStart and stops it in onSuccess
	 * or onFailure, so overlapping requests overwrite this field.
	 */
	private CustomProgressDialog dialog;
	AnimationDrawable animation;

	private Button cencel;
	/**
	 * Notice texts about cancellation limits: three cancellations a month, for accepted orders
	 * (text0) or for posted sale tasks (text1).
	 */
	private String text0 = "为了给大家提供良好的平台环境，一个月内您只能取消三次接单，若超过三次，将三天内不能接单。";
	private String text1 = "为了给大家提供良好的平台环境，一个月内您只能取消三次发单，若超过三次，将三天暂不能发布出售任务。";

	/**
	 * Reassigned on every getView call. Each row's views keep the instance built during their own
	 * bind, so this field only holds the most recent one.
	 */
	private View.OnClickListener oListener;

	public TaskListAdapter(Context context, JSONArray array) {
		this.mContext = context;
		this.array = array;
		abHttpUtil = AbHttpUtil.getInstanceNew(mContext);

	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	@Override
	public int getCount() {
		// The row count follows the array, so a removal in publishHandler or deletePattern shrinks
		// the list once notifyDataSetChanged runs.
		return array.length();
	}

	@Override
	public Object getItem(int position) {
		JSONObject object = null;
		try {
			// org.json getJSONObject throws rather than returning null for an out-of-range index
			// or a non-object element, so in that case the catch logs the error and null is
			// returned.
			if (array.getJSONObject(position) != null) {
				object = array.getJSONObject(position);
			}
		} catch (JSONException e) {
			L.e(TAG, "[getItem()][错误]:" + e);
		}
		return object;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids of later rows shift after a removal.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A fresh list for every bind, captured by the grid item listener below so that picture
		// clicks use this row's URLs.
		final ArrayList<TaskPicturesBean> pics = new ArrayList<TaskPicturesBean>();
		ViewHolder holder;
		// Inflate only when there is no recycled view; a recycled view brings its ViewHolder from
		// the tag.
		if (convertView == null) {

			LayoutInflater layoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.task_item, parent,
					false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		if (position < array.length()) {
			try {
				initHolderInfo(holder);
			} catch (Exception e) {
				e.printStackTrace();
				L.e(TAG, "[初期化ViewHolder][错误]" + e);
			}
		}

		try {
			final int mposition = position;
			final ViewHolder mH = holder;
			// Any missing key or wrong type throws out of this try, which leaves oListener null
			// for this row.
			JSONObject jb = (JSONObject) array.getJSONObject(mposition);
			final int muserId = jb.getInt("userId");
			String headPortrait = jb.getString("headPortrait");
			ImageLoader.getInstance().displayImage(headPortrait,
					holder.riv_task_userHead,
					ImgLoaderConfig.imageLoaderOptionsDefault());
			holder.riv_task_userHead.setTag(Integer.valueOf(muserId));

			String userName = jb.getString("userName");
			// An empty user name is replaced with a placeholder meaning "user name not set".
			if (!StringUtils.isNotEmpty(userName)) {
				userName = "用户名未设置";
			}
			holder.tv_task_name.setText(userName);
			Drawable drawable;
			Drawable drawable1;
			// "1" selects the male icon, "0" the female icon, and any other value the unknown
			// icon. setBounds is needed because setCompoundDrawables draws with the bounds as
			// given.
			if ("1".equals(jb.getString("sex"))) {
				drawable = this.mContext.getResources().getDrawable(
						R.drawable.sex_man);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				holder.tv_task_age.setCompoundDrawables(drawable, null, null,
						null);
			} else if ("0".equals(jb.getString("sex"))) {
				drawable1 = this.mContext.getResources().getDrawable(
						R.drawable.sex_women);
				drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),
						drawable1.getMinimumHeight());
				holder.tv_task_age.setCompoundDrawables(drawable1, null, null,
						null);
			} else {
				drawable1 = this.mContext.getResources().getDrawable(
						R.drawable.sex_unknow);
				drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),
						drawable1.getMinimumHeight());
				holder.tv_task_age.setCompoundDrawables(drawable1, null, null,
						null);
			}

			int age = jb.getInt("age");
			holder.tv_task_age.setText(String.valueOf(age));
			long date = jb.getLong("createTime");
			String time = UserData.formatTime(date);
			holder.tv_task_date.setText(time);
			String title = jb.getString("theme");
			if (!StringUtils.isNotEmpty(title)) {
				title = "";
			}
			holder.tv_task_title.setText(title);
			String content = jb.getString("content");
			if (!StringUtils.isNotEmpty(content)) {
				content = "";
			}
			holder.tv_task_context.setText(content);
			double price = jb.getDouble("moneys");
			String cx = jb.getString("cx");
			// "0" means priced per time (次), anything else per hour (小时). For example, moneys 25
			// with cx "1" shows "25.0/小时", since String.valueOf(double) always prints a decimal.
			if (cx.equals("0")) {
				cx = "次";
			} else {
				cx = "小时";
			}
			String money = String.valueOf(price);
			money = new StringBuilder(String.valueOf(money)).append("/")
					.append(cx).toString();
			holder.tv_task_money.setText(money);
			final int runnerNum = jb.getInt("runnerNum");
			// Shows "N people have grabbed this order" using runnerNum.
			holder.tv_task_person_num.setText("已有" + String.valueOf(runnerNum)
					+ "人抢单");
			// 0发布 1出售
			if (jb.getInt("businessType") == 0) {
				// businessType 0 gets the buy badge, and every other value gets the sell badge.
				drawable = this.mContext.getResources().getDrawable(
						R.drawable.bouns_buy);
				holder.iv_task_bouns.setImageDrawable(drawable);
			} else {
				drawable1 = this.mContext.getResources().getDrawable(
						R.drawable.bouns_sell);
				holder.iv_task_bouns.setImageDrawable(drawable1);
			}

			// Each touch reloads and starts the shake animation. Returning false leaves the touch
			// unconsumed.
			holder.iv_task_bouns.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					Animation shake = AnimationUtils.loadAnimation(mContext,
							R.anim.curve_shake);
					shake.reset();
					shake.setFillAfter(true);
					mH.iv_task_bouns.startAnimation(shake);
					return false;
				}
			});
			holder.linear_details.setTag(jb);

			final String voiceUrl = jb.getString("voiceUrl");
			// The voice button is shown only when the task carries a non-empty voice URL.
			if (!voiceUrl.isEmpty()) {
				holder.btn_task_voice.setVisibility(View.VISIBLE);
			} else {
				holder.btn_task_voice.setVisibility(View.GONE);
			}
			// Copies every taskPictures entry into a TaskPicturesBean so the grid adapter and the
			// picture viewer share the same list.
			JSONArray ray = jb.getJSONArray("taskPictures");
			if (ray.length() > 0) {
				for (int i = 0; i < ray.length(); i++) {
					JSONObject oj = (JSONObject) ray.getJSONObject(i);

					TaskPicturesBean pic = new TaskPicturesBean();
					int taskId = oj.getInt("taskId");
					int taskPictureId = oj.getInt("taskPictureId");
					String pictureUrl = oj.getString("pictureUrl");
					pic.pictureUrl = pictureUrl;
					pic.taskId = taskId;
					pic.taskPictureId = taskPictureId;
					pics.add(pic);
				}
			}
			holder.grid_photo.setTag(pics);

			if ((holder.grid_photo.getTag() != null)
					&& (holder.grid_photo.getTag().equals(pics))) {
				// A new GNetImageAdapter is built on each bind from this row's list and size.
				// GridViewUtils is then called with 3 to resize the grid's layout params.
				GNetImageAdapter adapter = new GNetImageAdapter(mContext,
						(ArrayList) holder.grid_photo.getTag(), pics.size());
				holder.grid_photo.setAdapter(adapter);
				GridViewUtils.updateGridViewLayoutParams(holder.grid_photo, 3);
			}

			// Following alertPublish's doc, 0 means the current user has not grabbed this task and
			// 1 means they have.
			final int isGrab = jb.getInt("isGrab");
			boolean isowner = false;
			int taskState = jb.getInt("taskState");
			// taskState 4 gets a disabled "task completed" button. Otherwise the poster sees
			// "cancel task" (red when runners exist, green when none), and others see "grab"
			// (orange) or "cancel grab" (green) depending on isGrab.
			if (taskState != 4) {
				if (Zubu.getZubuUserId() == muserId) {
					isowner = true;
					if (runnerNum > 0) {
						holder.btn_publish
								.setBackgroundResource(R.drawable.task_red_selector);
						holder.btn_publish.setEnabled(true);
						holder.btn_publish.setText("取消任务");
					} else {
						holder.btn_publish
								.setBackgroundResource(R.drawable.task_green_selector);
						holder.btn_publish.setEnabled(true);
						holder.btn_publish.setText("取消任务");
					}
				} else {
					isowner = false;
					if (isGrab == 0) {
						holder.btn_publish
								.setBackgroundResource(R.drawable.task_orange_selector);
						holder.btn_publish.setEnabled(true);
						holder.btn_publish.setText("抢单");
					} else {
						holder.btn_publish
								.setBackgroundResource(R.drawable.task_green_selector);
						holder.btn_publish.setText("取消抢单");
						holder.btn_publish.setEnabled(true);
					}
				}
			} else {
				holder.btn_publish
						.setBackgroundResource(R.drawable.bottombtn_no_normal);
				holder.btn_publish.setEnabled(false);
				holder.btn_publish.setText("任务已完成");
			}
			holder.btn_publish
					.setTag(Integer.valueOf(Zubu.getZubuUserId()));

			final int taskId = jb.getInt("taskId");
			// Copied into finals so the anonymous listener can capture this row's values.
			final boolean isOwner = isowner;

			// 事件监听
			final Button btn = holder.btn_task_voice;
			// One listener serves all four clickable views of the row and dispatches on view id.
			// Exceptions thrown by the targets are caught here.
			oListener = new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					try {
						switch (arg0.getId()) {
						case R.id.riv_task_userHead:
							goUserDetailInfo(muserId);
							break;

						case R.id.btn_task_voice:
							downVoice(voiceUrl, btn);
							break;

						case R.id.btn_publish:
							// Goes straight to the request, without alertPublish's rules dialog.
							publishHandler(isGrab, Zubu.getZubuUserId(), isOwner,
									taskId, position, runnerNum);
							break;

						case R.id.linear_details:
							goTaskDetail(taskId, position);
							break;

						default:
							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			};

		} catch (Exception e) {
			e.printStackTrace();
			// Clearing the listener means the setOnClickListener calls below remove a recycled
			// view's old listener, so a bad row does not act on a previous task.
			oListener = null;
		}

		holder.btn_publish.setOnClickListener(oListener);
		holder.riv_task_userHead.setOnClickListener(oListener);
		holder.btn_task_voice.setOnClickListener(oListener);
		// Opens the picture viewer at the tapped index. It collects one URL from pics for each
		// child currently in the grid, in order.
		holder.grid_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mContext,
						UserTaskScanPictureActivity1.class);
				intent.putExtra("image_position", position);
				ArrayList<String> urls = new ArrayList<String>();

				for (int i = 0; i < parent.getChildCount(); i++) {
					urls.add(i, pics.get(i).pictureUrl);
				}
				intent.putExtra("urls", urls);
				mContext.startActivity(intent);
			}
		});

		holder.linear_details.setOnClickListener(oListener);

		return convertView;
	}

	private void initHolderInfo(ViewHolder holder) {
	}

	/**
	 * Returns the live array, not a copy, so changes made by the caller show up in the list after
	 * notifyDataSetChanged.
	 */
	public JSONArray getArray() {
		return array;
	}

	public void setArray(JSONArray array) {
		// Replaces the data without notifying, so the caller has to call notifyDataSetChanged for
		// the list to redraw.
		this.array = array;
	}

	/**
	 * 
	 * @param isGrab
	 *            0表示要去接单，1表示要取消接单
	 * @param userId
	 *            评论人的id
	 * @param taskId
	 *            任务标识
	 * @param position
	 *            ListView列表中的位置
	 */
	private void alertPublish(final int isGrab, final int userId,
			final boolean isOwner, final int taskId, final int position,
			final int runnerNum) {

		// If the user earlier ticked "remember" in the rules dialog, the request is sent at once.
		// Otherwise the dialog is shown, and both its close and publish buttons dismiss it and
		// then send the request.
		final UserData user = new UserData(mContext);
		final Dialog3Task dialog = new Dialog3Task(mContext);

		if (user.getRemember3Rules()) {
			publishHandler(isGrab, Zubu.getZubuUserId(), isOwner, taskId, position,
					runnerNum);

		} else {
			dialog.setOnCheckBoxListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {

					if (isChecked) {
						// Only a checked box is saved; unchecking afterwards does not clear the
						// flag.
						user.setRemember3Rules(true);
					}
				}
			});

			dialog.setOnCloseListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					publishHandler(isGrab, Zubu.getZubuUserId(), isOwner, taskId,
							position, runnerNum);
				}
			});
			dialog.setOnPublishListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					publishHandler(isGrab, Zubu.getZubuUserId(), isOwner, taskId,
							position, runnerNum);
				}
			});

			dialog.show();
		}
	}

	public void publishHandler(final int isGrab, final int userId,
			final boolean isOwner, final int taskId,
			final int position, final int runnerNum) {
		
		// Builds the DATA JSON by string concatenation, so userId and taskId go in as bare
		// numbers.
		String data = "";
		AbRequestParams params = new AbRequestParams();
		String url = "";
		int types = 0;
		
		// The owner cancels the task (CANCELTASK with userId and taskId). Anyone else grabs or
		// ungrabs it (ROBORDER with evaluationPeopleId, taskId and types).
		if (isOwner) {
			// 取消任务
			data = "{\"userId\":" + userId + ",\"taskId\":" + taskId
					+ "}";
			L.e(TAG, data);
			url = RequestURLUtils.URL.CANCELTASK;
			params.put("DATA", data);
		} else {
			// 抢单
			if (isGrab == 0) {
				types = 1;
			} else {
				types = 0;
			}
			data = "{\"evaluationPeopleId\":" + userId + ",\"taskId\":"
					+ taskId + ",\"types\":" + types + "}";
			L.e(TAG, data);
			url = RequestURLUtils.URL.ROBORDER;
			params.put("DATA", data);
		}
		
		// Without a network only an error toast is shown, and no request or progress dialog is
		// made.
		if (!AbAppUtil.isNetworkAvailable(mContext)) {

			T.id(mContext, mContext.getString(R.string.neterror));
		} else {
			// Captured for the callback, where it becomes the row's new isGrab value.
			final int  index=types;
			abHttpUtil.get(url, params, new AbStringHttpResponseListener() {
				@Override
				public void onStart() {
					dialog = CustomProgressDialog.createDialog(mContext,
							"提交中...");
					dialog.show();
				}

				@Override
				public void onFinish() {
				}

				@Override
				public void onFailure(int statusCode, String content,
						Throwable error) {
					L.e(TAG, error.toString());
					dialog.stop();

					T.id(mContext, mContext.getString(R.string.userinfoerror));
				}

				@Override
				public void onSuccess(int statusCode, String content) {
					L.i(TAG, content);
					dialog.stop();

					// JSON.j() extracts the server message, which is toasted in both branches, and
					// the numeric result code.
					String msg = JSON.j().getResponseMsg(content);

					int code = JSON.j().getResponseCode(content);
					if (isOwner) {
						// 取消任务
						T.iu(mContext, msg);

						// Code 100 means success: the cancelled task's row is removed, so every
						// later row moves up one position.
						if (code == 100) {
							array.remove(position);
							notifyDataSetChanged();

						}
					} else {
						// 抢单
						T.iu(mContext, msg);
							
							// On success, isGrab becomes the sent types and runnerNum is adjusted
							// from its bind-time value. For example, runnerNum 3 and grabbing
							// (index 1) gives isGrab 1 and runnerNum 4, while ungrabbing gives 2.
							if (code == 100) {
							try {
								array.getJSONObject(position).put("isGrab", index);
								if(index==0){
									array.getJSONObject(position).put("runnerNum", runnerNum - 1);
								}else{
									array.getJSONObject(position).put("runnerNum", runnerNum + 1);
								}
								notifyDataSetChanged();
							} catch (JSONException e) {
								e.printStackTrace();
							}
							}
					}
				}
			});
		}
	}

	

	/**
	 * Collapses the row view first and removes its array entry only when the animation ends, so
	 * the row disappears visually before the data changes.
	 */
	private void deletePattern(final View view, final int position) {
		Animation.AnimationListener al = new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				array.remove(position);
				notifyDataSetChanged();
			}
		};
		collapse(view, al);
	}

	/**
	 * collapse 折叠
	 * 
	 * @param view
	 */
	private void collapse(final View view, Animation.AnimationListener al) {
		// The starting height is taken from the last measure pass, so the view must have been laid
		// out already.
		final int originHeight = view.getMeasuredHeight();

		Animation animation = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime,
					Transformation t) {
				// Height shrinks linearly with interpolated time. For example, 200 px at 0.25
				// gives 200 - 50 = 150 px, and at 1 the view is set to GONE instead of height 0.
				if (interpolatedTime == 1) {
					view.setVisibility(View.GONE);
				} else {
					view.getLayoutParams().height = originHeight
							- (int) (originHeight * interpolatedTime);
					view.requestLayout();
				}
			}

			@Override
			public boolean willChangeBounds() {
				// true tells the framework that this animation changes the view's bounds.
				return true;
			}
		};

		if (al != null) {
			animation.setAnimationListener(al);
		}
		// The collapse runs for 300 ms before the listener's onAnimationEnd fires.
		animation.setDuration(300);
		view.startAnimation(animation);
	}

	/**
	 * 
	 * 任务详细页
	 * 
	 * @param taskId
	 * @param position 任务在列表里的位置, 抢单结果回写到这一行
	 */

	private void goTaskDetail(int taskId, int position) {

		// Both the task id and the list position are passed, so the detail screen can report back
		// which row to update.
		Intent intent = new Intent(mContext, DetailTaskActivity.class);
		intent.putExtra("taskId", taskId);
		intent.putExtra("position", position);

		mContext.startActivity(intent);

	}

	/**
	 * 
	 * 用户详细页
	 * 
	 * @param userId
	 */
	private void goUserDetailInfo(int userId) {

		Intent intent = new Intent(mContext, ActivityUserMessage.class);
		// The user id is sent as a String extra, not an int.
		intent.putExtra("userId", String.valueOf(userId));
		mContext.startActivity(intent);

	}

	/**
	 * Holds the row's child views, looked up once per inflated view and reused on every rebind
	 * through the view tag.
	 */
	public final class ViewHolder {

		private final RoundedImageView riv_task_userHead;
		private final TextView tv_task_name;
		private final TextView tv_task_age;
		private final TextView tv_task_date;
		private final ImageView iv_task_bouns;
		private final TextView tv_task_title;
		private final TextView tv_task_context;
		private final Button btn_task_voice;
		private final TextView tv_task_money;
		private final TextView tv_task_person_num;
		private final Button btn_publish;
		private final LinearLayout linear_details;
		private final LinearLayout linear_viewbox;
		private final ExpandGridView grid_photo;

		public ViewHolder(View view) {
			riv_task_userHead = (RoundedImageView) view
					.findViewById(R.id.riv_task_userHead);
			tv_task_name = (TextView) view.findViewById(R.id.tv_task_name);
			tv_task_age = (TextView) view.findViewById(R.id.tv_task_age);
			tv_task_date = (TextView) view.findViewById(R.id.tv_task_date);
			iv_task_bouns = (ImageView) view.findViewById(R.id.iv_task_bouns);
			tv_task_title = (TextView) view.findViewById(R.id.tv_task_title);
			tv_task_context = (TextView) view.findViewById(R.id.tv_task_context);
			btn_task_voice = (Button) view.findViewById(R.id.btn_task_voice);
			tv_task_money = (TextView) view.findViewById(R.id.tv_task_money);
			tv_task_person_num = (TextView) view
					.findViewById(R.id.tv_task_person_num);
			btn_publish = (Button) view.findViewById(R.id.btn_publish);
			linear_details = (LinearLayout) view
					.findViewById(R.id.linear_details);
			linear_viewbox = (LinearLayout) view
					.findViewById(R.id.linear_viewbox);
			grid_photo = (ExpandGridView) view.findViewById(R.id.grid_photo);
		}

	}

	// 下载录音
	public void downVoice(String url, final Button btn) {
		String newFilename = StringUtils.getVoiceFilePath(url);
		File newFile = new File(newFilename);

		// 这里需要下载并播放
		VoiceGetDocument task = new VoiceGetDocument(url,
				new VoiceGetDocument.Icallback() {

					@Override
					public void success(String result) {
						playVoice(result,btn);

					}

					@Override
					public void failed(String result) {
					}
				});
		// The download runs on the shared thread pool, so several downloads can run at once.
		// Success plays the result through playVoice, and failure does nothing.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	// 播放录音
	public void playVoice(String url,final Button btn) {
		// MediaManager plays the downloaded file, and its completion callback calls
		// MediaManager.repare.
		MediaManager.playSound(url, new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				MediaManager.repare();
			}
		});
	}

	/**
	 * Lets other code update a row's grab state: msg.what is the row position and msg.obj the new
	 * isGrab value. The no-argument Handler binds to the looper of the thread that builds this
	 * adapter.
	 */
	public Handler uiHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int pos= msg.what;
			// obj must be an Integer; null or another type throws here, outside the JSONException
			// catch.
			int index = (Integer) msg.obj;
			try {
				array.getJSONObject(pos).put("isGrab", index);
				notifyDataSetChanged();
				
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	};

}
