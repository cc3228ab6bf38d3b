/*
 * Binds a JSON array of task objects to list rows, recycling each row's views through a ViewHolder
 * kept in the view tag. getView first resets the row to defaults. It then fills the user, task and
 * grabber-avatar sections, each in its own try block, so a bad field blanks only that section. One
 * click listener per row dispatches on view id, either opening an activity with an id read from a
 * view tag or calling like_task or grab. Those two calls post to the server, update the shared
 * TaskArray entry in place when the reply code is 100, and call notifyDataSetChanged so getView
 * redraws the row. Both send taskListAdapterHandler message 0 when the request starts and 1 when
 * it finishes.
 */
package com.privinia.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.huanxin.utils.DateUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.privinia.R;
import com.privinia.app.Zubu;
import com.privinia.app.ZubuApp;
import com.privinia.app.ZubuConfig;
import com.privinia.app.ZubuLog;
import com.privinia.frame.http.AbHttpUtil;
import com.privinia.frame.http.AbRequestParams;
import com.privinia.frame.http.AbStringHttpResponseListener;
import com.privinia.ui.activities.CommentActivity;
import com.privinia.ui.activities.MyActivityPersonaldata;
import com.privinia.ui.activities.ScoringRules;
import com.privinia.ui.activities.TaskConfirmGrabOneActivity;
import com.privinia.ui.activities.TaskDetailsDialogActivity;
import com.privinia.ui.activities.TaskZFActivity;
import com.privinia.utils.Log;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description : 帖子列表
 */
public class AdapterTaskList extends BaseAdapter {
	private static String TAG = "[AdapterTaskList.class]";
	/**
	 * A single static Toast shared by all instances, so a new message replaces the text of the one
	 * on screen rather than queuing another.
	 */
	private static Toast toast;
	/**
	 * Reassigned on every getView call; each row's views get the listener built for that row,
	 * which captures that row's position and JSON object.
	 */
	private View.OnClickListener oListener;
	private LayoutInflater minflater;
	/**
	 * Backing data, held by reference; like_task and grab write isPraise, numbers and isGrab
	 * straight into its objects.
	 */
	private JSONArray TaskArray;
	/**
	 * When true, the outer catch in getView writes the exception and the raw row JSON into the
	 * task-number text.
	 */
	private boolean IS_LOG_ERR_INFO = false;
	/**
	 * Set by the owner; both network calls send what=0 on start and what=1 on finish, and a null
	 * handler simply gets nothing.
	 */
	public Handler taskListAdapterHandler;
	/**
	 * 跑客认证图标
	 */
	private Drawable drawable_isRunner_yes, drawable_isRunner_no,
			drawable_isSkill_yes, drawable_isSkill_no;
	/**
	 * Static, so constructing any adapter replaces the context used by every instance for starting
	 * activities and showing toasts.
	 */
	private static Context mContext;

	/**
	 * Stores the data and inflater, then preloads the four certification icons; any icon that
	 * fails to load stays null, and getView then leaves the occupation icons alone.
	 */
	public AdapterTaskList(JSONArray arry, Context mContext2) {
		ZubuLog.i(TAG, "[添加任务列表][数据]:" + arry);

		// 初始化变量,只执行一次
		mContext = mContext2;
		TaskArray = arry;
		minflater = LayoutInflater.from(mContext2);

		// 跑客认证图标
		try {
			// Loaded through the application instance's resources, not the passed context.
			drawable_isRunner_no = ZubuApp.getmInstance().getResources()
					.getDrawable(R.drawable.is_runner_no);

			// setCompoundDrawables draws with the drawable's own bounds, so each icon needs bounds
			// set to its size or it would draw with zero size.
			drawable_isRunner_no.setBounds(0, 0,
					drawable_isRunner_no.getMinimumWidth(),
					drawable_isRunner_no.getMinimumHeight());

			drawable_isRunner_yes = ZubuApp.getmInstance().getResources()
					.getDrawable(R.drawable.is_runner_yes);

			drawable_isRunner_yes.setBounds(0, 0,
					drawable_isRunner_yes.getMinimumWidth(),
					drawable_isRunner_yes.getMinimumHeight());
			// 技能认证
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
			// mContext is already assigned above, so the static toast can use it from here.
			toast("[跑客认证图标][错误]:" + e, 1000);
			ZubuLog.e(TAG, "[跑客认证图标][错误]:" + e);
		}

	}

	/**
	 * Replaces the backing array without notifying; the caller must call notifyDataSetChanged for
	 * the list to redraw.
	 */
	public void setMdatas(JSONArray arry) {
		TaskArray = arry;
	}

	public JSONArray getMdatas() {
		return TaskArray;
	}

	/**
	 * 初始化头像
	 * 
	 * @param holder
	 */
	private void initHolderInfo(ViewHolder holder) {
		// Recycled rows still show the previous task's avatar, name and grabbers, so these are
		// reset before any new data is bound.
		holder.ivUserIcon.setImageResource(R.drawable.default_head);
		holder.tvUserName.setText("无昵称");
		/**
		 * 设置抢单人头像
		 */
		holder.ivGrabOne0.setImageResource(R.drawable.default_head);
		holder.ivGrabOne1.setImageResource(R.drawable.default_head);
		holder.ivGrabOne2.setImageResource(R.drawable.default_head);
		holder.ivGrabOne3.setImageResource(R.drawable.default_head);
		holder.ivGrabOne4.setImageResource(R.drawable.default_head);
		holder.ivGrabOne5.setImageResource(R.drawable.default_head);
		holder.ivGrabOne0.setVisibility(View.GONE);
		holder.ivGrabOne1.setVisibility(View.GONE);
		holder.ivGrabOne2.setVisibility(View.GONE);
		holder.ivGrabOne3.setVisibility(View.GONE);
		holder.ivGrabOne4.setVisibility(View.GONE);
		holder.ivGrabOne5.setVisibility(View.GONE);
	}

