/*
 * Tests task publishing and grabbing end to end against a local ZubuServer, with the device
 * location faked through zubu.lat, zubu.lng and zubu.address and fed to LocationService. The first
 * test seeds two nearby tasks of another user and publishes through the main screen's floating
 * menu. It then checks the stored task and the distances in both type lists. The second grabs the
 * second row's task from its detail screen and checks that only that row flips. The list helper
 * hosts a TaskFragment of a given type in a bare FragmentActivity, and shown reports when its
 * reply has arrived.
 */
package com.privinia.app.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.privinia.R;
import com.privinia.amap.LocationService;
import com.privinia.app.home.ZubuActivity;
import com.privinia.testsupport.LocalHttp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import zubu.server.Store;
import zubu.server.ZubuServer;

@RunWith(RobolectricTestRunner.class)
public class TaskActivityTest {

	/**
	 * 设备的位置(zubu.lat/lng/address)经 LocationService 到任务界面: 主界面浮动按钮 → 个性需求 → 买 打开 TaskActivity, 显示
	 * 所在地址; 缺金额时不发; 发布的任务存在设备的位置和地址, 主界面切到个性需求一页; 该类的任务列表(TaskFragment 的
	 * nearQueryTask 请求)里有这条任务, 另一类(全新雇佣)的列表里没有; 两类列表的距离按设备的位置算。
	 */
	@Test
	public void publishedTaskShowsInTheMainScreensList() throws Exception {
		ZubuServer server = new ZubuServer(0).start();
		System.setProperty("zubu.server", server.baseUrl());
		System.setProperty("zubu.lat", "29.56");
		System.setProperty("zubu.lng", "106.55");
		System.setProperty("zubu.address", "重庆市渝中区解放碑");
		// The service is created before anything reads LocationService.currentLocation and is
		// destroyed in the finally block.
		ServiceController<LocationService> location = Robolectric.buildService(LocationService.class).create();
		try {
			Store.User me = new Store.User();
			me.id = server.store.next();
			me.name = "发布人";
			me.phone = "13800000001";
			server.store.users.put(me.id, me);
			RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit()
					.putString("userId", String.valueOf(me.id)).putString("user", me.phone).commit();
			// Idling the main looper lets the service deliver the fake fix into currentLocation,
			// which the next line reads.
			ShadowLooper.idleMainLooper();
			double lat = LocationService.currentLocation.getLatitude(), lng = LocationService.currentLocation.getLongitude();
			// 他人在北边 300 m 处的两类任务
			Store.User other = new Store.User();
			other.id = server.store.next();
			server.store.users.put(other.id, other);
			// Types 0 and 1 give one task to each list; 0.0027 degrees of latitude is about 0.0027
			// × 111 km ≈ 300 m north.
			for (int type = 0; type < 2; type++) {
				Store.Task t = new Store.Task();
				t.id = server.store.next();
				t.userId = other.id;
				t.taskTypeId = type;
				t.theme = "近处的任务";
				t.lat = lat + 0.0027;
				t.lng = lng;
				server.store.tasks.put(t.id, t);
			}

			ZubuActivity main = Robolectric.buildActivity(ZubuActivity.class).setup().get();
			View floating = main.findViewById(R.id.ac_base_img_floating);
			// The floating button gets a down event first, as a real tap would, before the click.
			floating.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
			floating.performClick();
			main.findViewById(R.id.dialog_publishType_wonderfuDemand).performClick();
			main.findViewById(R.id.dialog_publishType_buy).performClick();
			// The buy choice starts TaskActivity; its intent is taken from the application's
			// shadow and used to build the screen.
			Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			TaskActivity screen = Robolectric.buildActivity(TaskActivity.class, intent).setup().get();
			assertEquals("重庆市渝中区解放碑", ((TextView) screen.findViewById(R.id.task_publish_location)).getText().toString());
			((EditText) screen.findViewById(R.id.task_publish_theme)).setText("帮取快递");
			// Only the theme is filled, so publishing is refused locally and the store still holds
			// just the two seeded tasks.
			screen.findViewById(R.id.task_publish_btn).performClick();
			assertEquals("请填写任务主题、金额和联系电话", ShadowToast.getTextOfLatestToast());
			assertEquals(2, server.store.tasks.size());

			((EditText) screen.findViewById(R.id.task_publish_money)).setText("12.5");
			screen.findViewById(R.id.task_publish_btn).performClick();
			// With the money filled in, publishing succeeds and the screen finishes itself, which
			// the wait detects.
			LocalHttp.waitFor(screen::isFinishing);
			assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
			// The published task is the only stored task owned by this user.
			Store.Task stored = server.store.tasks.values().stream().filter(t -> t.userId == me.id).findFirst().get();
			assertEquals(lat, stored.lat, 1e-9);
			assertEquals(lng, stored.lng, 1e-9);
			assertEquals("重庆市渝中区解放碑", stored.location);
			ShadowLooper.idleMainLooper();
			// The ViewPager is expected on page 1 after publishing, the page the task was
			// published from.
			assertEquals(1, ((ViewPager) main.findViewById(R.id.ac_zubu_viewPager)).getCurrentItem());

			// Type 1 is the hire list and type 0 the demand list that the published task belongs
			// to.
			TaskFragment hire = list(1), demand = list(0);
			LocalHttp.waitFor(() -> shown(hire) && shown(demand));
			JSONObject task = demand.adapter_task_list.getArray().getJSONObject(0);
			assertEquals("帮取快递", task.getString("theme"));
			assertEquals(12.5, task.getDouble("moneys"), 0);
			assertEquals(me.id, task.getInt("userId"));
			assertEquals("13800000001", task.getString("contactPhone"));
			// The own task lies at the device's position, within 1 m, and comes first; the seeded
			// task follows at about 300 m, within 10 m.
			assertEquals(0, task.getDouble("distance"), 1);
			assertEquals(300, demand.adapter_task_list.getArray().getJSONObject(1).getDouble("distance"), 10);
			// The hire list holds only the other user's type-1 task, not the newly published one.
			assertEquals(1, hire.adapter_task_list.getArray().length());
			assertEquals(300, hire.adapter_task_list.getArray().getJSONObject(0).getDouble("distance"), 10);
		} finally {
			// Cleanup destroys the service, stops the server and clears all four properties even
			// when an assertion fails.
			location.destroy();
			server.stop();
			for (String p : new String[] { "zubu.server", "zubu.lat", "zubu.lng", "zubu.address" })
				System.clearProperty(p);
		}
	}

