/*
 * Publishes an errand through MyActivityIssue against an in-process ZubuServer and checks what the
 * server stored. The server's baseUrl and a fixed location go in as system properties before
 * LocationService and the activity are created. A store user is mirrored into ZubuApp so that the
 * publish carries that id. After the click the test waits until the store holds a task, then reads
 * its money and its send time, and the finally block clears every property and stops both the
 * service and the server.
 */
package com.privinia.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.privinia.R;
import com.privinia.amap.LocationService;
import com.privinia.app.ZubuApp;
import com.privinia.entities.User;
import com.privinia.testsupport.LocalHttp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import zubu.server.Store;
import zubu.server.ZubuServer;

@RunWith(RobolectricTestRunner.class)
public class MyActivityIssueTest {

	/** 发布任务: 金额填 0.29、时间不动, 确认发布后服务器记下 29 分和当前这一分钟的时间。 */
	@Test
	public void publishKeepsTheCentsAndTheShownTime() throws Exception {
		ZubuServer server = new ZubuServer(0).start();
		System.setProperty("zubu.server", server.baseUrl());
		System.setProperty("zubu.lat", "29.56");
		System.setProperty("zubu.lng", "106.55");
		System.setProperty("zubu.city", "重庆市");
		ServiceController<LocationService> location = Robolectric.buildService(LocationService.class).create();
		try {
			Store.User me = new Store.User();
			me.id = server.store.next();
			server.store.users.put(me.id, me);
			User user = new User();
			user.setUserId(me.id);
			ZubuApp.setUser(user);
			// Runs whatever the service creation and setUser posted to the main looper, so that
			// work is done before the activity is built.
			ShadowLooper.idleMainLooper();

			MyActivityIssue issue = Robolectric.buildActivity(MyActivityIssue.class,
					new Intent().putExtra("to.categroy.activity.categroy.key", "委托办理")).setup().get();
			((EditText) issue.findViewById(R.id.edit_activity_issue_task_name)).setText("代办证件");
			((EditText) issue.findViewById(R.id.edit_activity_issue_task_content)).setText("帮忙去办一下");
			((EditText) issue.findViewById(R.id.edit_activity_issue_money)).setText("0.29");
			issue.findViewById(R.id.btn_activity_issue_publish).performClick();
			// The check is made on the server's store rather than on the screen, so the test waits
			// for the first task to appear before reading it.
			LocalHttp.waitFor(() -> !server.store.tasks.isEmpty());

			Store.Task t = server.store.tasks.values().iterator().next();
			// Multiplying before rounding absorbs binary error: 0.29 * 100 as a double is
			// 28.999999999999996, which rounds to 29 but would truncate to 28.
			assertEquals(29, Math.round(t.moneys * 100));
			// sendTime is compared in seconds; a gap of 0 to 119 s means the untouched time field
			// kept the current minute and did not move into the future.
			long late = System.currentTimeMillis() / 1000 - t.sendTime;
			assertTrue("published " + late + " s before now", late >= 0 && late < 120);
		} finally {
			location.destroy();
			// System properties are JVM-wide, so they are cleared here to keep later tests from
			// seeing this server or location.
			for (String p : new String[] { "zubu.server", "zubu.lat", "zubu.lng", "zubu.city" })
				System.clearProperty(p);
			server.stop();
		}
	}
}
