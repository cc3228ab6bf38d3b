/*
 * Drives the task-publishing screen against an in-process ZubuServer and checks what the server
 * stores. setUp starts the server, sets location system properties, creates the LocationService
 * and registers one user in both the Store and ZubuApp; tearDown undoes each of these. publish
 * fills the form, taps publish, waits for the upload and returns the stored task.
 */
package com.privinia.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcelable;
import android.widget.EditText;

import com.privinia.R;
import com.privinia.amap.LocationService;
import com.privinia.app.ZubuApp;
import com.privinia.entities.Latlng;
import com.privinia.entities.Task;
import com.privinia.entities.User;
import com.privinia.testsupport.LocalHttp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import zubu.server.Store;
import zubu.server.ZubuServer;

@RunWith(RobolectricTestRunner.class)
public class MyActivityIssueTest {

	private ZubuServer server;
	/**
	 * Kept so tearDown can destroy the service created in setUp.
	 */
	private ServiceController<LocationService> location;

	@Before
	public void setUp() throws Exception {
		server = new ZubuServer(0).start();
		System.setProperty("zubu.server", server.baseUrl());
		System.setProperty("zubu.lat", "29.56");
		System.setProperty("zubu.lng", "106.55");
		System.setProperty("zubu.city", "重庆市");
		location = Robolectric.buildService(LocationService.class).create();
		Store.User me = new Store.User();
		me.id = server.store.next();
		server.store.users.put(me.id, me);
		User user = new User();
		user.setUserId(me.id);
		ZubuApp.setUser(user);
		// Runs work posted to the main looper during setup before a test builds its activity.
		ShadowLooper.idleMainLooper();
	}

	@After
	public void tearDown() {
		location.destroy();
		for (String p : new String[] { "zubu.server", "zubu.lat", "zubu.lng", "zubu.city" })
			System.clearProperty(p);
		server.stop();
	}

	private Store.Task publish(Intent intent) throws Exception {
		MyActivityIssue issue = Robolectric.buildActivity(MyActivityIssue.class,
				intent.putExtra("to.categroy.activity.categroy.key", "委托办理")).setup().get();
		((EditText) issue.findViewById(R.id.edit_activity_issue_task_name)).setText("代办证件");
		((EditText) issue.findViewById(R.id.edit_activity_issue_task_content)).setText("帮忙去办一下");
		((EditText) issue.findViewById(R.id.edit_activity_issue_money)).setText("0.29");
		issue.findViewById(R.id.btn_activity_issue_publish).performClick();
		// Each test starts a fresh server, so the first task in the store is the one just
		// published.
		LocalHttp.waitFor(() -> !server.store.tasks.isEmpty());
		return server.store.tasks.values().iterator().next();
	}

	/** 发布任务: 金额填 0.29、时间不动, 确认发布后服务器记下 29 分和当前这一分钟的时间。 */
	@Test
	public void publishKeepsTheCentsAndTheShownTime() throws Exception {
		Store.Task t = publish(new Intent());
		// Rounds instead of casting because 0.29 * 100 in double arithmetic can come out as
		// 28.999..., which a cast would cut to 28.
		assertEquals(29, Math.round(t.moneys * 100));
		// sendTime is in seconds; the 120 s window covers the shown time being cut to its minute
		// (published at 12:00:59 but sent as 12:00:00 gives 59) plus the test's own run time.
		long late = System.currentTimeMillis() / 1000 - t.sendTime;
		assertTrue("published " + late + " s before now", late >= 0 && late < 120);
	}

	/** 重新发布带图的旧任务: 屏上的两张旧图随新任务发出。 */
	@Test
	public void republishKeepsTheOldTasksImages() throws Exception {
		Task old = new Task();
		old.setTaskStartAddress(new Latlng(0, 0, "解放碑"));
		old.setTaskDestinationAddress(new Latlng(0, 0, "观音桥"));
		old.setConcatUser(new User());
		old.setTaskImageMan(server.baseUrl() + "/img/a.jpg");
		old.setTaskImageAssistantTall(server.baseUrl() + "/img/b.jpg");
		Store.Task t = publish(new Intent().putExtra("to.publish.task.activity.task.key", (Parcelable) old));
		// The stored pictures must be exactly these two URLs, the man image first and the
		// assistant image second.
		assertEquals(Arrays.asList(old.getTaskImageMan(), old.getTaskImageAssistantTall()), t.pictures);
	}
}