	/** 个性需求列表的第二条任务 → 详情 → 抢单: 服务器记下抢单, 列表里这一行(不是第一行)显示已抢。 */
	@Test
	public void grabbingInTheDetailMarksThatTasksRow() throws Exception {
		ZubuServer server = new ZubuServer(0).start();
		System.setProperty("zubu.server", server.baseUrl());
		System.setProperty("zubu.lat", "29.56");
		System.setProperty("zubu.lng", "106.55");
		ServiceController<LocationService> location = Robolectric.buildService(LocationService.class).create();
		try {
			Store.User me = new Store.User(), other = new Store.User();
			for (Store.User u : new Store.User[] { me, other }) {
				u.id = server.store.next();
				u.name = "u" + u.id;
				server.store.users.put(u.id, u);
			}
			RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit()
					.putString("userId", String.valueOf(me.id)).commit();
			ShadowLooper.idleMainLooper();
			// Both tasks sit at the device's own location, so they rank the same by distance and
			// only their position tells them apart.
			for (int i = 0; i < 2; i++) {
				Store.Task t = new Store.Task();
				t.id = server.store.next();
				t.userId = other.id;
				t.theme = "任务" + i;
				t.lat = LocationService.currentLocation.getLatitude();
				t.lng = LocationService.currentLocation.getLongitude();
				server.store.tasks.put(t.id, t);
			}
			TaskFragment demand = list(0);
			LocalHttp.waitFor(() -> shown(demand));
			TaskListAdapter rows = demand.adapter_task_list;
			// Row 1's view is built directly from the adapter, and clicking its linear_details
			// area starts DetailTaskActivity.
			rows.getView(1, null, (ViewGroup) demand.getView().findViewById(R.id.task_list)).findViewById(R.id.linear_details).performClick();
			Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			DetailTaskActivity detail = Robolectric.buildActivity(DetailTaskActivity.class, open).setup().get();
			// Like the list, the detail screen requests its data after 2 seconds.
			ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
			LocalHttp.waitFor(() -> detail.findViewById(R.id.rl_wrapper).getVisibility() == View.VISIBLE);
			// Here btn_task_cencel acts as the grab button.
			detail.findViewById(R.id.btn_task_cencel).performClick();
			// optInt falls back to 0, so a row with no isGrab field counts as not grabbed; row 0
			// must stay 0.
			LocalHttp.waitFor(() -> rows.getArray().optJSONObject(1).optInt("isGrab") == 1);
			assertEquals(0, rows.getArray().getJSONObject(0).optInt("isGrab"));
			// The grab must also reach the server: the task behind row 1's taskId lists this user
			// among its grabbers.
			assertTrue(server.store.tasks.get(rows.getArray().getJSONObject(1).getInt("taskId")).grabbers.contains(me.id));
		} finally {
			location.destroy();
			server.stop();
			for (String p : new String[] { "zubu.server", "zubu.lat", "zubu.lng" })
				System.clearProperty(p);
		}
	}

	/** 列表已收到服务器的回复(加载中时隐藏) */
	private static boolean shown(TaskFragment fragment) {
		// The task list stays hidden while loading, so visibility marks a received reply.
		return fragment.getView().findViewById(R.id.task_list).getVisibility() == View.VISIBLE;
	}

	/** 主界面的一页任务列表, 取 taskTypeId 类的任务(它在 2 秒后请求) */
	private static TaskFragment list(int taskTypeId) {
		TaskFragment fragment = TaskFragment.newInstance();
		// The type is set before the fragment is attached, so its request asks for this type.
		fragment.GET_TASK_LIST_TYPE = taskTypeId;
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		// Running pending transactions attaches the fragment at once instead of on a later looper
		// pass.
		host.getSupportFragmentManager().executePendingTransactions();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		return fragment;
	}
}