	/**
	 * Formats epoch milliseconds in the default time zone, e.g. 0 gives "1970-01-01 00:00:00" in
	 * UTC; a new formatter is built each call, so no SimpleDateFormat instance is shared.
	 */
	public static String getNowDate(long time) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateString = formatter.format(time);
		return dateString;
	}

	/**
	 * 封装类，方便调用方法中的变量
	 */
	private class ViewHolder {
		/**
		 * Row view cache, built once per inflated row so later binds skip the findViewById
		 * lookups; all ids come from the view_item_task layout.
		 */
		private final LinearLayout taskTitleBox;
		private final TextView tvtaskNo;
		private final ImageView ivUserIcon;
		private final ImageView ivUserIsVip;
		private final TextView tvUserName;
		private final TextView tvUserSexAndAge;
		private final TextView tvUserOccupation;
		private final TextView tvUserLevel;
		private final TextView tvUserLevelVip;
		private final TextView tvTaskStartAddress;
		private final TextView tvTaskTargetAddress;
		private final TextView tvTaskMoney;
		private final TextView tvTaskName;
		private final TextView tvTaskTime;
		private final TextView tvGrabOneNum;
		private final ImageView ivMoreGrabOne;
		private final ImageView ivGrabOne0;
		private final ImageView ivGrabOne1;
		private final ImageView ivGrabOne2;
		private final ImageView ivGrabOne3;
		private final ImageView ivGrabOne4;
		private final ImageView ivGrabOne5;
		private final TextView tvTaskForwardtNum;
		private final TextView tvTaskCommentNum;
		private final TextView tvTaskLikeNum;
		private final TextView tvUserBrowserNumber;
		private final TextView tvTaskDistance;
		private final TextView tvTaskGrabOrder;

		public ViewHolder(View convertView) {
			taskTitleBox = (LinearLayout) convertView
					.findViewById(R.id.view_item_task_taskTitleBox);
			tvtaskNo = (TextView) convertView
					.findViewById(R.id.view_item_task_taskNo);
			ivUserIcon = (ImageView) convertView
					.findViewById(R.id.view_item_task_ivUserIcon);
			ivUserIsVip = (ImageView) convertView
					.findViewById(R.id.view_item_task_ivUserIsVip);
			tvUserName = (TextView) convertView
					.findViewById(R.id.view_item_task_usernametvUserName);
			tvUserSexAndAge = (TextView) convertView
					.findViewById(R.id.view_item_task_tvUserSexAndAge);
			tvUserOccupation = (TextView) convertView
					.findViewById(R.id.view_item_task_ivUserOccupation);
			tvUserLevel = (TextView) convertView
					.findViewById(R.id.view_item_task_tvUserLevel);
			tvUserLevelVip = (TextView) convertView
					.findViewById(R.id.view_item_task_tvUserLevelVip);
			tvTaskStartAddress = (TextView) convertView
					.findViewById(R.id.view_item_task_tvTaskStartAddress);
			tvTaskTargetAddress = (TextView) convertView
					.findViewById(R.id.view_item_task_tvTaskTargetAddress);
			tvTaskMoney = (TextView) convertView
					.findViewById(R.id.view_item_task_tvTaskMoney);
			tvTaskName = (TextView) convertView
					.findViewById(R.id.view_item_task_tvTaskName);
			tvTaskTime = (TextView) convertView
					.findViewById(R.id.view_item_task_tvTaskTime);
			tvGrabOneNum = (TextView) convertView
					.findViewById(R.id.view_item_task_tvGrabOneNum);
			ivMoreGrabOne = (ImageView) convertView
					.findViewById(R.id.view_item_task_ivMoreGrabOne);
			ivGrabOne0 = (ImageView) convertView
					.findViewById(R.id.view_item_task_ivGrabOne0);
			ivGrabOne1 = (ImageView) convertView
					.findViewById(R.id.view_item_task_ivGrabOne1);
			ivGrabOne2 = (ImageView) convertView
					.findViewById(R.id.view_item_task_ivGrabOne2);
			ivGrabOne3 = (ImageView) convertView
					.findViewById(R.id.view_item_task_ivGrabOne3);
			ivGrabOne4 = (ImageView) convertView
					.findViewById(R.id.view_item_task_ivGrabOne4);
			ivGrabOne5 = (ImageView) convertView
					.findViewById(R.id.view_item_task_ivGrabOne5);
			tvTaskForwardtNum = (TextView) convertView
					.findViewById(R.id.view_item_task_tvTaskForwardtNum);
			tvTaskCommentNum = (TextView) convertView
					.findViewById(R.id.view_item_task_tvTaskCommentNum);
			tvTaskLikeNum = (TextView) convertView
					.findViewById(R.id.view_item_task_tvTaskLikeNum);
			tvUserBrowserNumber = (TextView) convertView
					.findViewById(R.id.view_item_task_tvUserBrowserNumber);
			tvTaskDistance = (TextView) convertView
					.findViewById(R.id.view_item_task_tvTaskDistance);
			tvTaskGrabOrder = (TextView) convertView
					.findViewById(R.id.view_item_task_tvTaskGrabOrder);
		}
	}

	@Override
	public long getItemId(int arg0) {
		// The position doubles as the id, so ids are not stable once the array is changed or
		// replaced.
		return arg0;
	}

	@Override
	public int getCount() {
		// TaskArray must be non-null; the list's row count is exactly the array length.
		return TaskArray.length();
	}

	@Override
	public Object getItem(int position) {
		JSONObject object = null;
		try {
			// getJSONObject throws instead of returning null for an out-of-range index or a
			// non-object entry, so those cases land in the catch and null is returned.
			if (TaskArray.getJSONObject(position) != null) {
				object = TaskArray.getJSONObject(position);
			}
		} catch (JSONException e) {
			ZubuLog.e(TAG,
					"[getItem()][错误]:" + e);
		}
		return object;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is inflated with a new holder only the first time; recycled views reuse the
		// holder from their tag.
		ViewHolder holder = null;
		if (convertView == null) {
			// 实例化布局控件
			convertView = minflater.inflate(R.layout.view_item_task, parent,false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		try {
			// Runs on every bind, so fields the data below fails to set show defaults rather than
			// stale values.
			initHolderInfo(holder);
		} catch (Exception e) {
			ZubuLog.e(TAG, "[初始化 ViewHolder][错误]" + e);
		}

		try {
			final JSONObject mtask = (JSONObject) TaskArray.getJSONObject(position);
			// A missing "runners" array throws to the outer catch, skipping every section below
			// and leaving the row as initHolderInfo reset it.
			final JSONArray runners = mtask.getJSONArray("runners");
			
			// 给任务标题栏 打一个tag 标志
			holder.taskTitleBox.setTag(mtask.getInt("task_id") + "");

			/**
			 * 用户信息
			 */
			try {
				// The placeholder shows while the async image load is pending, so a recycled view
				// does not keep the old avatar.
				holder.ivUserIcon.setImageResource(R.drawable.default_head);
				ImageLoader.getInstance().displayImage(mtask.getString("head_portrait"), holder.ivUserIcon, ZubuConfig.imageLoaderOptionsDefault());
				// Stored as an Integer; the click handler turns it into a string, e.g. 42 becomes
				// "42", for the user_id extra.
				holder.ivUserIcon.setTag(mtask.getInt("user_id"));

				try {
					holder.ivUserIsVip.setVisibility(View.GONE);
					// Any vip value of 1 or more shows the badge; a missing key throws into the
					// catch, which leaves it hidden.
					if (mtask.getInt("vip") >= 1) {
						holder.ivUserIsVip.setVisibility(View.VISIBLE);
					}else {
						holder.ivUserIsVip.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					ZubuLog.e(TAG,"[显示用户vip][错误]" + e);
				}

				String user_name = mtask.getString("user_name");
				// An empty user_name is replaced with the placeholder text; a missing key throws
				// to the section catch.
				if (user_name.length() <= 0) {
					user_name = "用户名未设置";
				}
				holder.tvUserName.setText(user_name);

				try {
					// 跑客认证图标显示
					Drawable drawable_right = null;
					
					// Only the string "1" selects the certified icon; any other value selects the
					// uncertified one, and a missing key skips both icons via the catch.
					if (mtask.getString("professionState").equals("1")) {
						drawable_right = drawable_isSkill_yes;
					}else {
						drawable_right = drawable_isSkill_no;
					}
					
					Drawable drawable_left = null;
					if (mtask.getString("rzState").equals("1")) {
						drawable_left = drawable_isRunner_yes;
					}else{
						drawable_left = drawable_isRunner_no;
					}
					
					// Guards against icons left null when the constructor failed to load them.
					if(drawable_left != null && drawable_right != null){
						holder.tvUserOccupation.setCompoundDrawables(drawable_left, null,drawable_right, null);
					}
				} catch (Exception e) {
					ZubuLog.e(TAG, "[设置职业认证][错误]:" + e);
				}

				// Only "1" selects the man icon; every other value, including empty, selects the
				// woman icon.
				if ("1".equals(mtask.getString("sex"))) {
					Drawable drawable = mContext.getResources().getDrawable(R.drawable.man);
					drawable.setBounds(0, 0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
					holder.tvUserSexAndAge.setCompoundDrawables(drawable,null, null, null);
				}else{							
					Drawable drawable = mContext.getResources().getDrawable(R.drawable.woman);
					drawable.setBounds(0, 0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
					holder.tvUserSexAndAge.setCompoundDrawables(drawable,null, null, null);
				}

				try {
					// 设置年龄
					int age = mtask.getInt("age");
					// Ages outside 1 to 118 show as 0, e.g. 25 shows "25" while -3 or 120 show
					// "0"; a missing or non-numeric age also shows "0".
					if (age <= 0 || age >= 119)
						age = 0;

					holder.tvUserSexAndAge.setText(age + "");
				} catch (Exception e) {
					holder.tvUserSexAndAge.setText("0");
					ZubuLog.e(TAG, "[设置用户资料]age[错误]:" + e);
				}

				try {
					// 设置等级头像背景,标注为根据rank值将usrlevel画成4个等级划分,每一个等级又分多4个阶级
					int rank = mtask.getInt("rank") - 1;
					if (rank <= 0)
						rank = 0;

					switch (rank / 4) {
					case 1:
						holder.tvUserLevel.setBackgroundResource(R.drawable.credit_rating1);
						break;
					case 2:
						holder.tvUserLevel.setBackgroundResource(R.drawable.credit_rating2);
						break;
					case 3:
						holder.tvUserLevel.setBackgroundResource(R.drawable.credit_rating3);
						break;
					default:
						holder.tvUserLevel.setBackgroundResource(R.drawable.credit_rating0);
						break;
					}
					holder.tvUserLevel.setText("LV" + (rank % 4 + 1));
					// The user id on the level badge is passed on by the click handler to the
					// scoring-rules screen.
					holder.tvUserLevel.setTag(mtask.getInt("user_id"));
				} catch (Exception e) {
					ZubuLog.e(TAG, "[设置用户资料][错误]:" + e);
				}
			} catch (Exception e) {
				ZubuLog.e(TAG, "[设置用户资料][错误]:"+e);
			}

			/**
			 * 任务信息
			 */
			try {
				holder.tvTaskStartAddress.setText(mtask.getString("origin"));
				holder.tvTaskTargetAddress.setText(mtask.getString("destination"));
				// A missing key here or below throws to the section catch, leaving the remaining
				// task fields unset.
				holder.tvtaskNo.setText("任务No." + mtask.getInt("task_id"));
				holder.tvTaskMoney.setText("报酬: " + mtask.getLong("moneys") + " 元");
				holder.tvTaskName.setText("主题: "+ mtask.getString("theme"));
				holder.tvTaskForwardtNum.setText("(转发"+ mtask.getString("transpond_num") + ")");
				// The Integer task_id tag on the forward and comment views is what the click
				// handler reads for them.
				holder.tvTaskForwardtNum.setTag(mtask.getInt("task_id"));
				
				holder.tvTaskCommentNum.setText("(评论"+ mtask.getString("comment_num") + ")");
				holder.tvTaskCommentNum.setTag(mtask.getInt("task_id"));
				
				// 点赞
				if(mtask.getInt("isPraise")>=1){
					// An isPraise of 1 or more shows the cancel label in red; otherwise the like
					// label is grey. Either way the count comes from "numbers", which like_task
					// keeps in step.
					holder.tvTaskLikeNum.setText("(取消点赞" + mtask.getString("numbers") + ")");
					holder.tvTaskLikeNum.setTextColor(Color.RED);
				}else {
					holder.tvTaskLikeNum.setTextColor(Color.rgb(110, 110, 110));
					holder.tvTaskLikeNum.setText("(点赞" + mtask.getString("numbers") + ")");
				}

				/**
				 * 任务距离
				 */
				try {
					// Metres are shown first; values of 1000 or more are rewritten in km with two
					// decimals, e.g. 1534 gives 1.534, formatted "1.53", shown as "1.53 km". If
					// the int read fails, the metre text stays.
					holder.tvTaskDistance.setText("距离 " +mtask.getString("distance") + " m");
					float distance = mtask.getInt("distance");
					if (distance >= 1000) {
						DecimalFormat myFormat = new DecimalFormat("######0.00");
						distance = Float.parseFloat(myFormat.format((float) distance/ 1000));
						holder.tvTaskDistance.setText("距离 " + distance + " km");
					}
				} catch (Exception e) {
					ZubuLog.i(TAG, "[设置任务距离][错误]" + e);
				}

				/**
				 * 浏览人数 发布时间
				 */
				holder.tvUserBrowserNumber.setText(mtask.getString("lls")+ "人浏览");

				// create_time is passed to Date, so it is read as epoch milliseconds.
				long time = mtask.getLong("create_time");
				String mDate;
				mDate = DateUtils.getTimestampString(new Date(time));
				holder.tvTaskTime.setText(mDate+ "");
				
			} catch (Exception e) {
				ZubuLog.e(TAG, "[设置任务资料][错误]:" + e);
			}

			/**
			 * 设置抢单人状态
			 */
			try {
				// Counts entries whose head_portrait cannot be read; they are skipped and reported
				// in the grabber label.
				int runners_err = 0;
				// Slots are hidden and reset again here, so only readable entries from this row
				// become visible.
				if (runners.length() >= 0) {
					holder.ivGrabOne0.setVisibility(View.GONE);
					holder.ivGrabOne1.setVisibility(View.GONE);
					holder.ivGrabOne2.setVisibility(View.GONE);
					holder.ivGrabOne3.setVisibility(View.GONE);
					holder.ivGrabOne4.setVisibility(View.GONE);
					holder.ivGrabOne5.setVisibility(View.GONE);
					holder.ivGrabOne0.setImageResource(R.drawable.default_head);
					holder.ivGrabOne1.setImageResource(R.drawable.default_head);
					holder.ivGrabOne2.setImageResource(R.drawable.default_head);
					holder.ivGrabOne3.setImageResource(R.drawable.default_head);
					holder.ivGrabOne4.setImageResource(R.drawable.default_head);
					holder.ivGrabOne5.setImageResource(R.drawable.default_head);
					
					// Index i maps straight to slot i, so a bad entry at index 2 leaves slot 2
					// hidden rather than moving later avatars down.
					for (int i = 0; i < runners.length(); i++) {
						// 判断数据是否异常，或者说是空数据
						try {
							// The read only tests the entry. The six-slot break comes after it, so
							// unreadable entries past the sixth are still counted until the first
							// readable one stops the loop.
							runners.getJSONObject(i).getString("head_portrait");
							// 只显示6条抢单人
							if (i >= 6) {
								break;
							}
						} catch (Exception e) {
							try {
								ZubuLog.e(TAG,"[错误]:" + e + "\n[runners]:" + runners);
								runners_err++;
								continue;
							} catch (Exception e2) {
								toast("[抢单人异常]" + e2, 1000);
								ZubuLog.e(TAG,"[抢单人异常]" + e2 + runners+ position+mtask.getInt("task_id"));
								continue;
							}
						}

						try {
							// Each visible avatar is tagged with the task id as a string, which
							// the click handler passes to the grab-confirmation screen.
							if (i == 0) {
								holder.ivGrabOne0.setTag(mtask.getInt("task_id") + "");
								holder.ivGrabOne0.setVisibility(View.VISIBLE);
								ImageLoader.getInstance().displayImage(runners.getJSONObject(i).getString("head_portrait"),holder.ivGrabOne0,ZubuConfig.imageLoaderOptionsDefault());
							}
							if (i == 1) {
								holder.ivGrabOne1.setTag(mtask.getInt("task_id") + "");
								holder.ivGrabOne1.setVisibility(View.VISIBLE);
								ImageLoader.getInstance().displayImage(runners.getJSONObject(i).getString("head_portrait"),holder.ivGrabOne1,ZubuConfig.imageLoaderOptionsDefault());
							}
							if (i == 2) {
								holder.ivGrabOne2.setTag(mtask.getInt("task_id") + "");
								holder.ivGrabOne2.setVisibility(View.VISIBLE);
								ImageLoader.getInstance().displayImage(runners.getJSONObject(i).getString("head_portrait"),holder.ivGrabOne2,ZubuConfig.imageLoaderOptionsDefault());
							}
							if (i == 3) {
								holder.ivGrabOne3.setTag(mtask.getInt("task_id") + "");
								holder.ivGrabOne3.setVisibility(View.VISIBLE);
								ImageLoader.getInstance().displayImage(runners.getJSONObject(i).getString("head_portrait"),holder.ivGrabOne3,ZubuConfig.imageLoaderOptionsDefault());
							}
							if (i == 4) {
								holder.ivGrabOne4.setTag(mtask.getInt("task_id") + "");
								holder.ivGrabOne4.setVisibility(View.VISIBLE);
								ImageLoader.getInstance().displayImage(runners.getJSONObject(i).getString("head_portrait"),holder.ivGrabOne4,ZubuConfig.imageLoaderOptionsDefault());
							}
							if (i == 5) {
								holder.ivGrabOne5.setTag(mtask.getInt("task_id") + "");
								holder.ivGrabOne5.setVisibility(View.VISIBLE);
								ImageLoader.getInstance().displayImage(runners.getJSONObject(i).getString("head_portrait"),holder.ivGrabOne5,ZubuConfig.imageLoaderOptionsDefault());
							}
						} catch (Exception e) {
							try {
								ZubuLog.e(TAG,"[抢单人异常][0]" + e);
							} catch (Exception e2) {
								toast("[抢单人异常]" + e2, 1000);
								ZubuLog.e(TAG,"[抢单人异常]" + e2 + runners+ position+mtask.getInt("task_id"));
							}
						}
					}

					if (runners_err > 0) {
						// E.g. 8 runners with 1 unreadable gives "抢单人 (7人)1人异常!"; with none
						// unreadable the label is just "抢单人".
						int runnersNum = runners.length() - runners_err;
						holder.tvGrabOneNum.setText("抢单人 ("+ runnersNum + "人)"+ runners_err + "人异常!");
					} else
						holder.tvGrabOneNum.setText("抢单人");

					holder.ivMoreGrabOne.setVisibility(View.GONE);
					// Exactly 6 or more runners shows the more icon, tagged with the task id like
					// the avatars.
					if (runners.length() >= 6) {
						holder.ivMoreGrabOne.setTag(mtask.getInt("task_id")+ "");
						holder.ivMoreGrabOne.setVisibility(View.VISIBLE);
					}
				}
			} catch (Exception e) {
				ZubuLog.e(TAG, "[设置抢单人资料][错误]:" + e);
			}

			// A grab click disables this view; since views are recycled, every bind re-enables it,
			// and the rebind after a grab reply re-enables the tapped one.
			holder.tvTaskGrabOrder.setEnabled(true);
			// 添加监听事件
			oListener = new View.OnClickListener() {
				// The listener captures this row's position and mtask, the same object held in
				// TaskArray, so it acts on the data as it was when the row was bound.
				@Override
				public void onClick(View arg0) {
					try {
						ZubuLog.e(TAG,"[item点击]"+position);
						// Dispatch is by view id; the ids passed to new screens come from the tags
						// set while binding.
						switch (arg0.getId()) {
						// 拆单管理,抢单的人
						case R.id.view_item_task_ivMoreGrabOne:
						case R.id.view_item_task_ivGrabOne0:
						case R.id.view_item_task_ivGrabOne1:
						case R.id.view_item_task_ivGrabOne2:
						case R.id.view_item_task_ivGrabOne3:
						case R.id.view_item_task_ivGrabOne4:
						case R.id.view_item_task_ivGrabOne5:
							Intent intent_i = new Intent(mContext,TaskConfirmGrabOneActivity.class);
							intent_i.putExtra("task_id", arg0.getTag() + "");
							mContext.startActivity(intent_i);
							// Calls the empty local method below, so no transition animation is
							// applied.
							overridePendingTransition(R.anim.default_anim_in,R.anim.default_anim_out);
							break;
						// 信用评分规则
						case R.id.view_item_task_tvUserLevel:
							Intent intent_0 = new Intent(mContext,ScoringRules.class);
							intent_0.putExtra("user_id", arg0.getTag() + "");
							mContext.startActivity(intent_0);
							break;
						// 用户头像,查看用户资料
						case R.id.view_item_task_ivUserIcon:
							Intent intent_1 = new Intent(mContext,MyActivityPersonaldata.class);
							intent_1.putExtra("user_id", arg0.getTag() + "");
							mContext.startActivity(intent_1);
							overridePendingTransition(R.anim.default_anim_in,
									R.anim.default_anim_out);
							break;
						// 查看任务详情
						case R.id.view_item_task_taskTitleBox:
							ZubuLog.e(TAG,"[查看任务详情]" + position
									+ "arg0.getTag()" + arg0.getTag());
							Intent intent2 = new Intent(mContext,TaskDetailsDialogActivity.class);
							intent2.putExtra("task_id", arg0.getTag()+ "");
							mContext.startActivity(intent2);
							break;
						case R.id.view_item_task_tvTaskForwardtNum:
							// Forwarding hands the whole row JSON to the forward screen.
							taskRepeat(mtask.getInt("task_id"), position,0);
							break;
						case R.id.view_item_task_tvTaskCommentNum:
							Intent intent1 = new Intent(mContext,CommentActivity.class);
							intent1.putExtra("task_id", arg0.getTag() + "");
							mContext.startActivity(intent1);
							overridePendingTransition(R.anim.default_anim_in,R.anim.default_anim_out);
							break;
						case R.id.view_item_task_tvTaskLikeNum:
							try {
								// A liked task sends isdz 1 to cancel the like; otherwise isdz 0
								// adds one.
								if(mtask.getInt("isPraise")>=1){
									like_task(mtask.getInt("task_id"), 1,position);
								}else {
									like_task(mtask.getInt("task_id"), 0,position);
								}
							} catch (Exception e) {
								toast("[点赞][错误]" + e, 1000);
								ZubuLog.e(TAG, "[like_task(mtask.getInt(task_id));]"+ e);
							}

							break;
							/**
							 * 抢单
							 */
						case R.id.view_item_task_tvTaskGrabOrder:
							try {
								// Own tasks and tasks already grabbed only toast; otherwise the
								// button is disabled before the request to block repeated taps.
								int user_id_me = Zubu.getSelf_UserId();
								if (mtask.getInt("user_id") == user_id_me) {
									toast("[自己的订单不能抢哦!]", 1000);
									break;
								}

								if (mtask.getInt("isGrab") >= 1) {
									toast("[你已经抢过此单了]", 1000);
									break;
								}

								arg0.setEnabled(false);
								grab(mtask.getInt("task_id"), position,1);
							} catch (Exception e) {
								toast("[抢单][错误]" + e, 1000);
								ZubuLog.e(TAG, "[grab(mtask.getInt(task_id));]"+ e);
							}

							break;
						default:
							break;
						}

					} catch (Exception e) {
						toast("[任务数据][错误]:" + e, 1000);
						ZubuLog.e(TAG, "[任务数据][错误]:" + e);
					}

				}

				// 适配器不是 Activity, 无切换动画
				private void overridePendingTransition(int defaultAnimIn, int defaultAnimOut) {
				}
			};

			// The grab button gets this listener only in the can-grab branch below.
			holder.tvUserLevel.setOnClickListener(oListener);
			holder.taskTitleBox.setOnClickListener(oListener);
			holder.tvTaskCommentNum.setOnClickListener(oListener);
			holder.tvTaskForwardtNum.setOnClickListener(oListener);
			holder.tvTaskLikeNum.setOnClickListener(oListener);
			holder.ivMoreGrabOne.setOnClickListener(oListener);
			
			int user_id_me = Zubu.getSelf_UserId();
			// isGrab is checked first, then ownership; a taskState of 4 below overrides both, e.g.
			// a grabbed, finished task ends up labelled done.
			if (mtask.getInt("isGrab") >= 1) {
				holder.tvTaskGrabOrder.setText("已抢单");
				holder.tvTaskGrabOrder.setClickable(false);
				// 设置背景图
				holder.tvTaskGrabOrder
				.setBackgroundResource(R.drawable.selecter_btn_189189189);
			} else {
				//自己的订单
				if (mtask.getInt("user_id") == user_id_me) {
					// setClickable(false) in the other branches keeps a listener left from an
					// earlier bind of this recycled view from firing.
					holder.tvTaskGrabOrder.setText("自己的单");
					holder.tvTaskGrabOrder.setClickable(false);
					// 设置背景图
					holder.tvTaskGrabOrder.setBackgroundResource(R.drawable.selecter_btn_189189189);
				} else {
					holder.tvTaskGrabOrder.setBackgroundResource(R.drawable.selecter_btn_ff8201);
					holder.tvTaskGrabOrder.setText("抢单");
					holder.tvTaskGrabOrder.setClickable(true);
					holder.tvTaskGrabOrder.setOnClickListener(oListener);
				}
			}
			
			//是否完成了订单
			try {
				// Clearing the listener here makes a finished task unclickable even if the
				// can-grab branch had just attached one.
				if(mtask.getInt("taskState") == 4){
					holder.tvTaskGrabOrder.setText("已完成");
					holder.tvTaskGrabOrder.setClickable(false);
					holder.tvTaskGrabOrder.setBackgroundResource(R.drawable.selecter_btn_189189189);
					holder.tvTaskGrabOrder.setOnClickListener(null);
				}
			} catch (Exception e) {
				Log.e(TAG, "[设置抢单状态][错误]"+e);
			}

			holder.ivUserIcon.setOnClickListener(oListener);
			holder.ivGrabOne0.setOnClickListener(oListener);
			holder.ivGrabOne1.setOnClickListener(oListener);
			holder.ivGrabOne2.setOnClickListener(oListener);
			holder.ivGrabOne3.setOnClickListener(oListener);
			holder.ivGrabOne4.setOnClickListener(oListener);
			holder.ivGrabOne5.setOnClickListener(oListener);
		
		} catch (Exception e) {
			// A failure anywhere above leaves the row with the defaults from initHolderInfo plus
			// whatever was bound before the throw.
			ZubuLog.e(TAG, "[getView][position]:" + position+ ",[错误]:" + e);
			
			if(IS_LOG_ERR_INFO){
				try {
					// Only reached when IS_LOG_ERR_INFO is true; the raw row text goes into the
					// task-number field.
					holder.tvtaskNo.setText("第" + position + "项数据异常[错误]:" + e+ "[数据]"+ TaskArray.getString(position));
				} catch (JSONException e1) {
					ZubuLog.e(TAG, "[抛出异常出现错误][getView][position]:" + position+ ",[错误]:" + e);
				}
			}
			
		}
		
		return convertView;
	}

	/**
	 * 点赞
	 */
	private void like_task(int task_id,final int isdz,final int postion) {
		// A user id of 0 or less only shows the login toast, and no request is sent.
		AbRequestParams params = new AbRequestParams();
		params.put("STYPE", "200015");
		final int user_id_me = Zubu.getSelf_UserId();
		if (user_id_me <= 0) {
			toast("请先登录", 3000);
		} else {
			// Built by string concatenation, e.g. user 7, task 42, isdz 1 gives
			// {"userid":7,"task_id":42,"dt_id":0,"types":0,"isdz":1}.
			String data = "{" + "\"userid\":" + user_id_me + "" + ",\"task_id\":" + task_id + "" + ",\"dt_id\":0"
					+ ",\"types\":0" + ",\"isdz\":" + isdz + "}";

			params.put("DATA", data);

			final String url = Zubu.USER_URL_DENG + "write.do?";
			// 开始异步请求
			AbHttpUtil.getInstance(mContext).post(url, params, new AbStringHttpResponseListener() {
				@Override
				public void onSuccess(int statusCode, String content) {
					ZubuLog.e(TAG, "[http请求][like_task()onSuccess]:[点赞,取消点赞]:"+ content);
					try {
						// 处理返回结果，输出JSON
						JSONObject jObject = new JSONObject(content);
						String yzm = jObject.getString("msg");
						toast(yzm + "", 1000);

						try {
							// 成功后修改本地点赞数和点赞状态
							if (isdz == 1) {
								// Cancelling lowers the count by one but never below 0 and clears
								// isPraise; the index is the one captured at click time, so it
								// applies to whatever sits there in TaskArray now.
								if (jObject.getInt("code") == 100) {

									int likeNum = TaskArray.getJSONObject(postion).getInt("numbers");
									likeNum--;
									if(likeNum<=0)
										likeNum=0;
									
									TaskArray.getJSONObject(postion).put("numbers",likeNum);
									TaskArray.getJSONObject(postion).put("isPraise", 0);
									notifyDataSetChanged();
								}
								
							}
							
							if (isdz == 0) {
								if (jObject.getInt("code") == 100) {

									// Liking raises the stored count by one and sets isPraise to
									// 1, so the redraw shows the red cancel label.
									TaskArray.getJSONObject(postion).put("numbers",TaskArray.getJSONObject(postion).getInt("numbers") + 1);
									TaskArray.getJSONObject(postion).put("isPraise", 1);
									notifyDataSetChanged();
								}
								
							}
							
						} catch (Exception e) {
							toast("[修改本地点赞数][错误]" + e, 1000);
							ZubuLog.e(TAG,"[grab(int task_id) 修改本地点赞数][错误]:" + content);
						}

					} catch (Exception e) {
						toast("[点赞][错误]" + e, 1000);
						ZubuLog.e(TAG, "[grab(int task_id) ][错误]:"+ content);
					}
				}

				@Override
				public void onStart() {
					ZubuLog.e(TAG, "[http请求][onStart]:[点赞,取消点赞]:"+ url + String.valueOf(params));
					// Message 0 tells the owner a request has started; 1 in onFinish tells it the
					// request has ended.
					if (taskListAdapterHandler != null) {
						taskListAdapterHandler.obtainMessage(0).sendToTarget();
					}
				}

				// 完成后调用，失败，成功
				@Override
				public void onFinish() {
					ZubuLog.e(TAG, "[http请求][onFinish]:[点赞,取消点赞]:"+ url + String.valueOf(params));
					if (taskListAdapterHandler != null) {
						taskListAdapterHandler.obtainMessage(1).sendToTarget();
					}
				}

				// 失败，调用
				@Override
				public void onFailure(int statusCode, String content,Throwable error) {
					ZubuLog.e(TAG, "[http请求][onFailure]:[点赞,取消点赞]:"+ url + String.valueOf(params) + "[Throwable]:"+ error);
					// The error's string form is shown as the toast text.
					toast("" + error, 1000);
				}
			});
		}
		
	}

	/**
	 * 帖子转发
	 */
	private void taskRepeat(int task_id,final int postion,int type) {
		// Sends the row's full JSON as a string extra; if the index is out of range, the
		// JSONException is logged and nothing opens.
		Intent intent = new Intent(mContext,TaskZFActivity.class);
		try {
			Log.e(TAG, "[跳转转发页面][错误]:" + TaskArray.get(postion));
			intent.putExtra("mJsonObject",TaskArray.get(postion) + "");
			mContext.startActivity(intent);
		} catch (JSONException e1) {
			Log.e(TAG, "[跳转转发页面][错误]:" + e1);
		}
	}

	/**
	 * 抢单
	 * 
	 * @param type
	 */
	private void grab(int task_id,final int postion,int type) {
		int user_id_me = Zubu.getSelf_UserId();
		AbRequestParams params = new AbRequestParams();
		params.put("STYPE", "200017");
		// Only a negative user id shows the login toast here; 0 or more sends the request.
		if (user_id_me < 0) {
			toast("请先登录", 3000);
		} else {

			// E.g. task 42, user 7, type 1 gives {"task_id":42,"evaluationPeopleId":7,"types":1}.
			String data = "{"+ "\"task_id\":" + task_id + "" + ","+ "\"evaluationPeopleId\":" + user_id_me + "," + "\"types\":" + type + "" + "}";

			params.put("DATA", data);

			final String url = Zubu.USER_URL_WU + "write.do?";
			// 开始异步请求
			AbHttpUtil.getInstance(mContext).post(url, params, new AbStringHttpResponseListener() {
				@Override
				public void onSuccess(int statusCode, String content) {
					ZubuLog.e(TAG, "[http请求][任务列表抢单grab()onSuccess]:[抢单]:"+ url + String.valueOf(params) + content);
					try {
						// 处理返回结果，输出JSON
						JSONObject jObject = new JSONObject(content);
						String yzm = jObject.getString("msg");
						toast(yzm + "", 1000);
						
						int user_id_me = Zubu.getSelf_UserId();
						
						//修改本地数据
						if(jObject.getInt("code") == 100 && TaskArray.getJSONObject(postion).getInt("user_id") != user_id_me){
							TaskArray.getJSONObject(postion).put("isGrab",1);
						}
						// Runs for any parseable reply, so getView rebinds and the button disabled
						// by the click is enabled again.
						notifyDataSetChanged();
					} catch (Exception e) {
						toast("[抢单][错误]" + e, 1000);
						ZubuLog.e(TAG, "[grab(int task_id) ][错误]:"+ content);
					}
				}

				@Override
				public void onStart() {
					ZubuLog.e(TAG, "[http请求][onStart]:[抢单]:" + url + String.valueOf(params));
					// The owner's handler is told of start and finish the same way as in
					// like_task.
					if (taskListAdapterHandler != null) {
						taskListAdapterHandler.obtainMessage(0).sendToTarget();
					}
				}

				// 完成后调用，失败，成功
				@Override
				public void onFinish() {
					if (taskListAdapterHandler != null) {
						taskListAdapterHandler.obtainMessage(1).sendToTarget();
					}
					ZubuLog.e(TAG, "[http请求][onFinish]:[抢单]:"+ url + String.valueOf(params));
				}

				// 失败，调用
				@Override
				public void onFailure(int statusCode, String content,Throwable error) {
					ZubuLog.e(TAG, "[http请求][onFailure]:[抢单]:"+ url + String.valueOf(params) + "[Throwable]:"+ error);
					toast("" + error, 1000);
				}
			});
		}

	}

	/**
	 * 公告,可以用于长,短,重复 Toast显示
	 * 
	 * @param string
	 * @param time
	 *            显示时长, 负数则立即取消
	 */
	private static void toast(String string, int time) {
		// time is used as the duration only when the Toast is first made; later calls fix it to
		// LENGTH_SHORT. A negative time shows the text and cancels it at once.
		try {
			if (toast == null) {
				toast = Toast.makeText(mContext.getApplicationContext(),string, time);
			} else {
				toast.setText(string);
				toast.setDuration(Toast.LENGTH_SHORT);
			}

			// Every toast, new or reused, is centred on screen.
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			if (time < 0) {
				toast.cancel();
			}

		} catch (Exception e) {
			ZubuLog.e(TAG, "[toast][错误]" + e);
		}
	}

}
