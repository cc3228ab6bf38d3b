/*
 * Builds requests for nearby users and nearby tasks, and turns each JSON reply into lists of User
 * or Task objects stored on the Response. Each public method hands process a ProcessResult
 * callback, a URL from Constent.Urls, the caller's what value and the request parameters as
 * alternating name and value strings. Both callbacks expect the reply to be a JSON array whose
 * last element holds the status code. Entries are parsed only when that code is 10000.
 */
package com.privinia.controller;

import android.content.Context;
import android.os.Handler;

import com.privinia.constent.Constent;
import com.privinia.entities.Latlng;
import com.privinia.entities.Response;
import com.privinia.entities.Task;
import com.privinia.entities.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NearbyController extends BaseController {

	public NearbyController(Context context, Handler handler) {
		super(context, handler);
	}

	/**
	 * A sex of -1 sends no sex filter; any other value is sent as the sex parameter.
	 */
	public void getNearbyUsers(final int uid, final int pageIndex,
			final int sex, int what) {
		process(new ProcessResult() {
			@Override
			public void onResult(Response res, String result) throws Exception {
				ArrayList<User> users = new ArrayList<User>();
				// The list is attached before parsing, so res.obj is an empty list when the code
				// is not 10000 or parsing stops part way.
				res.obj = users;
				// Keeps the requested page number with the result; the task request does not set
				// this.
				res.addtinal = pageIndex;
				JSONArray ja = new JSONArray(result);
				// The status object is the last element. For example, three users plus the status
				// give a length of 4, with the status at index 3.
				JSONObject jo = ja.getJSONObject(ja.length() - 1);
				int code = jo.getInt("code");
				if (code == 10000) {
					res.isSuccessful = true;
					// Excludes the trailing status object, so a reply holding only the status
					// produces an empty list.
					int count = ja.length() - 1;
					for (int i = 0; i < count; i++) {
						jo = ja.getJSONObject(i);
						int userId = jo.getInt("uid");
						String birthday = jo.getString("birthday");
						int sex = jo.getInt("sex");
						String headAddress = jo.getString("headaddress");
						String userName = jo.getString("nickname");
						Latlng latlng = new Latlng(jo.getDouble("latitude"),
								jo.getDouble("longitude"), null);
						int grade = jo.getInt("grade");
						boolean isFriend = jo.getBoolean("isfriend");
						int integral = jo.getInt("integral");

						User user = new User();
						user.setUserId(userId);
						user.setBirthday(String.valueOf(birthday));
						user.setSex(sex);
						user.setUserIcon(headAddress);
						user.setLocation(latlng);
						user.setUserName(userName);
						user.setGrade(grade);
						user.setIntegral(integral);
						user.setIsFriend(isFriend);
						users.add(user);
					}
				}
				// Set whether or not the call succeeded, so callers can read the server code in
				// both cases.
				res.errorCode = code;
			}
		}, Constent.Urls.GET_NEARY_BY_USERS_URL, what,
				buildRequestNearUserParams(uid, pageIndex, sex));
	}

	/**
	 * For example, uid 7, page 2 and sex -1 give {"uid","7","nowpage","2"}; sex 1 appends
	 * "sex","1".
	 */
	private String[] buildRequestNearUserParams(int uid, int nowPage, int sex) {
		String[] params;
		if (sex == -1) {
			params = new String[] { "uid", String.valueOf(uid), "nowpage",
					String.valueOf(nowPage) };
		} else {
			params = new String[] { "uid", String.valueOf(uid), "nowpage",
					String.valueOf(nowPage), "sex", String.valueOf(sex) };
		}
		return params;
	}

	/**
	 * Same reply layout as the user request: task objects first, then the status object last.
	 */
	public void getNearyByTasks(final int userId, final int pageIndex, int what) {
		process(new ProcessResult() {
			@Override
			public void onResult(Response res, String result) throws Exception {
				ArrayList<Task> tasks = new ArrayList<Task>();
				res.obj = tasks;
				JSONArray ja = new JSONArray(result);
				JSONObject jo = ja.getJSONObject(ja.length() - 1);
				int code = jo.getInt("code");
				if (code == 10000) {
					res.isSuccessful = true;
					int count = ja.length() - 1;
					for (int i = 0; i < count; i++) {
						jo = ja.getJSONObject(i);
						int taskId = jo.getInt("task_num");
						String taskName = jo.getString("task_name");
						String taskText = jo.getString("task_text");
						// The cast drops any fraction, so 12.75 becomes 12.
						long money = (long) jo.getDouble("task_remuneration");
						// The server sends seconds; multiplying by 1000 gives milliseconds, so
						// 1500 becomes 1500000.
						long publishTaskTime = jo
								.getLong("send_task_system_time") * 1000L;
						long startTaskTime = jo.getLong("send_task_time") * 1000L;
						long doneTime = jo.getLong("succeed_date") * 1000L;
						String taskImgMan = jo.getString("task_image_man");
						String taskImgCentre = jo
								.getString("task_iamge_assistant_centre");
						String taskImgbelow = jo
								.getString("task_iamge_assistant_below");
						String taskImgTall = jo
								.getString("task_image_assistant_tall");
						Latlng taskAddress = new Latlng(
								jo.getDouble("task_lat"),
								jo.getDouble("task_lng"), null);
						String startAddress = jo.getString("start_address");
						String targetAddress = jo
								.getString("destination_address");
						// rs_id becomes the task state without any mapping.
						int state = jo.getInt("rs_id");
						JSONObject tempJo = jo
								.getJSONObject("sendTaskUserMap");
						// 发布任务用户
						User publishUser = new User();
						publishUser.setUserId(tempJo.getInt("uid"));
						publishUser.setUserIcon(tempJo.getString("headaddress"));
						publishUser.setAge(tempJo.getInt("age"));
						publishUser.setSex(tempJo.getInt("sex"));
						publishUser.setGrade(tempJo.getInt("grade"));
						publishUser.setPhone(tempJo.getLong("phonenum"));
						publishUser.setIntegral(tempJo.getInt("integral"));
						publishUser.setRealName(tempJo.getString("realname"));
						publishUser.setUserName(tempJo.getString("nickname"));
						// 接收任务用户
						try {
							// If receiveTaskUserMap or one of its fields is missing, the exception
							// is caught here and the task is still added. This reassigns jo, but
							// every task field has already been read by this point.
							jo = jo.getJSONObject("receiveTaskUserMap");
							User receiveTaskUser = new User();
							receiveTaskUser.setUserId(jo.getInt("uid"));
							receiveTaskUser.setUserIcon(jo
									.getString("headaddress"));
							receiveTaskUser.setAge(jo.getInt("age"));
							receiveTaskUser.setSex(jo.getInt("sex"));
							receiveTaskUser.setGrade(jo.getInt("grade"));
							receiveTaskUser.setPhone(jo.getLong("phonenum"));
							receiveTaskUser.setIntegral(jo.getInt("integral"));
							receiveTaskUser.setRealName(jo
									.getString("realname"));
							receiveTaskUser.setUserName(jo
									.getString("nickname"));
						} catch (Exception e) {

						}

						// The publishing user is required, because a missing sendTaskUserMap field
						// throws outside the try block.
						Task task = new Task();
						task.setTaskId(taskId);
						task.setMoney(money);
						task.setTaskText(taskText);
						task.setTaskState(state);
						task.setTaskName(taskName);
						task.setTaskImageMan(taskImgMan);
						task.setTaskImageAssistantCentre(taskImgCentre);
						task.setTaskImageAssistantBelow(taskImgbelow);
						task.setTaskImageAssistantTall(taskImgTall);
						task.setUser(publishUser);
						// 目标地址
						task.setTaskDestinationAddress(new Latlng(-1, -1,
								targetAddress));
						// 开始任务地址
						task.setTaskStartAddress(new Latlng(-1, -1,
								startAddress));
						// 任务本身地址
						task.setPublishTaskAddress(taskAddress);
						// Start and destination keep only their text, with -1 coordinates. Only
						// the publish address carries task_lat and task_lng.
						task.setPublishTaskTime(publishTaskTime);
						task.setStartTaskTime(startTaskTime);
						task.setDoneTaskTime(doneTime);

						tasks.add(task);
					}
				}
				// As for users, the server code is recorded even when no tasks were parsed.
				res.errorCode = code;
			}
		}, Constent.Urls.GET_NEARY_BY_TASKS_URL, what, "uid",
				String.valueOf(userId), "nowpage", String.valueOf(pageIndex));
	}
}
