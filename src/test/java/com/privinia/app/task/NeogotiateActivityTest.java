/*
 * Follows the publisher from a running task's detail screen to the negotiated-cancel screen,
 * against a ZubuServer started in the test. A publisher, a runner and one task linking them are
 * put into the server's store. The publisher's id is saved under userId in the "user" preferences,
 * so the app acts as the publisher. The test waits until the cancel button reads 协议取消, clicks it,
 * builds the screen it started, and checks that screen's title and buttons.
 */
package com.privinia.app.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.privinia.R;
import com.privinia.testsupport.LocalHttp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import zubu.server.Store;
import zubu.server.ZubuServer;

@RunWith(RobolectricTestRunner.class)
public class NeogotiateActivityTest {

	/** 发布者在我的任务详情(奔跑中)点"协议取消": 退单界面只给提交, 不给发布者申诉 */
	@Test
	public void refundScreenHidesTheComplaintFromThePublisher() throws Exception {
		// Port 0 lets the server take any free port; baseUrl then reports it, and the app finds
		// the server through zubu.server, so the property is set before any screen is built.
		ZubuServer server = new ZubuServer(0).start();
		System.setProperty("zubu.server", server.baseUrl());
		try {
			Store.User me = new Store.User(), runner = new Store.User();
			me.id = server.store.next();
			runner.id = server.store.next();
			me.name = me.phone = "13800000001";
			runner.name = runner.phone = "13800000002";
			server.store.users.put(me.id, me);
			server.store.users.put(runner.id, runner);
			Store.Task t = new Store.Task();
			t.id = server.store.next();
			t.userId = me.id;
			t.runner = runner.id;
			t.state = 3;
			t.theme = "帮取快递";
			server.store.tasks.put(t.id, t);
			RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit()
					.putString("userId", String.valueOf(me.id)).commit();

			Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyTaskDetailActivity.class)
					.putExtra("taskId", t.id).putExtra("state", 3);
			MyTaskDetailActivity detail = Robolectric.buildActivity(MyTaskDetailActivity.class, intent).setup().get();
			// Without advancing the main looper the delayed detail request never runs, and the
			// button label never changes.
			ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // 详情在 2 秒后请求
			Button cancel = (Button) detail.findViewById(R.id.btn_task_cencel);
			// The label is set from the server's reply, so the test polls for it instead of
			// asserting at once; clicking earlier would act on the default button.
			LocalHttp.waitFor(() -> "协议取消".contentEquals(cancel.getText()));
			cancel.performClick();

			// The click only records the started intent; building NeogotiateActivity from it gives
			// that screen the detail screen's extras, among them the task whose theme is checked
			// next.
			NeogotiateActivity screen = Robolectric.buildActivity(NeogotiateActivity.class,
					shadowOf(detail).getNextStartedActivity()).setup().get();
			assertEquals("帮取快递", ((TextView) screen.findViewById(R.id.tv_task_title)).getText().toString());
			assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_ok).getVisibility());
			assertEquals(View.GONE, screen.findViewById(R.id.btn_yes).getVisibility());
		} finally {
			// Cleared in finally so that a failed assertion does not leave this server's address
			// for other tests.
			System.clearProperty("zubu.server");
			server.stop();
		}
	}
}
