/*
 * Opens every activity declared in the app's manifest under Robolectric, as a logged-in user whose
 * position is known. Setup starts a ZubuServer, sets the position properties, creates
 * LocationService and installs a SecurityManager that turns System.exit into an ExitTrapped
 * exception. It then logs in through UserLogin. callersIntents seeds a task, a dynamic and a
 * request into the store, reads them back through the app's own controllers and HTTP helper, and
 * builds one Intent per screen that needs extras. Failures are gathered by root cause, and the
 * finally block restores the JVM-wide state the test changed.
 */
package com.privinia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.privinia.amap.Fujinpaoke;
import com.privinia.amap.LatLngTransformUtils;
import com.privinia.amap.ui.NearbyPeopleDetailActivity;
import com.privinia.app.Zubu;
import com.privinia.app.auction.ActivityBidRecord;
import com.privinia.app.task.RequestURLUtils;
import com.privinia.app.task.TaskPicturesBean;
import com.privinia.app.user.activity.UserLogin;
import com.privinia.constent.Constent;
import com.privinia.controller.ConversationController;
import com.privinia.controller.NewsController;
import com.privinia.controller.TaskController;
import com.privinia.entities.Response;
import com.privinia.entities.Task;
import com.privinia.frame.http.AbHttpUtil;
import com.privinia.frame.http.AbRequestParams;
import com.privinia.testsupport.FinishedScroller;
import com.privinia.testsupport.LocalHttp;
import com.privinia.tool.Md5;
import com.privinia.ui.activities.GrabSingleListActivity;
import com.privinia.amap.LocationService;
import com.zallario.pic.utils.Bimp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.Serializable;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import zubu.server.Store;
import zubu.server.ZubuServer;

