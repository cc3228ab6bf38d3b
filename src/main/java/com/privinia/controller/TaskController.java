/*
 * Wraps the app's task-related server calls and the saving, loading and deleting of task images on
 * the device. Each network method passes base-class process an anonymous ProcessResult, a URL
 * constant, the caller's what code and alternating parameter names and values, and the callback
 * parses the reply into the Response it is given. Replies are JSON arrays whose last element is an
 * object holding "code", with any data elements before it. Every callback treats code 10000 as
 * success, and one also accepts 10002. The three image methods run on the app thread pool and post
 * a Response to mHandler, when it is set, with the caller's what. savedTaskImages fills the task's
 * local path map that readTaskImages later decodes, and deleteTaskImages removes those files by
 * their shared name prefix.
 */
package com.privinia.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.privinia.app.ZubuApp;
import com.privinia.constent.Constent;
import com.privinia.entities.GrabSingle;
import com.privinia.entities.Latlng;
import com.privinia.entities.Response;
import com.privinia.entities.Task;
import com.privinia.entities.TaskIndent;
import com.privinia.entities.User;
import com.privinia.utils.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskController extends BaseController {

	public TaskController(Context context, Handler handler) {
		// The base class keeps context and handler; codeToString is given mContext, and the image
		// methods post their results to mHandler.
		super(context, handler);

	}

	/**
	 * Selects which list a delete targets. DELETE_FROM_MY_RECEIVED_TASK sends "myreceive" with
	 * record ids; any other flag value, including DELETE_FROM_OTHER_TASK, sends "mysend" with task
	 * ids.
	 */
	public static final int DELETE_FROM_MY_RECEIVED_TASK = 1;
	public static final int DELETE_FROM_OTHER_TASK = 2;

	/**
	 * Deletes several tasks in one request, with buildDeleteParams turning the list into a
	 * bracketed id list. The callback puts the same list in res.obj, so the handler gets back the
	 * tasks it asked to delete, and marks success only when the final element's code is 10000.
	 */
	public void deleteTask(final int flag, final ArrayList<Task> task, final int what) {
		this.process(new ProcessResult() {

			@Override
			public void onResult(Response res, String result) throws Exception {
				Log.e("BaseController", "delete task" + result);
				res.obj = task;
				// An empty reply array makes temp.length() - 1 equal -1, so getJSONObject throws
				// JSONException out of onResult.
				JSONArray temp = new JSONArray(result);
				res.errorCode = temp.getJSONObject(temp.length() - 1).getInt("code");
				res.isSuccessful = res.errorCode == 10000;

			}

		}, Constent.Urls.DELETE_TASK_URL, what, "flag", flag == DELETE_FROM_MY_RECEIVED_TASK ? "myreceive" : "mysend",
				"number", buildDeleteParams(task, flag));

	}

	/**
	 * Single-task form of deleteTask that builds the bracketed form inline. For example, a record
	 * id of 7 with DELETE_FROM_MY_RECEIVED_TASK sends number "[7]". Here res.obj holds the Task
	 * rather than a list.
	 */
	public void deleteTask(final int flag, final Task task, final int what) {
		this.process(new ProcessResult() {

			@Override
			public void onResult(Response res, String result) throws Exception {
				Log.e("BaseController", "delete task" + result);
				res.obj = task;
				JSONArray temp = new JSONArray(result);
				res.errorCode = temp.getJSONObject(temp.length() - 1).getInt("code");
				res.isSuccessful = res.errorCode == 10000;

			}

		}, Constent.Urls.DELETE_TASK_URL, what, "flag", flag == DELETE_FROM_MY_RECEIVED_TASK ? "myreceive" : "mysend",
				"number", new StringBuilder("[")
						.append(flag == DELETE_FROM_MY_RECEIVED_TASK ? task.getTaskRecordId() : task.getTaskId())
						.append("]").toString());

	}

	/**
	 * Sends tasknum and uid to CONFIRM_CHOOSE. Only the final status code is read, and res.obj is
	 * not set here.
	 */
	public void confirmOrder(final int userId, final int taskNum, final int what) {
		this.process(new ProcessResult() {

			@Override
			public void onResult(Response res, String result) throws Exception {
				JSONArray temp = new JSONArray(result);
				res.errorCode = temp.getJSONObject(temp.length() - 1).getInt("code");
				res.isSuccessful = res.errorCode == 10000;

			}

		}, Constent.Urls.CONFIRM_CHOOSE, what, "tasknum", String.valueOf(taskNum), "uid", String.valueOf(userId));
	}

	/**
	 * Reports a task number to CONFIRM_TASK_DONE; the outcome is just the final code compared with
	 * 10000.
	 */
	public void confirmTask(final int taskNum, final int what) {
		this.process(new ProcessResult() {

			@Override
			public void onResult(Response res, String result) throws Exception {
				JSONArray temp = new JSONArray(result);
				res.errorCode = temp.getJSONObject(temp.length() - 1).getInt("code");
				res.isSuccessful = res.errorCode == 10000;

			}

		}, Constent.Urls.CONFIRM_TASK_DONE, what, "tasknum", String.valueOf(taskNum));
	}

	/**
	 * Fetches the SENDTASK_URL list for another user with "to" set to "her"; getPublishedTask uses
	 * the same URL with "my". On any code other than 10000 res.obj is an empty list; otherwise it
	 * holds one Task per element before the code object.
	 */
	public void getFriendsPublishedTask(final int friendId, final int what) {
		this.process(new ProcessResult() {

			@Override
			public void onResult(Response res, String result) throws Exception {
				JSONArray temp = new JSONArray(result);
				JSONObject code = temp.getJSONObject(temp.length() - 1);
				ArrayList<Task> task = new ArrayList<Task>();
				res.obj = task;
				res.errorCode = code.getInt("code");
				if (res.errorCode == 10000) {
					res.isSuccessful = true;
					// With a reply of length 4 the loop parses elements 0, 1 and 2 and leaves
					// element 3, the code object.
					int taskNum = temp.length() - 1;
					for (int i = 0; i < taskNum; i++) {
						task.add(parseTask(temp.getJSONObject(i)));
					}
				}

			}

			// Maps one JSON record onto a Task plus its publishing User. Every key except
			// "Distance" is read with a get method, so a missing or mistyped field throws
			// JSONException and the whole list fails.
			private Task parseTask(JSONObject jo) throws JSONException {
				Task task = new Task();
				task.setMoney(jo.getLong("task_remuneration"));
				task.setTaskId(jo.getInt("task_num"));
				// Server time values are scaled by 1000 before storing, so 60 becomes 60000.
				task.setStartTaskTime(jo.getLong("send_task_time") * 1000L);
				task.setPublishTaskTime(jo.getLong("send_task_system_time") * 1000L);
				task.setTaskRecordId(jo.getInt("record_num"));
				task.setTaskName(jo.getString("task_name"));
				task.setTaskText(jo.getString("task_text"));
				// Start and destination carry only a text address, with -1 filling both
				// coordinates.
				task.setTaskStartAddress(new Latlng(-1, -1, jo.getString("start_address")));
				task.setTaskDestinationAddress(new Latlng(-1, -1, jo.getString("destination_address")));
				task.setTaskImageMan(jo.getString("task_image_man"));
				task.setTaskImageAssistantBelow(jo.getString("task_iamge_assistant_below"));
				task.setTaskImageAssistantTall(jo.getString("task_image_assistant_tall"));
				task.setTaskImageAssistantCentre(jo.getString("task_iamge_assistant_centre"));
				task.setTaskState(jo.getInt("rs_id"));
				task.setPublishTaskAddress(
						new Latlng(jo.getDouble("task_lat"), jo.getDouble("task_lng"), jo.getString("task_city")));
				// Distance is optional here; when it is absent the Task's distance keeps its
				// default.
				if (jo.has("Distance")) {
					task.setDistanceOfPublishTaskPointAndReceivedUser(jo.getDouble("Distance"));
				}
				task.setFirstGrabUserId(jo.getInt("initial_uid"));
				task.setFirstGrabTime(jo.getLong("initial_time") * 1000L);

				User user = new User();
				user.setUserId(jo.getInt("uid"));
				user.setUserName(jo.getString("nickname"));
				user.setSex(jo.getInt("sex"));
				user.setAge(jo.getInt("age"));
				user.setUserIcon(jo.getString("headaddress"));
				user.setGrade(jo.getInt("grade"));
				task.setUser(user);

				return task;
			}

		}, Constent.Urls.SENDTASK_URL, what, "uid", String.valueOf(friendId), "to", "her");

	}

	/**
	 * Same reply handling as getFriendsPublishedTask, but against RECEIVINGTASK_URL for the given
	 * user with "to" set to "her".
	 */
	public void getFriendsReceivedTask(final int friendId, final int what) {
		this.process(new ProcessResult() {

			@Override
			public void onResult(Response res, String result) throws Exception {
				JSONArray temp = new JSONArray(result);
				JSONObject code = temp.getJSONObject(temp.length() - 1);
				ArrayList<Task> task = new ArrayList<Task>();
				res.obj = task;
				res.errorCode = code.getInt("code");
				if (res.errorCode == 10000) {
					res.isSuccessful = true;
					int taskNum = temp.length() - 1;
					for (int i = 0; i < taskNum; i++) {
						task.add(parseTask(temp.getJSONObject(i)));
					}
				}

			}

			// Same field mapping as the parser in getFriendsPublishedTask, so a change to the
			// record format must be made in each copy.
			private Task parseTask(JSONObject jo) throws JSONException {
				Task task = new Task();
				task.setMoney(jo.getLong("task_remuneration"));
				task.setTaskId(jo.getInt("task_num"));
				task.setStartTaskTime(jo.getLong("send_task_time") * 1000L);
				task.setPublishTaskTime(jo.getLong("send_task_system_time") * 1000L);
				task.setTaskRecordId(jo.getInt("record_num"));
				task.setTaskName(jo.getString("task_name"));
				task.setTaskText(jo.getString("task_text"));
				task.setTaskStartAddress(new Latlng(-1, -1, jo.getString("start_address")));
				task.setTaskDestinationAddress(new Latlng(-1, -1, jo.getString("destination_address")));
				task.setTaskImageMan(jo.getString("task_image_man"));
				task.setTaskImageAssistantBelow(jo.getString("task_iamge_assistant_below"));
				task.setTaskImageAssistantTall(jo.getString("task_image_assistant_tall"));
				task.setTaskImageAssistantCentre(jo.getString("task_iamge_assistant_centre"));
				task.setTaskState(jo.getInt("rs_id"));
				task.setPublishTaskAddress(
						new Latlng(jo.getDouble("task_lat"), jo.getDouble("task_lng"), jo.getString("task_city")));
				if (jo.has("Distance")) {
					task.setDistanceOfPublishTaskPointAndReceivedUser(jo.getDouble("Distance"));
				}
				task.setFirstGrabUserId(jo.getInt("initial_uid"));
				task.setFirstGrabTime(jo.getLong("initial_time") * 1000L);

				User user = new User();
				user.setUserId(jo.getInt("uid"));
				user.setUserName(jo.getString("nickname"));
				user.setSex(jo.getInt("sex"));
				user.setAge(jo.getInt("age"));
				user.setUserIcon(jo.getString("headaddress"));
				user.setGrade(jo.getInt("grade"));
				task.setUser(user);

				return task;
			}

		}, Constent.Urls.RECEIVINGTASK_URL, what, "uid", String.valueOf(friendId), "to", "her");

	}

	/**
	 * Joins one id per task into a bracketed, comma-separated string. For example, task ids 5 and
	 * 9 with DELETE_FROM_OTHER_TASK give "[5,9]", and an empty list gives "[]".
	 */
	private String buildDeleteParams(ArrayList<Task> task, int flag) {
		StringBuilder sb = new StringBuilder();
		sb.append('[');
		int taskNum = task.size();
		for (int i = 0; i < taskNum; i++) {
			// A comma is appended only when another element follows, so no trailing comma appears
			// before the closing bracket.
			sb.append(flag == DELETE_FROM_MY_RECEIVED_TASK ? task.get(i).getTaskRecordId() : task.get(i).getTaskId())
					.append(i + 1 < taskNum ? "," : "");
		}
		sb.append(']');
		return sb.toString();
	}

	/**
	 * Fetches the caller's own RECEIVINGTASK_URL list with "to" set to "my". Parsing matches the
	 * friends variants except that Distance is required.
	 */
	public void getReceivedTask(final int userId, final int what) {
		this.process(new ProcessResult() {

			@Override
			public void onResult(Response res, String result) throws Exception {
				JSONArray temp = new JSONArray(result);
				JSONObject code = temp.getJSONObject(temp.length() - 1);
				ArrayList<Task> task = new ArrayList<Task>();
				res.obj = task;
				res.errorCode = code.getInt("code");
				if (res.errorCode == 10000) {
					res.isSuccessful = true;
					int taskNum = temp.length() - 1;
					for (int i = 0; i < taskNum; i++) {
						task.add(parseTask(temp.getJSONObject(i)));
					}
				}

			}

			private Task parseTask(JSONObject jo) throws JSONException {
				Task task = new Task();
				task.setMoney(jo.getLong("task_remuneration"));
				task.setTaskId(jo.getInt("task_num"));
				task.setStartTaskTime(jo.getLong("send_task_time") * 1000L);
				task.setPublishTaskTime(jo.getLong("send_task_system_time") * 1000L);
				task.setTaskRecordId(jo.getInt("record_num"));
				task.setTaskName(jo.getString("task_name"));
				task.setTaskText(jo.getString("task_text"));
				task.setTaskStartAddress(new Latlng(-1, -1, jo.getString("start_address")));
				task.setTaskDestinationAddress(new Latlng(-1, -1, jo.getString("destination_address")));
				task.setTaskImageMan(jo.getString("task_image_man"));
				task.setTaskImageAssistantBelow(jo.getString("task_iamge_assistant_below"));
				task.setTaskImageAssistantTall(jo.getString("task_image_assistant_tall"));
				task.setTaskImageAssistantCentre(jo.getString("task_iamge_assistant_centre"));
				task.setTaskState(jo.getInt("rs_id"));
				task.setPublishTaskAddress(
						new Latlng(jo.getDouble("task_lat"), jo.getDouble("task_lng"), jo.getString("task_city")));
				// There is no has check here, so a record without "Distance" makes getDouble throw
				// and the whole reply fails to parse.
				task.setDistanceOfPublishTaskPointAndReceivedUser(jo.getDouble("Distance"));
				task.setFirstGrabUserId(jo.getInt("initial_uid"));
				task.setFirstGrabTime(jo.getLong("initial_time") * 1000L);

				User user = new User();
				user.setUserId(jo.getInt("uid"));
				user.setUserName(jo.getString("nickname"));
				user.setSex(jo.getInt("sex"));
				user.setAge(jo.getInt("age"));
				user.setUserIcon(jo.getString("headaddress"));
				user.setGrade(jo.getInt("grade"));
				task.setUser(user);

				return task;
			}

		}, Constent.Urls.RECEIVINGTASK_URL, what, "uid", String.valueOf(userId), "to", "my");
	}

	/**
	 * Loads the grab entries for a task from RUNNERS_LIST, sending uid and tasknum. The entries
	 * sit in a nested array at element 0 rather than at the top level. Every GrabSingle gets the
	 * same canGrab flag, taken from the element just before the code object.
	 */
	public void getGrabSingle(final int userId, final int order, final int what) {

		this.process(new ProcessResult() {

			@Override
			public void onResult(Response res, String result) throws Exception {
				JSONArray temp = new JSONArray(result);
				JSONObject code = temp.getJSONObject(temp.length() - 1);
				ArrayList<GrabSingle> task = new ArrayList<GrabSingle>();
				res.obj = task;
				res.errorCode = code.getInt("code");
				if (res.errorCode == 10000) {
					JSONArray array = temp.getJSONArray(0);

					// For a reply of length 3 this reads element 1, and canChoose is true only
					// when its rs_id is exactly 2. A reply with fewer than two elements gives a
					// negative index, and the read throws.
					boolean canChoose = temp.getJSONObject(temp.length() - 2).getInt("rs_id") == 2;

					res.isSuccessful = true;

					int taskNum = array.length();
					GrabSingle t;
					for (int i = 0; i < taskNum; i++) {
						t = parseTask(array.getJSONObject(i));
						t.setCanGrab(canChoose);
						task.add(t);
					}
				}

			}

			// Copies profile, position and grab fields for one entry; grob_time is stored as
			// received, with no scaling.
			private GrabSingle parseTask(JSONObject jo) throws JSONException {
				GrabSingle task = new GrabSingle();
				task.setIsSelf(jo.getInt("is_self"));
				task.setUid(jo.getInt("uid"));
				task.setSex(jo.getInt("sex"));
				task.setGrobId(jo.getInt("grob_id"));
				task.setHeadAddress(jo.getString("headaddress"));
				task.setNickName(jo.getString("nickname"));
				task.setGrobTime(jo.getLong("grob_time"));
				task.setTaskNum(jo.getInt("task_num"));
				task.setAge(jo.getInt("age"));
				task.setLat(jo.getDouble("lat"));
				task.setLng(jo.getDouble("lng"));
				return task;
			}

		}, Constent.Urls.RUNNERS_LIST, what, "uid", String.valueOf(userId), "tasknum", String.valueOf(order));
	}

	/**
	 * Fetches the caller's SENDTASK_URL list with "to" set to "my"; reply handling matches the
	 * other list methods.
	 */
	public void getPublishedTask(final int userId, final int what) {
		this.process(new ProcessResult() {

			@Override
			public void onResult(Response res, String result) throws Exception {
				JSONArray temp = new JSONArray(result);
				JSONObject code = temp.getJSONObject(temp.length() - 1);
				ArrayList<Task> task = new ArrayList<Task>();
				res.obj = task;
				res.errorCode = code.getInt("code");
				if (res.errorCode == 10000) {
					res.isSuccessful = true;
					int taskNum = temp.length() - 1;
					for (int i = 0; i < taskNum; i++) {
						task.add(parseTask(temp.getJSONObject(i)));
					}
				}

			}

			// Differs from the other list parsers: task_num goes into setTaskNum instead of
			// setTaskId, and both isComment and Distance are required keys.
			private Task parseTask(JSONObject jo) throws JSONException {
				Task task = new Task();
				task.setMoney(jo.getLong("task_remuneration"));
				task.setTaskNum(jo.getInt("task_num"));
				task.setStartTaskTime(jo.getLong("send_task_time") * 1000L);
				task.setPublishTaskTime(jo.getLong("send_task_system_time") * 1000L);
				task.setTaskRecordId(jo.getInt("record_num"));
				task.setTaskName(jo.getString("task_name"));
				task.setTaskText(jo.getString("task_text"));
				task.setTaskStartAddress(new Latlng(-1, -1, jo.getString("start_address")));
				task.setTaskDestinationAddress(new Latlng(-1, -1, jo.getString("destination_address")));
				task.setTaskImageMan(jo.getString("task_image_man"));
				task.setTaskImageAssistantBelow(jo.getString("task_iamge_assistant_below"));
				task.setTaskImageAssistantTall(jo.getString("task_image_assistant_tall"));
				task.setTaskImageAssistantCentre(jo.getString("task_iamge_assistant_centre"));
				task.setTaskState(jo.getInt("rs_id"));
				task.setIsComment(jo.getBoolean("isComment"));
				task.setPublishTaskAddress(
						new Latlng(jo.getDouble("task_lat"), jo.getDouble("task_lng"), jo.getString("task_city")));
				task.setDistanceOfPublishTaskPointAndReceivedUser(jo.getDouble("Distance"));
				task.setFirstGrabUserId(jo.getInt("initial_uid"));
				task.setFirstGrabTime(jo.getLong("initial_time") * 1000L);

				User user = new User();
				user.setUserId(jo.getInt("uid"));
				user.setUserName(jo.getString("nickname"));
				user.setSex(jo.getInt("sex"));
				user.setAge(jo.getInt("age"));
				user.setUserIcon(jo.getString("headaddress"));
				user.setGrade(jo.getInt("grade"));
				task.setUser(user);

				return task;
			}
		}, Constent.Urls.SENDTASK_URL, what, "uid", String.valueOf(userId), "to", "my");
	}

	/**
	 * Publishes a task built by generatePublishTaskParams and sent as one JSON string under
	 * "taskJosn". On code 10000 res.obj is a TaskIndent. Category 1 stops there with only the
	 * category set, while other categories also read order details from element 0.
	 */
	public void publishTask(final Task task, final int what) {

		this.process(new ProcessResult() {

			@Override
			public void onResult(Response res, String result) throws Exception {
				Log.e("BaseController", result);
				JSONArray ja = new JSONArray(result);
				JSONObject code = ja.getJSONObject(ja.length() - 1);
				int errorCode = code.getInt("code");
				if (errorCode == 10000) {
					TaskIndent t = new TaskIndent();
					t.setCategory(task.getTaskCategory());
					// Category 1 succeeds without reading any order fields, so its TaskIndent
					// holds just the category.
					if (task.getTaskCategory() == 1) {
						res.isSuccessful = true;
					} else {
						// A missing or malformed element 0 is caught here, so the request is
						// reported as failed, yet res.obj still receives the partly filled
						// TaskIndent.
						try {
							JSONObject object = ja.getJSONObject(0);
							t.setIndentNum(object.getString("indent_num"));
							t.setIndentTime(object.getLong("indent_time"));
							t.setTaskState(object.getInt("rs_id"));
							t.setMoney(object.getInt("sum_money"));
							t.setTaskNum(object.getInt("task_num"));
							t.setCategory(task.getTaskCategory());
							User u = new User();
							u.setUserId(object.getInt("uid"));
							t.setUser(u);
							res.isSuccessful = true;
						} catch (Exception e) {
							res.isSuccessful = false;
							Log.e("BaseController", e);
						}
					}
					res.obj = t;
				} else {
					// Only this failure branch sets errorCode and a readable errorMsg via
					// codeToString; the success branch does not assign errorCode.
					res.isSuccessful = false;
					res.errorCode = errorCode;
					res.errorMsg = codeToString(mContext, errorCode);
				}
			}

		}, Constent.Urls.PULISH_TASK_URL, what, "taskJosn", generatePublishTaskParams(task));
	}

	/**
	 * Flattens the task into string pairs for generateJSONString. The user, contact user, start,
	 * destination and publish addresses are all dereferenced, so each must be non-null or a
	 * NullPointerException is thrown before any request is made.
	 */
	private String generatePublishTaskParams(final Task task) {
		HashMap<String, String> pairs = new HashMap<String, String>();
		pairs.put("uid", String.valueOf(task.getUser().getUserId()));
		pairs.put("task_name", task.getTaskName());
		pairs.put("task_text", task.getTaskText());
		pairs.put("task_remuneration", String.valueOf(task.getMoney()));
		pairs.put("start_address", task.getTaskStartAddress().location);
		pairs.put("destination_address", task.getTaskDestinationAddress().location);
		// send_task_time is filled from getPublishTaskTime, not from the start time, and is sent
		// without scaling.
		pairs.put("send_task_time", String.valueOf(task.getPublishTaskTime()));
		pairs.put("contact_phone", String.valueOf(task.getConcatUser().getPhone()));
		pairs.put("task_city", task.getPublishTaskAddress().location);
		pairs.put("task_lat", String.valueOf(task.getPublishTaskAddress().lat));
		pairs.put("task_lng", String.valueOf(task.getPublishTaskAddress().lng));

		pairs.put("task_image_man", task.getTaskImageMan());
		pairs.put("task_image_assistant_tall", task.getTaskImageAssistantTall());
		pairs.put("task_iamge_assistant_centre", task.getTaskImageAssistantCentre());
		pairs.put("task_iamge_assistant_below", task.getTaskImageAssistantBelow());

		// Integer fields become strings by concatenation, so a task type of 3 is sent as "3".
		pairs.put("task_type", "" + task.getTaskType());

		pairs.put("task_category", "" + task.getTaskCategory());
		return generateJSONString(pairs);
	}

	/**
	 * Requests one page of a category search, sending page, type and state. The synchronized
	 * modifier holds the controller's lock for the duration of the process call.
	 */
	public synchronized void getCategoryTaskData(final int keywordsCode, final int state, final int pageNum,
			final int what) {

		process(new ProcessResult() {

			@Override
			public void onResult(Response res, String result) throws Exception {
				// state goes to res.addtinal, and res.obj is a two-element array of the task list
				// and pageNum, so the receiver can tell which filter and page the list answers.
				res.addtinal = state;
				Log.e("BaseController", result);
				ArrayList<Task> tasks = new ArrayList<Task>();
				res.obj = new Object[] { tasks, pageNum };
				JSONArray ja = new JSONArray(result);
				JSONObject code = ja.getJSONObject(ja.length() - 1);
				int resultCode = code.getInt("code");
				if (resultCode == 10000) {
					int taskCount = ja.length();

					JSONObject jo;

					// taskCount includes the trailing code object, hence the bound taskCount - 1.
					for (int i = 0; i < taskCount - 1; i++) {
						Task task = new Task();
						jo = ja.getJSONObject(i);
						task.setTaskId(jo.getInt("task_num"));
						task.setTaskState(jo.getInt("rs_id"));
						task.setPublishTaskAddress(new Latlng(-1, -1, jo.getString("task_city")));
						task.setTaskName(jo.getString("task_name"));
						task.setTaskText(jo.getString("task_text"));
						task.setPublishTaskTime(jo.getLong("send_task_system_time") * 1000L);
						task.setStartTaskTime(jo.getLong("send_task_time") * 1000L);
						task.setTaskStartAddress(new Latlng(-1, -1, jo.getString("start_address")));
						task.setTaskDestinationAddress(new Latlng(-1, -1, jo.getString("destination_address")));
						task.setMoney(jo.getLong("task_remuneration"));
						task.setTaskImageMan(jo.getString("task_image_man"));
						task.setTaskImageAssistantCentre(jo.getString("task_iamge_assistant_centre"));
						task.setTaskImageAssistantBelow(jo.getString("task_iamge_assistant_below"));
						task.setTaskImageAssistantTall(jo.getString("task_image_assistant_tall"));
						// initial_time is kept as received here, while the two send times above
						// are scaled by 1000.
						task.setFirstGrabTime(jo.getLong("initial_time"));
						task.setFirstGrabUserId(jo.getInt("initial_uid"));
						// A send_type of 1 marks the task as repeating; any other value marks it
						// as not repeating.
						task.setRepeat(jo.getInt("send_type") == 1);
						task.setTaskRecordId(jo.getInt("record_num"));
						task.setTaskReceivedCount(jo.getInt("task_receive_count"));

						User user = new User();
						user.setUserId(jo.getInt("uid"));
						user.setSex(jo.getInt("sex"));
						user.setUserName(jo.getString("nickname"));
						user.setAge(jo.getInt("age"));
						user.setGrade(jo.getInt("grade"));
						user.setRealName(jo.getString("realname"));
						user.setUserIcon(jo.getString("headaddress"));

						task.setUser(user);

						tasks.add(task);
					}

					res.isSuccessful = true;
				} else {
					res.isSuccessful = false;
				}

				// errorCode is set after either branch, so failure replies also carry their code.
				res.errorCode = resultCode;

			}

		}, Constent.Urls.CATEGORY_SEARCH_URL, what, "page", String.valueOf(pageNum), "type",
				String.valueOf(keywordsCode), "state", String.valueOf(state));

	}

	/**
	 * Sends uid and tasknum to OVER_PUBLISH_TASK; success is code 10000 only.
	 */
	public void overTask(final int userId, final int taskNum, final int what) {
		this.process(new ProcessResult() {

			@Override
			public void onResult(Response res, String result) throws Exception {
				JSONArray ja = new JSONArray(result);
				int code = ja.getJSONObject(ja.length() - 1).getInt("code");
				res.errorCode = code;
				res.isSuccessful = code == 10000;

			}

		}, Constent.Urls.OVER_PUBLISH_TASK, what, "uid", String.valueOf(userId), "tasknum", String.valueOf(taskNum));
	}

	/**
	 * Cancels through CANCEL_TASK_WITH_ME_PUBLISHED_TASK. Code 10002 counts as success alongside
	 * 10000, and errorCode tells which one arrived.
	 */
	public void cancelTaskWithMePublishedTask(final int userId, final int taskNum, final int what) {
		this.process(new ProcessResult() {

			@Override
			public void onResult(Response res, String result) throws Exception {
				JSONArray ja = new JSONArray(result);
				int code = ja.getJSONObject(ja.length() - 1).getInt("code");
				res.errorCode = code;
				res.isSuccessful = code == 10000 || code == 10002;

			}

		}, Constent.Urls.CANCEL_TASK_WITH_ME_PUBLISHED_TASK, what, "uid", String.valueOf(userId), "tasknum",
				String.valueOf(taskNum));
	}

	/**
	 * Loads one task's full record, with buildGetTaskDetailsParams leaving out uid when userId is
	 * -1. Element 0 is parsed into res.obj only on code 10000.
	 */
	public void getTaskDetails(final int userId, final int taskNum, final int what) {
		this.process(new ProcessResult() {

			private Task parseTask(JSONObject jo) throws Exception {
				Task task = new Task();
				// Remuneration is read as a double and cast, truncating toward zero, so 12.9
				// becomes 12.
				task.setMoney((long) jo.getDouble("task_remuneration"));
				task.setTaskText(jo.getString("task_text"));
				task.setIsSelf(jo.getInt("is_self"));
				task.setAlreadyGrob(jo.getInt("already_grab"));
				Latlng publishTaskLocation = new Latlng(jo.getDouble("task_lat"), jo.getDouble("task_lng"),
						jo.getString("task_city"));
				task.setPublishTaskAddress(publishTaskLocation);
				task.setTaskState(jo.getInt("rs_id"));
				task.setTaskNum(jo.getInt("task_num"));
				// taskId is copied from task_num, so both fields start equal before
				// receiveTaskUserMap may replace taskNum below.
				task.setTaskId(task.getTaskNum());
				task.setTaskCategory(jo.getInt("task_category"));
				task.setStartTaskTime(jo.getLong("send_task_time") * 1000L);
				task.setPublishTaskTime(jo.getLong("send_task_system_time") * 1000L);
				task.setDoneTaskTime(jo.getLong("succeed_date") * 1000L);
				task.setTaskImageMan(jo.getString("task_image_man"));
				task.setTaskImageAssistantBelow(jo.getString("task_iamge_assistant_below"));
				task.setTaskImageAssistantCentre(jo.getString("task_iamge_assistant_centre"));
				task.setTaskImageAssistantTall(jo.getString("task_image_assistant_tall"));
				task.setIsComment(jo.getBoolean("isComment"));
				Latlng startAddress = new Latlng(-1, -1, jo.getString("start_address"));
				Latlng targetAddress = new Latlng(-1, -1, jo.getString("destination_address"));
				task.setTaskStartAddress(startAddress);
				task.setTaskDestinationAddress(targetAddress);
				task.setRunnersNum(jo.getInt("runners_num"));

				task.setTaskRecordId(jo.getInt("record_num"));
				task.setTaskName(jo.getString("task_name"));

				if (jo.has("Distance")) {
					task.setDistanceOfPublishTaskPointAndReceivedUser(jo.getDouble("Distance"));
				}

				task.setTaskReceivedCount(jo.getInt("task_receive_count"));

				User concatUser = new User();
				concatUser.setPhone(jo.getLong("contact_phone"));
				task.setConcatUser(concatUser);

				// Any nonzero send_type counts as repeating here, a wider test than
				// getCategoryTaskData's send_type == 1. The result goes to setIsRepeat rather than
				// setRepeat.
				task.setIsRepeat(jo.getInt("send_type") != 0);
				task.setFirstGrabTime(jo.getLong("initial_time") * 1000L);
				// The publisher comes from the nested sendTaskUserMap object; if that key is
				// missing, getJSONObject throws.
				task.setUser(parseUser(jo.getJSONObject("sendTaskUserMap")));

				JSONObject jsonObject = jo.getJSONObject("receiveTaskUserMap");
				// If receiveTaskUserMap has a task_num, it overwrites taskNum. A missing or
				// non-integer value is swallowed, and taskNum keeps the top-level value.
				try {
					task.setTaskNum(jsonObject.getInt("task_num"));
				} catch (Exception e) {
				}
				// The final receiver is parsed only when the map has at least one key and the task
				// state is neither 1 nor 2; otherwise that field is left unset.
				if (jsonObject.keys().hasNext() && task.getTaskState() != 2 && task.getTaskState() != 1) {
					task.setFinallyReceivedTaskUser(parseUser(jsonObject));
				}
				return task;
			}

			// Shared by the publisher and receiver maps. Both auth setters take the same "auth"
			// value, and every key is required.
			private User parseUser(JSONObject jo) throws Exception {
				User user = new User();
				user.setUserId(jo.getInt("uid"));
				user.setIntegral(jo.getInt("integral"));
				user.setSex(jo.getInt("sex"));
				user.setUserIcon(jo.getString("headaddress"));
				user.setAge(jo.getInt("age"));
				user.setGrade(jo.getInt("grade"));
				user.setUserAuth(jo.getBoolean("auth"));
				user.setUserIsAuthed(jo.getBoolean("auth"));
				user.setPhone(jo.getLong("phonenum"));
				user.setUserName(jo.getString("nickname"));
				return user;
			}

			// On codes other than 10000 this callback sets neither res.obj nor isSuccessful,
			// leaving them as the Response already had them.
			@Override
			public void onResult(Response res, String result) throws Exception {
				JSONArray ja = new JSONArray(result);
				Log.e("BaseController", "task details >>>>>>>>>>>>>>.. " + result);
				int code = ja.getJSONObject(ja.length() - 1).getInt("code");
				res.errorCode = code;
				if (res.errorCode == 10000) {
					res.isSuccessful = true;
					res.obj = parseTask(ja.getJSONObject(0));
				}
			}
		}, Constent.Urls.GET_TASK_DETAILS_URL, what, buildGetTaskDetailsParams(userId, taskNum));
	}

	/**
	 * Cancels through CANCEL_TASK_WITH_ME_RECEIVED_TASK, sending only tasknum; success is code
	 * 10000.
	 */
	public void cancelMyReceivedTask(final int userId, final int taskNum, final int what) {
		this.process(new ProcessResult() {

			@Override
			public void onResult(Response res, String result) throws Exception {
				JSONArray ja = new JSONArray(result);
				int code = ja.getJSONObject(ja.length() - 1).getInt("code");
				res.errorCode = code;
				res.isSuccessful = code == 10000;

			}

		}, Constent.Urls.CANCEL_TASK_WITH_ME_RECEIVED_TASK, what, "tasknum", String.valueOf(taskNum));
	}

	/**
	 * Files a report with complain_type fixed at "3" and the task number as complain_id; a null
	 * msg is sent as an empty string.
	 */
	public void reportTask(final int userId, final String msg, final int taskNum, final int what) {
		this.process(new ProcessResult() {

			@Override
			public void onResult(Response res, String result) throws Exception {
				JSONArray ja = new JSONArray(result);
				int code = ja.getJSONObject(ja.length() - 1).getInt("code");
				res.errorCode = code;
				res.isSuccessful = code == 10000;

			}
		}, Constent.Urls.HANDLER_REPORT_TASK_URL, what, "uid", String.valueOf(userId), "complain_type", "3",
				"complain_content", String.valueOf(msg == null ? "" : msg), "complain_id", String.valueOf(taskNum));

	}

	/**
	 * A uid of -1 drops the uid pair: (-1, 8) gives ["tasknum","8"], while (4, 8) gives
	 * ["tasknum","8","uid","4"].
	 */
	private String[] buildGetTaskDetailsParams(int uid, int taskNum) {
		if (uid != -1) {
			return new String[] { "tasknum", String.valueOf(taskNum), "uid", String.valueOf(uid) };
		} else {
			return new String[] { "tasknum", String.valueOf(taskNum) };
		}
	}

	/**
	 * Numbers keywords from 1, so ["a","b"] becomes keywords1=a and keywords2=b before
	 * generateJSONString serializes the map; an empty list yields an empty map.
	 */
	private String buildKeywords(ArrayList<String> keywords) {
		HashMap<String, String> buildKeywords = new HashMap<String, String>();
		String keyword;
		for (int i = 0; i < keywords.size(); i++) {
			keyword = keywords.get(i);
			buildKeywords.put("keywords" + (i + 1), keyword);
		}
		return generateJSONString(buildKeywords);
	}

	/**
	 * Requests one page of home tasks for a city, sending nowpage and city, and puts pageIndex
	 * back in res.addtinal so a reply can be matched to its page. It is synchronized like
	 * getCategoryTaskData.
	 */
	public synchronized void getHomeTaskData(final int pageIndex, final String cityName, final int what) {

		process(new ProcessResult() {

			@Override
			public void onResult(Response res, String result) throws Exception {
				res.addtinal = pageIndex;
				JSONArray ja = new JSONArray(result);
				JSONObject code = ja.getJSONObject(ja.length() - 1);
				ArrayList<Task> tasks = new ArrayList<Task>();
				res.obj = tasks;
				int resultCode = code.getInt("code");
				res.errorCode = resultCode;
				if (resultCode == 10000) {
					int taskCount = ja.length();
					JSONObject jo;

					for (int i = 0; i < taskCount - 1; i++) {
						jo = ja.getJSONObject(i);
						User user = new User();
						user.setUserId(jo.getInt("uid"));
						// Only realname uses optString, so a missing realname gives an empty
						// string instead of aborting the parse; every other key is required.
						user.setRealName(jo.optString("realname"));
						user.setUserName(jo.getString("nickname"));
						user.setUserIcon(jo.getString("headaddress"));
						user.setGrade(jo.getInt("grade"));

						Task task = new Task();
						task.setUser(user);
						// As in getCategoryTaskData, initial_time is stored unscaled while the
						// send times below are multiplied by 1000.
						task.setFirstGrabTime(jo.getLong("initial_time"));
						task.setFirstGrabUserId(jo.getInt("initial_uid"));
						task.setTaskReceivedCount(jo.getInt("task_receive_count"));
						task.setTaskRecordId(jo.getInt("record_num"));

						task.setTaskImageAssistantTall(jo.getString("task_image_assistant_tall"));
						task.setTaskImageAssistantCentre(jo.getString("task_iamge_assistant_centre"));
						task.setTaskImageAssistantBelow(jo.getString("task_iamge_assistant_below"));
						task.setTaskImageMan(jo.getString("task_image_man"));
						task.setMoney(jo.getLong("task_remuneration"));
						task.setPublishTaskComment(jo.getString("send_task_comment"));

						// The Latlng objects are built with the no-argument constructor and filled
						// field by field; lat and lng are set only for the publish address.
						Latlng destingationAddress = new Latlng();
						destingationAddress.location = jo.getString("destination_address");
						task.setTaskDestinationAddress(destingationAddress);

						Latlng startAddress = new Latlng();
						startAddress.location = jo.getString("start_address");
						task.setTaskStartAddress(startAddress);

						task.setPublishTaskTime(jo.getLong("send_task_system_time") * 1000L);
						task.setStartTaskTime(jo.getLong("send_task_time") * 1000L);
						task.setTaskText(jo.getString("task_text"));
						task.setTaskName(jo.getString("task_name"));

						Latlng publishTaskAddress = new Latlng();
						publishTaskAddress.lat = jo.getDouble("task_lat");
						publishTaskAddress.lng = jo.getDouble("task_lng");
						publishTaskAddress.location = jo.getString("task_city");

						task.setPublishTaskAddress(publishTaskAddress);
						task.setTaskState(jo.getInt("rs_id"));
						// task_num feeds both taskId and taskNum, so either getter returns the
						// same value downstream.
						task.setTaskId(jo.getInt("task_num"));
						task.setTaskNum(jo.getInt("task_num"));

						Log.d("BaseController", " >>>>>>>>>>>>>>>>>>>. " + task);

						tasks.add(task);
					}

					res.isSuccessful = true;
				} else {
					res.isSuccessful = false;
				}

			}

		}, Constent.Urls.GET_HOME_TASK_URL, what, "nowpage", String.valueOf(pageIndex), "city", cityName);

	}

	/**
	 * Grabs a task for userId through GROB_TASK_URL, sending task.getTaskNum(), so taskNum must
	 * already be set on the Task. The same Task comes back in res.obj.
	 */
	public void receiveTask(final int userId, final Task task, final int what) {
		process(new ProcessResult() {

			@Override
			public void onResult(Response res, String result) throws Exception {
				Log.e("BaseController", "received task >>>>>>>>>>>>>>>>> " + result);

				JSONArray ja = new JSONArray(result);
				res.obj = task;
				res.errorCode = ja.getJSONObject(ja.length() - 1).getInt("code");
				res.isSuccessful = res.errorCode == 10000;

			}

		}, Constent.Urls.GROB_TASK_URL, what, "uid", String.valueOf(userId), "tasknum",
				String.valueOf(task.getTaskNum()));
	}

	/**
	 * Requests payment data for an order. Floats and booleans are sent through String.valueOf, so
	 * 12.5f becomes "12.5" and true becomes "true". On success res.obj is element 0 read as a
	 * string, with no further parsing.
	 */
	public void getPayCharge(final float amount, final int taskNum, final String indentNumber,
			final String payMehtod, final float balance, final boolean isVouchers, final boolean isUseBalance,
			final int what) {
		this.process(new ProcessResult() {

			@Override
			public void onResult(Response res, String result) throws Exception {
				Log.e("BaseController", "getPayCharge >>>>>>>>>>>>>>> " + result);
				JSONArray ja = new JSONArray(result);
				res.errorCode = ja.getJSONObject(ja.length() - 1).getInt("code");
				res.isSuccessful = res.errorCode == 10000;
				if (res.isSuccessful) {
					res.obj = ja.getString(0);
				}
			}

		}, Constent.Urls.PAY_TASK_MONEY_URL, what, "amount", String.valueOf(amount), "tasknum",
				String.valueOf(taskNum), "indentnum", indentNumber, "channel", payMehtod, "balance",
				String.valueOf(balance), "isvouchers", String.valueOf(isVouchers), "isbalance",
				String.valueOf(isUseBalance));
	}

	/**
	 * Looks up the order for a task. On 10000, element 0 becomes a TaskIndent whose User holds
	 * only the uid. On failure, errorCode and errorMsg are filled via codeToString, as in
	 * publishTask.
	 */
	public void queryIndentNumberByTaskId(final int userId, final int taskId, final int what) {
		this.process(new ProcessResult() {

			@Override
			public void onResult(Response res, String result) throws Exception {
				Log.e("BaseController", result);
				JSONArray ja = new JSONArray(result);
				int code = ja.getJSONObject(ja.length() - 1).getInt("code");
				if (code == 10000) {
					JSONObject jo = ja.getJSONObject(0);
					TaskIndent indent = new TaskIndent();
					indent.setIndentNum(jo.getString("indent_num"));
					indent.setIndentTime(jo.getLong("indent_time"));
					indent.setTaskState(jo.getInt("rs_id"));
					indent.setMoney(jo.getInt("sum_money"));
					indent.setTaskNum(jo.getInt("task_num"));
					User user = new User();
					user.setUserId(jo.getInt("uid"));
					indent.setUser(user);
					res.isSuccessful = true;
					res.obj = indent;
				} else {
					res.isSuccessful = false;
					res.errorCode = code;
					res.errorMsg = codeToString(mContext, code);
				}
			}

		}, Constent.Urls.GET_TASK_INDENT_NUMBER_BY_TASK_ID_URL, what, "tasknum", String.valueOf(taskId), "uid",
				String.valueOf(userId));
	}

	/**
	 * Reads the comment stored for a task and user; on success res.addtinal carries g_id and
	 * res.obj carries the le_text string.
	 */
	public void getTaskComment(final int taskNum, final int userId, final int what) {
		this.process(new ProcessResult() {

			@Override
			public void onResult(Response res, String result) throws Exception {
				JSONArray ja = new JSONArray(result);
				int code = ja.getJSONObject(ja.length() - 1).getInt("code");
				res.errorCode = code;
				res.isSuccessful = code == 10000;
				if (res.isSuccessful) {
					JSONObject jo = ja.getJSONObject(0);
					res.addtinal = jo.getInt("g_id");
					res.obj = jo.getString("le_text");
				}
			}

		}, Constent.Urls.GET_TASK_COMMENT, what, "tasknum", String.valueOf(taskNum), "uid", String.valueOf(userId));
	}

	/**
	 * Posts a comment with four float ratings, each sent through String.valueOf, so 4.5f goes out
	 * as "4.5"; id is sent as "gid".
	 */
	public void publishTaskComment(final int taskNum, final int id, final String comment, final float punctuality,
			final float attitude, final float attainment, final float professional, final int what) {
		this.process(new ProcessResult() {

			@Override
			public void onResult(Response res, String result) throws Exception {
				JSONArray ja = new JSONArray(result);
				int code = ja.getJSONObject(ja.length() - 1).getInt("code");
				res.errorCode = code;
				res.isSuccessful = code == 10000;

			}
		}, Constent.Urls.PUBLISH_TASK_COMMENT_URL, what, "tasknum", String.valueOf(taskNum), "text", comment, "gid",
				String.valueOf(id), "punctuality", String.valueOf(punctuality), "attitude", String.valueOf(attitude),
				"attainment", String.valueOf(attainment), "professional", String.valueOf(professional));
	}

	/**
	 * Decodes the task's saved image files back into task.bms on the app thread pool. A null task,
	 * or one with no local paths, still counts as success and leaves bms unchanged.
	 */
	public void readTaskImages(final Task task, final int what) {
		ZubuApp.getThreadPool().execute(new Runnable() {

			@Override
			public void run() {
				Response res = new Response();
				try {
					res.obj = task;
					if (task == null) {
						res.isSuccessful = true;
					} else {
						HashMap<Integer, String> imgs = task.getLocalAddress();
						if (imgs != null && imgs.size() > 0) {
							ArrayList<Bitmap> bms = new ArrayList<Bitmap>();
							// bms is attached to the task before decoding, so if decoding throws
							// partway the task still holds the bitmaps decoded so far.
							task.bms = bms;
							int count = imgs.size();
							// Bitmaps are added in the key set's iteration order, which HashMap
							// does not tie to key order, so a list position need not equal the
							// stored index.
							ArrayList<Integer> keySet = new ArrayList<Integer>(imgs.keySet());
							for (int i = 0; i < count; i++) {
								// BitmapFactory.decodeFile returns null for a file it cannot
								// decode, and that null is added to the list as is.
								bms.add(BitmapFactory.decodeFile(imgs.get(keySet.get(i))));
							}
							res.isSuccessful = true;
						} else {
							res.isSuccessful = true;
						}
					}
				} catch (Exception e) {
					res.isSuccessful = false;
					Log.e("BaseController", e);
				} finally {
					// The result is posted from finally, so the handler hears back on success and
					// on exception alike, as long as mHandler is set.
					if (mHandler != null) {
						mHandler.obtainMessage(what, res).sendToTarget();
					}
				}
			}
		});
	}

	/**
	 * Used as a file-name prefix: savedTaskImages names files with it plus an index, and
	 * deleteTaskImages removes only files that start with it.
	 */
	public static final String SAVE_TASK_IMG_SUFFIX = "yun_pao_task_img_";

	/**
	 * 删除图片
	 * 
	 * @param dir
	 *            要删除的文件的目录
	 * @param what
	 */
	public void deleteTaskImages(final File dir, final int what) {

		// Runs on the app thread pool and posts a Response that carries no obj; a null dir is
		// reported as failure.
		ZubuApp.getThreadPool().execute(new Runnable() {

			@Override
			public void run() {
				Response res = new Response();
				try {
					if (dir == null) {
						res.isSuccessful = false;
					} else {
						File[] files = dir.listFiles();

						File f;
						for (int i = 0; i < files.length; i++) {
							f = files[i];
							// Only files carrying the shared prefix are removed, so other files in
							// the directory remain. The boolean returned by delete is not checked,
							// so success means the loop finished, not that every file is gone.
							if (f.getName().startsWith(SAVE_TASK_IMG_SUFFIX)) {
								f.delete();
							}
						}

						res.isSuccessful = true;
					}
				} catch (Exception e) {
					res.isSuccessful = false;
					Log.e("BaseController", e);
				} finally {
					if (mHandler != null) {
						mHandler.obtainMessage(what, res).sendToTarget();
					}
				}
			}
		});

	}

	/**
	 * 写图片。
	 * 
	 * @param dir
	 *            要保存的目录
	 * @param task
	 *            任务对象
	 * @param what
	 */
	public void savedTaskImages(final File dir, final Task task, final int what) {

		// Writes each bitmap in task.bms into dir as a PNG and records its absolute path in a new
		// local address map keyed by list index; readTaskImages later decodes from this map.
		ZubuApp.getThreadPool().execute(new Runnable() {

			@Override
			public void run() {
				Response res = new Response();
				try {
					res.obj = task;
					HashMap<Integer, String> addressPair = new HashMap<Integer, String>();
					// The new map replaces any earlier one before writing begins, so paths from a
					// previous save are dropped even when no bitmap is written.
					task.setLocalAddress(addressPair);
					if (task == null) {
						res.isSuccessful = false;
					} else {
						ArrayList<Bitmap> imgs = task.bms;
						if (imgs != null && !imgs.isEmpty()) {
							int count = imgs.size();
							Bitmap bm;
							for (int i = 0; i < count; i++) {
								bm = imgs.get(i);
								// Null bitmaps are skipped, so the map can have gaps: bitmaps only
								// at indexes 0 and 2 give keys 0 and 2 and files ending in 0 and
								// 2.
								if (bm != null) {
									// File names depend only on the prefix and the index, so
									// saving again into the same dir overwrites the earlier file
									// at each index.
									File file = new File(dir, SAVE_TASK_IMG_SUFFIX + i);
									FileOutputStream fos = new FileOutputStream(file);
									bm.compress(Bitmap.CompressFormat.PNG, 80, fos);
									// A failed close is only printed, and the path is still
									// recorded in the map.
									try {
										fos.close();
									} catch (Exception e) {
										e.printStackTrace();
									}
									addressPair.put(i, file.getAbsolutePath());
								}
							}
							// Once bms is cleared, the recorded file paths are the only link to
							// the images until readTaskImages runs.
							task.bms = null;
							res.isSuccessful = true;
						} else {
							res.isSuccessful = true;
						}
					}
				} catch (Exception e) {
					// Exceptions here are not logged, unlike in the other two image methods; the
					// handler still receives isSuccessful false.
					res.isSuccessful = false;
				} finally {
					if (mHandler != null) {
						mHandler.obtainMessage(what, res).sendToTarget();
					}
				}
			}
		});

	}
}
