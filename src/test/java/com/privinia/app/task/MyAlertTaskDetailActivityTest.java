/*
 * Drives the push-opened task detail screen through the publisher's confirmation of a task its
 * runner has finished. A local server holds the publisher, the runner and a task of 5 in state 3.
 * The app holds the publisher's id and the MD5 of the pay password. Typing the right password into
 * the dialog is expected to move the task to state 4 and credit the runner.
 */
package com.privinia.app.task;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.privinia.R;
import com.privinia.UserData;
import com.privinia.testsupport.LocalHttp;
import com.privinia.tool.Md5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import zubu.server.Store;
import zubu.server.ZubuServer;

@RunWith(RobolectricTestRunner.class)
public class MyAlertTaskDetailActivityTest {

	/** 推送打开的任务详情(跑客已完成): 发布者点确认, 输对支付密码, 服务器把任务记为完成, 钱给跑客。 */
	@Test
	public void publisherConfirmsTheFinishedTaskWithThePayPassword() throws Exception {
		ZubuServer server = new ZubuServer(0).start();
		System.setProperty("zubu.server", server.baseUrl());
		try {
			Store.User me = new Store.User(), runner = new Store.User();
			for (Store.User u : new Store.User[] { me, runner }) {
				u.id = server.store.next();
				// Name and phone get the same id-based string, which keeps both users distinct.
				u.name = u.phone = "1380000" + u.id;
				server.store.users.put(u.id, u);
			}
			Store.Task t = new Store.Task();
			t.id = server.store.next();
			t.userId = me.id;
			t.runner = runner.id;
			t.state = 3;
			t.moneys = 5;
			server.store.tasks.put(t.id, t);
			RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit()
					.putString("userId", String.valueOf(me.id)).commit();
			// The locally stored pay password is the MD5 of the same digits typed into the dialog
			// below.
			new UserData(RuntimeEnvironment.getApplication()).setPayPassword(Md5.MD5("123456"));

			MyAlertTaskDetailActivity detail = Robolectric.buildActivity(MyAlertTaskDetailActivity.class,
					new Intent().putExtra("taskId", t.id)).setup().get();
			ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // 详情在 2 秒后请求
			// The rl_wrapper layout only becomes visible once the detail reply has arrived.
			LocalHttp.waitFor(() -> detail.findViewById(R.id.rl_wrapper).isShown());
			detail.findViewById(R.id.btn_task_ok).performClick();
			// The confirm button opens the pay dialog; its password widget is a ViewGroup whose
			// first child is the EditText.
			Dialog pay = ShadowDialog.getLatestDialog();
			((EditText) ((ViewGroup) pay.findViewById(R.id.password)).getChildAt(0)).setText("123456");
			// No further click follows the typing, so entering the full password is what sends the
			// confirmation.
			LocalHttp.waitFor(() -> t.state == 4);
			// A delta of 0 requires the runner to get the whole 5, with nothing deducted.
			assertEquals(5, runner.balance, 0);
		} finally {
			System.clearProperty("zubu.server");
			server.stop();
		}
	}
}