/**
 * Every Activity the manifest declares opens (created, started, resumed) without throwing, as a logged-in user whose
 * position is known: with an empty Intent, or, where its callers always pass extras, with the Intent a caller builds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FinishedScroller.class)
public class AllScreensTest {

	/**
	 * A distinct subclass, so that the root-cause walk can tell a trapped exit apart from any
	 * other SecurityException.
	 */
	private static class ExitTrapped extends SecurityException {
	}

	@Test
	public void everyDeclaredActivityOpens() throws Exception {
		ZubuServer server = new ZubuServer(0).start();
		System.setProperty("zubu.server", server.baseUrl());
		System.setProperty("zubu.lat", "29.56");
		System.setProperty("zubu.lng", "106.55");
		System.setProperty("zubu.city", "重庆市");
		// 应用启动的定位服务 (Robolectric 不自己运行服务)
		ServiceController<LocationService> location = Robolectric.buildService(LocationService.class).create();
		List<String> failed = new ArrayList<String>();
		// a screen whose job is to end the app (System.exit) may do so: the exit is stopped and counts as opened
		System.setSecurityManager(new SecurityManager() {
			// Allowing every permission means installing the manager denies nothing except exit.
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new ExitTrapped();
			}
		});
		try {
			Store.User me = user(server.store, "13800003333", "我");
			// The stored password is the MD5 of the same text typed into the password field below,
			// so the login matches.
			me.password = Md5.MD5("secret1");
			UserLogin login = Robolectric.buildActivity(UserLogin.class).setup().get();
			((EditText) login.findViewById(R.id.user_name)).setText(me.phone);
			((EditText) login.findViewById(R.id.user_password)).setText("secret1");
			login.findViewById(R.id.login).performClick();
			// peek leaves the started Intent in place; the test only needs to know that login went
			// on to the next screen.
			LocalHttp.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
			// 登录后走了百来米: 新的定位也到了主版本的用户
			System.setProperty("zubu.lat", "29.561");
			ShadowLooper.idleMainLooper(LocationService.UPDATE_LOCATION_INTERVAL, TimeUnit.MILLISECONDS);

			// Built after login, because it reads data back through the app's controllers the way
			// the screens' callers do.
			Map<String, Intent> callers = callersIntents(server.store, me);
			ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
					.getPackageInfo("com.privinia", PackageManager.GET_ACTIVITIES).activities;
			for (ActivityInfo info : activities) {
				try {
					System.out.println("OPEN " + info.name);
					// Screens without a prepared Intent get an empty one, which checks that they
					// tolerate missing extras.
					Intent intent = callers.containsKey(info.name) ? callers.get(info.name) : new Intent();
					// asSubclass throws ClassCastException for a declared class that is not an
					// Activity; it is caught below like any other failure.
					Activity a = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup().get();
					if (a instanceof ActivityBidRecord) {
						// The data extra given to ActivityBidRecord holds a bidInfo array with
						// exactly one entry, so exactly one row is expected.
						assertEquals(1, ((ListView) a.findViewById(R.id.list_view)).getCount());
					}
					if (a instanceof NearbyPeopleDetailActivity) {
						// The people extra holds one person with a picture count of "1", so the
						// grid is expected to hold one photo.
						assertEquals(1, ((GridView) a.findViewById(R.id.grv_photo)).getCount());
					}
					if (a instanceof GrabSingleListActivity) {
						ListView runners = (ListView) a.findViewById(R.id.lv_grab_single_list);
						// Runners load asynchronously, so the wait is on the adapter being set
						// before row 0 is built.
						LocalHttp.waitFor(() -> runners.getAdapter() != null);
						View row = runners.getAdapter().getView(0, null, runners);
						String distance = ((TextView) row.findViewById(R.id.tv_view_paoke_list_item_distance)).getText().toString();
						// The runner is well under 1 km away, so the text must be "附近" followed by
						// whole metres, as in "附近600m"; a kilometre or decimal form fails the
						// pattern.
						assertTrue(distance, distance.matches("附近\\d+m"));
					}
				} catch (Throwable t) {
					Throwable c = t;
					while (c.getCause() != null) {
						c = c.getCause();
					}
					// An exit the screen asked for is treated as a successful open.
					if (c instanceof ExitTrapped) {
						continue;
					}
					StackTraceElement at = null;
					// Points at the first frame from com.* code, which is normally the app rather
					// than the framework. If no frame matches, at stays null and prints as "null".
					for (StackTraceElement e : c.getStackTrace()) {
						if (e.getClassName().startsWith("com.")) {
							at = e;
							break;
						}
					}
					failed.add(info.name + ": " + c + " at " + at);
				}
			}
		} finally {
			// Removed first, so the cleanup below and later tests run without the exit trap.
			System.setSecurityManager(null);
			location.destroy();
			server.stop();
			// Bimp is static and callersIntents filled it with one picture; clearing it keeps that
			// picture from leaking into other tests.
			Bimp.bmp.clear();
			Bimp.drr.clear();
			Bimp.max = 0;
			for (String p : new String[] { "zubu.server", "zubu.lat", "zubu.lng", "zubu.city" }) {
				System.clearProperty(p);
			}
		}
		// All failures are printed before the single assertion, so one run shows every broken
		// screen.
		for (String f : failed) {
			System.out.println("FAILED " + f);
		}
		assertTrue(failed.size() + " screens failed to open", failed.isEmpty());
	}

	/**
	 * The phone is given explicitly because login types it in as the user name.
	 */
	private static Store.User user(Store store, String phone, String name) {
		Store.User u = new Store.User();
		u.id = store.next();
		u.phone = phone;
		u.name = name;
		store.users.put(u.id, u);
		return u;
	}

	/**
	 * The Intents that the callers of screens needing extras build (screen class name → Intent), with what they put
	 * in as they get it: a task, a dynamic and a friend's request in the server's store, read back as the callers do.
	 */
	@SuppressWarnings("unchecked")
	private static Map<String, Intent> callersIntents(Store store, Store.User me) throws Exception {
		// A single task by me, so the task read back at the fetch below is this one.
		Store.Task t = new Store.Task();
		t.id = store.next();
		t.userId = me.id;
		t.theme = "取快递";
		t.content = "帮忙取个快递";
		t.moneys = 10;
		t.location = "重庆市";
		store.tasks.put(t.id, t);
		Store.Dynamic d = new Store.Dynamic();
		d.id = store.next();
		d.userId = me.id;
		d.content = "今天天气好";
		store.dynamics.put(d.id, d);
		Store.Msg m = new Store.Msg();
		m.id = store.next();
		m.type = 1;
		m.to = me.id;
		// The chained assignment stores the new user's id both as the message's sender and in
		// friend, which later Intents reuse.
		int friend = m.from = user(store, "13800004444", "小王").id;
		store.msgs.add(m);
		Context app = RuntimeEnvironment.getApplication();
		// Reads the stored task back as the app's Task entity, the type the screens' task extras
		// carry.
		Task task = ((List<Task>) fetch(h -> new TaskController(app, h).getHomeTaskData(0, "重庆市", 1))).get(0);
		// 抢了这单的跑客, 在北边不到 1 公里 (位置按上报的 WGS-84)
		Store.User runner = user(store, "13800005555", "跑客");
		// The runner is added after the task was fetched and only then becomes a grabber, so
		// GrabSingleListActivity loads it from the server itself. 29.566 is 0.006° north of the
		// starting fix, about 670 m.
		runner.lat = LatLngTransformUtils.gcj_To_84(29.566, 106.55).lat;
		runner.lng = LatLngTransformUtils.gcj_To_84(29.566, 106.55).lng;
		t.grabbers.add(runner.id);
		Object news = ((List<?>) fetch(h -> new NewsController(app, h).getNews(me.id, 0, 1))).get(0);
		Object request = ((List<?>) fetch(h -> new ConversationController(app, h).getConversationDetailsList(
				Constent.Urls.GET_USER_CONVERSATION_DETAILS_LIST, me.id, 1, 0, 1))).get(0);
		// Only the reply's data object is passed on; the three task screens get it as the JSONSTR
		// string.
		String detail = reply(RequestURLUtils.URL.DETAILTASK, "DATA", "{\"userId\":" + me.id + ",\"taskId\":" + t.id
				+ ",\"lng\":106.55,\"lat\":29.56,\"messageId\":0}").getJSONObject("data").toString();
		// Each query reply is unwrapped down to the first element of datalist.data, the shape a
		// list row hands to its screen.
		String taskItem = reply(Zubu.USER_URL_WU + "query.do?", "STYPE", "100009", "DATA", "{\"userid\":\"" + me.id
				+ "\",\"types\":\"0\",\"content\":\"\",\"currentPage\":1}").getJSONObject("datalist").getJSONArray("data").get(0).toString();
		String dynamicItem = reply(Zubu.USER_URL_WU + "query.do?", "STYPE", "100007", "DATA", "{\"userid\":" + me.id
				+ ",\"types\":1,\"currentPage\":1}").getJSONObject("datalist").getJSONArray("data").get(0).toString();
		// 极光推送带来的 extra
		String push = "{\"messageType\":\"12\",\"taskId\":\"" + t.id + "\",\"userId\":" + me.id
				+ ",\"userName\":\"我\",\"headPortrait\":\"\",\"theme\":\"取快递\",\"moneys\":\"10.0\"}";
		// 地图上点中的一群人: 标注的标题 "cluser&id&id..", 附近的人
		ArrayList<Fujinpaoke> people = new ArrayList<Fujinpaoke>(Arrays.asList(new Fujinpaoke("", "1", "0", "", "1", "",
				"", "1", "29.56", "106.55", me.phone, "", "", "0", "", "1", "1", "", me.id, me.name, "0", "0", 0)));
		// 发布动态时选中的一张图
		Bimp.drr.add("/sdcard/a.png");
		Bimp.bmp.add(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		Bimp.max = 1;
		TaskPicturesBean pic = new TaskPicturesBean();
		pic.pictureUrl = "http://127.0.0.1/t.jpg";
		ArrayList<String> urls = new ArrayList<String>(Arrays.asList(pic.pictureUrl));

		// Keys are relative to com.privinia; the loop further down adds the prefix so that they
		// match ActivityInfo.name.
		Map<String, Intent> i = new HashMap<String, Intent>();
		i.put("amap.ui.NearbyPeopleDetailActivity", intent("userId", "cluser&" + me.id, "data", people));
		i.put("app.home.MapNearByPeopleActivity", intent("userId", "cluser&" + me.id, "FLAG", false, "data", people));
		i.put("app.home.ZubuPeopleNearbyActivity", intent("userId", "cluser&" + me.id, "data", people));
		i.put("app.auction.ActivityBidRecord", intent("data", "{\"bidInfo\":[{\"uName\":\"甲\",\"price\":\"12.0\"}]}"));
		for (String s : new String[] { "NeogotiateActivity", "ShensuActivity", "TaskPingjiaActivity" }) {
			i.put("app.task." + s, intent("JSONSTR", detail));
		}
		i.put("app.task.OtherUserTaskActivity1", intent("model", 2, "userId", me.id));
		i.put("app.task.TaskNearbyActivity", intent("extra", push));
		// The extra gets the same messageType as the messageType extra, by swapping the quoted
		// "12" in push for "13".
		i.put("app.task.TaskAlertResultActivity", intent("messageType", "13", "alert", "任务已完成", "extra", push.replace("\"12\"", "\"13\"")));
		i.put("app.task.UserTaskScanPictureActivity", intent("image_position", 0, "data", new ArrayList<Object>(), "urls",
				new ArrayList<TaskPicturesBean>(Arrays.asList(pic))));
		i.put("app.task.UserTaskScanPictureActivity1", intent("image_position", 0, "urls", urls));
		i.put("app.user.activity.ActivityUserMessage", intent("userId", String.valueOf(me.id)));
		i.put("ui.activities.AlterpayYuanshigufen", intent("real_name", "王五", "phone_number", me.phone));
		i.put("ui.activities.CategoryActivity", intent("to.categroy.activity.categroy.key", "其他"));
		i.put("ui.activities.MyActivityIssue", intent("to.categroy.activity.categroy.key", "其他"));
		i.put("ui.activities.ChoicePayMethodActivity", intent("to.pay.method.choice.activity.key", task, "task_num",
				task.getTaskNum(), "to.pay.method.choice.activity.is.pay.key", true));
		i.put("ui.activities.ForwardActivity", intent("to.forward.activity.news.key", news));
		i.put("ui.activities.FriendsRequestProcessActivity", intent("to.friends.request.process.message.key", request));
		i.put("ui.activities.GrabSingleListActivity", intent("taskNum", task.getTaskNum(), "isSelf", task.getIsSelf(),
				"to.report.activity.task.key", task));
		i.put("ui.activities.GrabSuccessfulActivity", intent("alreadygrab", 0));
		// With one URL, toArray fills the given one-element array exactly.
		i.put("ui.activities.ImagePagerActivity", intent("image_urls", urls.toArray(new String[1]), "image_index", 0));
		i.put("ui.activities.MyActivityCertificationOrganization", intent("org", "0"));
		i.put("ui.activities.MyActivityCertificationSchool", intent("shcool", "0"));
		i.put("ui.activities.MyActivityCertificationWork", intent("job", "0"));
		i.put("ui.activities.PublishCommentTaskActivity", intent("to.publish.comment.task.task.key", task, "taskNum", task.getTaskNum()));
		for (String s : new String[] { "TaskDetailsForHomeActivity", "TaskDetailsForMePublishTaskActivity",
				"TaskDetailsForMeReceivedTaskActivity", "TaskInfoActivity" }) {
			i.put("ui.activities." + s, intent("to.task.info.activity.task.key", task));
		}
		i.put("ui.activities.ReportActivity", intent("to.report.activity.task.key", task));
		for (String s : new String[] { "PublishedTaskWithFriendsActivity", "ReceivedTaskWithFriendsActivity" }) {
			i.put("ui.activities." + s, intent("to.friends.received.or.published.activity.user.id.key", friend));
		}
		// A null Handler is enough here, because only the conversation object it creates is used.
		i.put("ui.activities.ConversationDetailsActivity", intent("to.conversation.details.conversation.key",
				new ConversationController(app, null).createConversationByConversationType(201)));
		i.put("ui.activities.PaySuccessfulAlertActivity", intent("task_id", "" + t.id, "to.received.task.alert.activity.task",
				"" + t.id, "to.received.task.alert.activity.user", "" + friend));
		i.put("ui.activities.ViewTaskCommentActivity", intent("to.view.task.comments.activity.task.key", task));
		i.put("ui.activities.TaskZFActivity", intent("mJsonObject", taskItem));
		i.put("ui.activities.ZFActivity", intent("mJsonObject", dynamicItem));
		Map<String, Intent> byName = new HashMap<String, Intent>();
		for (Map.Entry<String, Intent> e : i.entrySet()) {
			byName.put("com.privinia." + e.getKey(), e.getValue());
		}
		// Added after prefixing, because this screen lives outside com.privinia.
		byName.put("com.zallario.pic.activity.PhotoActivity2", intent("ID", 0));
		return byName;
	}

	/**
	 * Takes alternating key/value arguments; an odd count throws ArrayIndexOutOfBoundsException on
	 * the missing value. The order of the checks matters: Parcelable comes first, so a value that
	 * is both Parcelable and Serializable goes in as Parcelable. Boxed Integer and Boolean are
	 * unboxed, so intent("ID", 0) is read back with getIntExtra. Anything else, such as an
	 * ArrayList, falls to the Serializable cast.
	 */
	private static Intent intent(Object... extras) {
		Intent i = new Intent();
		for (int k = 0; k < extras.length; k += 2) {
			String key = (String) extras[k];
			Object v = extras[k + 1];
			if (v instanceof Parcelable p) {
				i.putExtra(key, p);
			} else if (v instanceof Integer n) {
				i.putExtra(key, (int) n);
			} else if (v instanceof Boolean b) {
				i.putExtra(key, (boolean) b);
			} else if (v instanceof String s) {
				i.putExtra(key, s);
			} else if (v instanceof String[] s) {
				i.putExtra(key, s);
			} else {
				i.putExtra(key, (Serializable) v);
			}
		}
		return i;
	}

	/** What a controller's request hands its Handler (the Response's obj) once the server has answered. */
	private static Object fetch(Consumer<Handler> request) throws InterruptedException {
		Object[] got = new Object[1];
		request.accept(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				got[0] = ((Response) msg.obj).obj;
			}
		});
		LocalHttp.waitFor(() -> got[0] != null);
		return got[0];
	}

	/** The server's reply to a request with these parameters, as the callers send it. */
	private static JSONObject reply(String url, String... params) throws Exception {
		AbRequestParams p = new AbRequestParams();
		for (int k = 0; k < params.length; k += 2) {
			p.put(params[k], params[k + 1]);
		}
		// 10000 is passed as the open call's timeout argument.
		return new JSONObject(AbHttpUtil.read(AbHttpUtil.open(url, p, 10000)));
	}
}
