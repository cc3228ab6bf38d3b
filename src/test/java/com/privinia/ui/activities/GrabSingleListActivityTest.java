/*
 * Tests the grabber list against a ZubuServer. A task with one grabber is seeded in the store and
 * fetched through TaskController, then opened in the details screen, whose grab-count row leads to
 * GrabSingleListActivity. The grabber is removed from the store before the choose button is
 * pressed, so the server refuses, and the screen must show a toast and stay open.
 */
package com.privinia.ui.activities;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.privinia.R;
import com.privinia.app.ZubuApp;
import com.privinia.controller.TaskController;
import com.privinia.entities.Response;
import com.privinia.entities.Task;
import com.privinia.entities.User;
import com.privinia.testsupport.LocalHttp;

import java.io.Serializable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import zubu.server.Store;
import zubu.server.ZubuServer;

@RunWith(RobolectricTestRunner.class)
public class GrabSingleListActivityTest {

	/** 发布者在抢单人列表里选定跑客, 这时跑客已不在抢单人里: 服务器拒绝, 界面提示“确认失败”且不关闭。 */
	@Test
	public void refusedChoiceSaysSoAndStaysOpen() throws Exception {
		ZubuServer server = new ZubuServer(0).start();
		System.setProperty("zubu.server", server.baseUrl());
		try {
			Store.User me = user(server.store, "我"), runner = user(server.store, "跑客");
			Store.Task t = new Store.Task();
			t.id = server.store.next();
			t.userId = me.id;
			t.theme = "取快递";
			t.grabbers.add(runner.id);
			server.store.tasks.put(t.id, t);
			User user = new User();
			user.setUserId(me.id);
			// ZubuApp's user is set to the publisher, so the screens act as that user.
			ZubuApp.setUser(user);

			Intent open = new Intent().putExtra("to.task.info.activity.task.key", (Serializable) details(me.id, t.id));
			TaskDetailsForHomeActivity detail = Robolectric.buildActivity(TaskDetailsForHomeActivity.class, open).setup().get();
			detail.findViewById(R.id.lin_grab_one_number).performClick();
			GrabSingleListActivity grab = Robolectric.buildActivity(GrabSingleListActivity.class,
					shadowOf(detail).getNextStartedActivity()).setup().get();
			ListView runners = (ListView) grab.findViewById(R.id.lv_grab_single_list);
			LocalHttp.waitFor(() -> runners.getAdapter() != null && runners.getAdapter().getCount() == 1);
			View choose = runners.getAdapter().getView(0, null, runners).findViewById(R.id.tv_view_paoke_list_item_follow);
			// 跑客这时取消了抢单
			t.grabbers.remove(runner.id);
			// The screen is checked right after the click and again after the toast, so neither an
			// immediate nor a delayed finish can pass.
			choose.performClick();
			assertFalse(grab.isFinishing());
			LocalHttp.waitFor(() -> "确认失败".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(grab.isFinishing());
		} finally {
			System.clearProperty("zubu.server");
			server.stop();
		}
	}

	/** The task as the lists hand it to the details screen: from the server's task details. */
	private static Task details(int me, int taskId) throws InterruptedException {
		Task[] got = new Task[1];
		// The handler runs on the main looper, so got[0] is filled only while waitFor idles it; an
		// array element is used because the anonymous class cannot assign a local.
		new TaskController(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				got[0] = (Task) ((Response) msg.obj).obj;
			}
		}).getTaskDetails(me, taskId, 1);
		LocalHttp.waitFor(() -> got[0] != null);
		return got[0];
	}

	private static Store.User user(Store store, String name) {
		Store.User u = new Store.User();
		u.id = store.next();
		u.name = name;
		u.phone = "1380000" + u.id;
		store.users.put(u.id, u);
		return u;
	}
}
