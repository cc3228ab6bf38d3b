/*
 * Seeds a task 2500 m north of the current user in a ZubuServer and opens the grab-success alert
 * for it. The test waits until the task title has loaded, then checks the distance text.
 */
package com.privinia.ui.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.privinia.R;
import com.privinia.app.ZubuApp;
import com.privinia.entities.User;
import com.privinia.testsupport.LocalHttp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zubu.server.Store;
import zubu.server.ZubuServer;

@RunWith(RobolectricTestRunner.class)
public class GrabSuccessfulAlertActivityTest {

	/** 抢单成功提示框打开我抢到的任务 (离我 2500 米), 距离显示 "2.5km"。 */
	@Test
	public void showsTheDistanceInKilometres() throws Exception {
		ZubuServer server = new ZubuServer(0).start();
		System.setProperty("zubu.server", server.baseUrl());
		try {
			Store.User me = user(server.store, "我");
			me.lat = 39.9;
			me.lng = 116.4;
			Store.Task t = new Store.Task();
			t.id = server.store.next();
			t.userId = user(server.store, "老板").id;
			t.theme = "取快递";
			// One degree of latitude spans 6371000 × π / 180 ≈ 111195 m, so the offset is 2500 /
			// 111195 ≈ 0.02248°, with longitude unchanged.
			t.lat = me.lat + 2500 / (6371000 * Math.PI / 180); // 正北 2500 米
			t.lng = me.lng;
			t.grabbers.add(me.id);
			server.store.tasks.put(t.id, t);
			User user = new User();
			user.setUserId(me.id);
			ZubuApp.setUser(user);

			GrabSuccessfulAlertActivity a = Robolectric.buildActivity(GrabSuccessfulAlertActivity.class, new Intent()
					.putExtra("to.received.task.alert.activity.task", String.valueOf(t.id))).setup().get();
			TextView title = (TextView) a.findViewById(R.id.tv_dialog_received_task_alert_title);
			LocalHttp.waitFor(() -> "取快递".contentEquals(title.getText()));
			// 2500 m divided by 1000 gives 2.5, which is shown with the km suffix.
			assertEquals("2.5km", ((TextView) a.findViewById(R.id.tv_dialog_received_task_alert_view_task_distance)).getText().toString());
		} finally {
			System.clearProperty("zubu.server");
			server.stop();
		}
	}

	/**
	 * Deriving the phone number from the id keeps users distinct within one store.
	 */
	private static Store.User user(Store store, String name) {
		Store.User u = new Store.User();
		u.id = store.next();
		u.name = name;
		u.phone = "1380000" + u.id;
		store.users.put(u.id, u);
		return u;
	}
}
